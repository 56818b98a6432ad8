/*
 * Handles the messages posted by ExperienceLevelReceiveListener. Message 90 carries a JSON
 * response, which is bound to the fragment when its code is 0 and its content object is non-empty.
 * Messages 91 and 44581 show a load-failure toast. After any message, the loading dialog is closed
 * if it is showing.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ExperienceLevelFragment} 的 Handler：绑定返回的数据或提示加载失败，随后关闭进度框。
 */
class ExperienceLevelHandler extends Handler {
    final ExperienceLevelFragment fragment;

    ExperienceLevelHandler(ExperienceLevelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 91:
            case 44581:
                Toast.makeText(fragment.activity, "数据加载失败 ",
                        Toast.LENGTH_SHORT).show();
                break;
            case 90:
                try {
                    JSONObject localJSONObject2 = (JSONObject) paramMessage.obj;
                    // A missing code, a non-zero code or an empty content object leaves the view
                    // unchanged and shows no toast; for example, a response of {"code":1} is
                    // silently ignored.
                    if ((localJSONObject2.has("code"))
                            && (localJSONObject2.getInt("code") == 0)) {
                        JSONObject localJSONObject3 = localJSONObject2
                                .getJSONObject("content");
                        if (localJSONObject3.length() > 0) {
                            fragment.bindData(localJSONObject3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        if ((fragment.loadingDialog != null) && (fragment.loadingDialog.isShowing())) {
            fragment.loadingDialog.dismiss();
        }
    }
}

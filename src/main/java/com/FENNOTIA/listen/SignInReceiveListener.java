/*
 * Handles the reply that feeds the sign-in page. It strips "response_header" and posts 22 when
 * "isfull" is 1. It then posts the whole reply, encoded by Utility.encodeBase64, as 44289. A
 * failure posts 44290.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class SignInReceiveListener implements ReceiveListener {
    final MineSignInActivity activity;

    SignInReceiveListener(MineSignInActivity paramGetCalendarActivity) {
        this.activity = paramGetCalendarActivity;
    }

    public void handleResponse(JSONObject paramJSONObject, Bundle paramBundle) {
        try {
            Message localMessage;
            if (paramJSONObject.has("response_header")) {

                paramJSONObject.remove("response_header");
            }
            if (paramJSONObject.has("isfull")) {

                // getInt throws when "isfull" is not numeric; the catch then skips 44289 as well,
                // so sign.html is not reloaded.
                int i = paramJSONObject.getInt("isfull");
                if (i == 1) {
                    this.activity.messageHandler.sendEmptyMessage(22);
                }

            }
            localMessage = Message.obtain();
            // This encoded string is what SignInWebViewClient later places inside pushSign('...').
            String str = Utility.encodeBase64(paramJSONObject.toString());
            Object localObject = str;
            localMessage.obj = localObject;
            localMessage.what = 44289;
            this.activity.messageHandler.sendMessage(localMessage);

        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    @Override
    public void onReceive(Object obj, Bundle bundle) {
        this.handleResponse((JSONObject) obj, bundle);
    }

    @Override
    public void onReceiveFailed(int paramInt, String paramString) {
        Message localMessage = Message.obtain();
        localMessage.what = 44290;
        localMessage.obj = paramString;
        // SignInHandler does not read obj for 44290.
        this.activity.messageHandler.sendMessage(localMessage);
    }
}

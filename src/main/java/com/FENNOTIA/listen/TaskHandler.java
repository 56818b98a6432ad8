/*
 * Drives MineTaskActivity's task page from messages. 1571 shows a GiftRewardDialog when
 * "usergifts" is non-empty, then passes the message to onTaskListReceived, which 44547 does
 * directly. 44545 stores the task data on the WebView tag and loads task.html. 44546 handles a
 * load failure, and 44548 shows a claim-failure toast. Every message, unknown ones included, ends
 * by dismissing the loading dialog.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.view.GiftRewardDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskHandler extends Handler {
    final MineTaskActivity activity;

    TaskHandler(MineTaskActivity activity2) {
        this.activity = activity2;
    }

    @SuppressLint("ShowToast")
    public void handleMessage(Message message) {
        JSONArray array;
        switch (message.what) {
            case 1571:
                // The cast assumes a JSONObject; a missing "usergifts" or "upgradelevel" is only
                // logged, and onTaskListReceived still runs.
                JSONObject obj = (JSONObject) message.obj;
                try {
                    array = obj.getJSONArray("usergifts");
                    if (array.length() > 0) {
                        new GiftRewardDialog(this.activity, array, 2, this.activity.emptyText, obj.getString("upgradelevel")).show2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.activity.onTaskListReceived(message);
                break;
            case 44545:
                if (message.obj != null) {
                    this.activity.webView.setTag(message.obj.toString());
                } else {
                    // A null obj queues 44546, which loads task.html again after this load.
                    sendEmptyMessage(44546);
                }
                activity.webView.loadUrl("file:///android_asset/web/welmeza/task.html");
                // The current task's name is toasted once, then cleared so later reloads don't
                // repeat it.
                if (activity.currentTask != null) {
                    Toast.makeText(activity.context, activity.currentTask.taskName, Toast.LENGTH_SHORT).show();
                    activity.currentTask = null;
                    break;
                }
                break;
            case 44546:
                // On the first load the tag is cleared so the page shows its error; on later loads
                // 44548 is queued to show a toast.
                if (this.activity.taskState == PageOrder.First) {
                    this.activity.webView.setTag(null);
                    Toast.makeText(this.activity.context, "数据加载失败 ", Toast.LENGTH_SHORT).show();
                } else {
                    sendEmptyMessage(44548);
                }
                this.activity.webView.loadUrl("file:///android_asset/web/welmeza/task.html");
                break;
            case 44547:
                this.activity.onTaskListReceived(message);
                break;
            case 44548:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                Toast.makeText(this.activity.context, "领取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every case, so the 44548 dismissal above only finds the dialog already
        // closed.
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}

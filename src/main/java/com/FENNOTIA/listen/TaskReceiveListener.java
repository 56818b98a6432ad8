/*
 * Posts the task-list reply to TaskHandler as 44545, with "response_header" removed and the rest
 * encoded by Utility.encodeBase64. A failure posts 44546 with the error text, which the handler
 * does not read.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

class TaskReceiveListener implements ReceiveListener {
    final MineTaskActivity activity;

    TaskReceiveListener(MineTaskActivity msg) {
        this.activity = msg;
    }

    public void handleResponse(JSONObject paramJSONObject, Bundle paramBundle) {
        if (paramJSONObject.has("response_header")) {
            paramJSONObject.remove("response_header");
        }
        Message msg = Message.obtain();
        msg.obj = Utility.encodeBase64(paramJSONObject.toString());
        msg.what = 44545;
        this.activity.messageHandler.sendMessage(msg);
    }

    @Override
    public void onReceive(Object obj, Bundle bundle) {
        this.handleResponse((JSONObject) obj, bundle);
    }

    public void onReceiveFailed(int paramInt, String paramString) {
        Message msg = Message.obtain();
        msg.what = 44546;
        msg.obj = paramString;
        this.activity.messageHandler.sendMessage(msg);
    }
}

/*
 * Relays a JSON reply to the main screen's handler: a non-negative "code" posts 0xb103 with the
 * integer "content" in arg1, and a network failure posts 0xb102 with the error text.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivityResponseListener
        implements ReceiveListener {
    final MainActivity activity;

    MainActivityResponseListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void handleResponse(JSONObject jsonobject, Bundle bundle) {
        try {
            if (jsonobject.has("response_header"))
                jsonobject.remove("response_header");

            // A missing or negative code sends nothing, and a JSON error below is only printed, so
            // in both cases the handler gets no message.
            if (jsonobject.has("code") && jsonobject.getInt("code") >= 0) {
                Message message = Message.obtain();
                message.what = 0xb103;
                // "content" must be an int here: {"code":0,"content":7} gives arg1 7, while
                // non-numeric content throws before the message is sent.
                message.arg1 = jsonobject.getInt("content");
                activity.handler.sendMessage(message);
            }
            return;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            return;
        }
    }

    @Override
    public void onReceive(Object obj, Bundle bundle) {
        handleResponse((JSONObject) obj, bundle);
    }

    @Override
    public void onReceiveFailed(int i, String s) {
        Message message = Message.obtain();
        message.what = 0xb102;
        message.obj = s;
        activity.handler.sendMessage(message);
    }
}

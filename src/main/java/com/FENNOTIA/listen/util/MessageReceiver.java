/*
 * Relays network results to a Handler as Messages. A received JSONObject goes out with what 40978
 * and the object in obj, and a failure goes out with what 40977 and no obj.
 */
package com.FENNOTIA.listen.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class MessageReceiver implements ReceiveListener {
    private final Handler handler;

    MessageReceiver(Handler handler) {
        this.handler = handler;
    }

    public void handleJson(JSONObject json, Bundle bundle) {
        Message message = new Message();
        message.what = 40978;
        message.obj = json;
        handler.sendMessage(message);
        Logger.logWarn("lizisong", json.toString());
    }

    @Override
    public void onReceive(Object data, Bundle bundle) {
        // The cast means any payload other than a JSONObject throws before a message is sent.
        handleJson((JSONObject) data, bundle);
    }

    @Override
    public void onReceiveFailed(int code, String reason) {
        Message message = new Message();
        message.what = 40977;
        handler.sendMessage(message);
    }
}

/*
 * Passes the asynchronous gift response to the adapter's GiftHandler: success posts 90 with the
 * row position and the JSON, and failure posts 91 with the error text, so UI work runs on the
 * handler's thread.
 */
package com.FENNOTIA.listen.adapter;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class GiftReceiver implements ReceiveListener {
    final GiftClickListener owner;

    GiftReceiver(GiftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Object data, Bundle args) {
        JSONObject json = (JSONObject) data;
        onGiftReceived(json, args);
    }

    public void onGiftReceived(JSONObject json, Bundle bundle) {
        Message msg = Message.obtain();
        msg.what = 90;
        msg.arg1 = owner.position;
        msg.obj = json;
        owner.owner.handler.sendMessage(msg);

    }

    @Override
    public void onReceiveFailed(int errorCode, String errorMsg) {
        // Failure messages carry no position; the 91 case does not read one.
        Message msg = Message.obtain();
        msg.what = 91;
        msg.obj = errorMsg;
        owner.owner.handler.sendMessage(msg);
    }
}

/*
 * Passes network callbacks on to ExperienceLevelFragment's handler. Success posts message 90 with
 * the JSON object and failure posts 91 with the error text, so the parsing and binding happen in
 * ExperienceLevelHandler.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

/** 体验页等级信息接收监听：成功/失败均投递消息到 handler。 */
class ExperienceLevelReceiveListener implements ReceiveListener {
    final ExperienceLevelFragment fragment;

    ExperienceLevelReceiveListener(ExperienceLevelFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResult(JSONObject jsonObject, Bundle paramBundle) {
        Message message = Message.obtain();
        message.what = 90;
        message.obj = jsonObject;
        fragment.handler.sendMessage(message);
    }

    @Override
    public void onReceive(Object obj, Bundle bundle) {
        // The cast expects the network layer to deliver a JSONObject; any other type throws
        // ClassCastException here.
        handleResult((JSONObject) obj, bundle);
    }

    @Override
    public void onReceiveFailed(int errorCode, String errorMessage) {
        Message msg = Message.obtain();
        msg.what = 91;
        msg.obj = errorMessage;
        fragment.handler.sendMessage(msg);
    }
}

/*
 * Accepts and discards results: on success the payload is cast to JSONObject and passed to an
 * empty method, and on failure nothing happens, so a request using this listener causes no change
 * on screen.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

/**
 * 不处理任何回调的空 {@link ReceiveListener}。
 */
class HotListsNoopReceiveListener implements ReceiveListener {
    final FragmentHotLists hotLists;

    HotListsNoopReceiveListener(FragmentHotLists hotLists) {
        this.hotLists = hotLists;
    }

    public void ignoreResult(JSONObject result, Bundle params) {
    }

    @Override
    public void onReceive(Object json, Bundle params) {
        ignoreResult((JSONObject) json, params);
    }

    @Override
    public void onReceiveFailed(int errorCode, String errorMessage) {
    }
}

/*
 * Turns a gift list response into a broadcast. When code is 0, it collects the aginfo string of
 * each content item and sends them as an ArrayList extra under the action
 * com.fennotia.listen.activity.gift. ActionListener.onFailure is called after every received
 * response and on request failure alike, so here it marks completion, not only failure.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.FENNOTIA.listen.callback.ActionListener;
import com.FENNOTIA.listen.media.net.ReceiveListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 接收服务器返回的礼物列表 */
class GiftListReceiver implements ReceiveListener {
    private final ActionListener callback;
    private final Context context;
    GiftListReceiver(ActionListener callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void handleGifts(JSONObject infos, Bundle bundle) {
        try {
            // A missing code or any nonzero code sends no broadcast. Items without aginfo are
            // skipped, so the broadcast list may be empty.
            if (infos.has("code") && (infos.getInt("code") == 0)) {
                JSONArray content = infos.getJSONArray("content");
                ArrayList<String> giftInfos = new ArrayList();
                for (int i = 0; i < content.length(); i++) {
                    JSONObject item = content.getJSONObject(i);
                    if (item.has("aginfo")) {
                        String str = item.getString("aginfo");
                        giftInfos.add(str);
                    }
                }
                Intent intent = new Intent("com.fennotia.listen.activity.gift");
                intent.putExtra("aginfo", giftInfos);
                this.context.sendBroadcast(intent);
            }
        } catch (JSONException e) {
            // A JSON error stops the broadcast but still reaches callback.onFailure below.
            e.printStackTrace();
        }

        callback.onFailure();
    }

    @Override
    public void onReceive(Object infos, Bundle bundle) {
        // The cast means a non-JSONObject payload throws before any parsing.
        handleGifts((JSONObject) infos, bundle);
    }

    @Override
    public void onReceiveFailed(int code, String reason) {
        callback.onFailure();
    }
}

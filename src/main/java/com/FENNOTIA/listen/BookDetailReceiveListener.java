/*
 * Receives the book-detail reply, reconciles its VIP and purchase flags with local state, then
 * hands the JSON to the fragment's handler. It sends the JSON Base64-encoded under code 41137; a
 * failed request sends 41138 with the reason text. The JSON is edited in place before encoding, so
 * the handler sees the adjusted uservip and paystatus.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class BookDetailReceiveListener implements ReceiveListener {
    final MediaPlayBookDetailFragment fragment;

    BookDetailReceiveListener(MediaPlayBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void handleResponse(JSONObject resultJson, Bundle bundle) {
        // Bundle.getInt gives 0 for a missing key, so only a positive balance replaces the stored
        // virtual money.
        if (bundle.getInt("virtualbalance") > 0) {
            ListenTools.setVirtualMoney(bundle.getInt("virtualbalance"));
        }
        try {
            JSONObject sub = resultJson.getJSONObject("content");
            int vip = sub.getInt("uservip");
            // With local VIP "1" and isRepeat true, a server uservip of 0 is forced to 1 in the
            // reply; otherwise the server value becomes the local flag.
            if (ListenTools.getVip().equals("1") && ListenTools.isRepeat()) {
                if (vip == 0) {
                    sub.put("uservip", 1);
                }
            } else {
                ListenTools.setVip("" + vip);
            }
            int paystate = sub.getInt("paystatus");
            // A local bought-book row upgrades paystatus 1 to 2. Without a row, a server paystatus
            // of 2 inserts one, so later replies keep the bought state.
            if (ListenDataAccess.hasUserRecord(fragment.getActivity(), ListenDataAccess.selectBoughtBook, new String[]{fragment.audioBook.getBookid() + "", ListenTools.getQqOpenId()})) {
                if (paystate == 1) {
                    sub.put("paystatus", 2);
                }
            } else if (paystate == 2) {
                ListenDataAccess.execSqlUpdate(fragment.getActivity(),
                        ListenDataAccess.insertUser,
                        new Object[]{ListenTools.getUserId(), 0, 0, ListenTools.getQqOpenId(), ListenTools.getUsername(), fragment.audioBook.getBookid(), 2, 2});
            }
            // A missing bookinfo throws here and is only logged; the message is still sent below.
            sub.getJSONObject("bookinfo");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Message msg = Message.obtain();
        msg.obj = Utility.encodeBase64(resultJson.toString());
        msg.what = 41137;
        fragment.messageHandler.sendMessage(msg);
        if (MediaPlayAct.isActive) {
            MediaPlayAct.isActive = false;
        }
    }

    @Override
    public void onReceive(Object result, Bundle bundle) {
        handleResponse((JSONObject) result, bundle);
    }

    @Override
    public void onReceiveFailed(int reason, String msg) {
        Message dataMsg = Message.obtain();
        dataMsg.what = 41138;
        dataMsg.obj = msg;
        fragment.messageHandler.sendMessage(dataMsg);
    }
}

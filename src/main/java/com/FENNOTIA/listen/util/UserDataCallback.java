/*
 * Applies a user-data JSON response to ListenTools settings and notifies a Handler and an
 * ActionListener. onSuccess parses the string, stores each field that is present, and then posts
 * message 1 with the JSONObject; onFailure posts -1. ActionListener.onFailure is called at the end
 * of onSuccess whether or not parsing succeeded, as well as in onFailure.
 */
package com.FENNOTIA.listen.util;

import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.callback.ActionListener;
import com.FENNOTIA.listen.callback.MessageListener;

import org.json.JSONException;
import org.json.JSONObject;

class UserDataCallback implements MessageListener {
    private final Handler handler;
    private final ActionListener callback;
    
    UserDataCallback(Handler handler, ActionListener callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        if (handler != null) {
            // A null handler or a null callback is skipped on both paths.
            handler.sendEmptyMessage(-1);
        }
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.has("vip")) {
                ListenTools.setVip(json.getString("vip"));
            }

            // A missing virtualbalance counts as 0, which then overwrites the stored balance
            // below.
            int balance = 0;
            if (json.has("virtualbalance")) {
                balance = json.getInt("virtualbalance");
            }

            if (json.has("vipendtime")) {
                ListenTools.setDateEnd(json.getString("vipendtime"));
            }

            if (json.has("copoint")) {
                ListenTools.setCoPoint(json.getInt("copoint"));
            }

            if (json.has("experience")) {
                ListenTools.setExperienceLevel(json.getInt("experience"));
            }

            if (json.has("vippoints")) {
                ListenTools.setVipLevel(json.getInt("vippoints"));
            }

            int current = ListenTools.getVirtualMoney();

            // The stored balance is replaced either way. Only when it does not grow, as with
            // current 50 and new 30 or equal values, is -2 sent to the handler; a rise such as 30
            // to 50 sends nothing.
            if (current >= balance) {
                Logger.logInfo("lizisong", "\u542c\u5e01\u6570:" + balance);
                ListenTools.setVirtualMoney(balance);
                if (handler != null) {
                    handler.sendEmptyMessage(-2);
                }
            } else {
                ListenTools.setVirtualMoney(balance);
            }
            if (json.has("mouthcard")) {
            }

            if (json.has("mobile")) {
                ListenTools.setMobile(json.getLong("mobile"));
            }

            if (json.has("headIcon")) {
                ListenTools.setCachedIconName(json.getString("headIcon"));
            }

            // personData is read after mobile, so its mobile wins when both exist. Each of its
            // five keys must be present, or getLong or getString throws JSONException and the
            // remaining fields and message 1 are skipped.
            if (json.has("personData")) {
                ListenTools.setMobile(json.getJSONObject("personData").getLong("mobile"));
                ListenTools.setUsername(json.getJSONObject("personData").getString("contactNameLogin"));
                ListenTools.setPassPortEmail(json.getJSONObject("personData").getString("passPortEmail"));
                ListenTools.setPassPortQq(json.getJSONObject("personData").getString("passPortQQ"));
                ListenTools.setGender(json.getJSONObject("personData").getString("sex"));
            }

            if (handler != null) {
                Message message = new Message();
                message.what = 1;
                message.obj = json;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null)
            callback.onFailure();
    }
}

/*
 * Refreshes the user profile on its own thread. It posts to the URL with no parameters, copies the
 * mobile, head icon and personData fields into ListenTools, and then hands the raw response to
 * MessageListener.onSuccess. Any exception, such as malformed JSON or a missing personData key,
 * goes to onFailure instead.
 */
package com.FENNOTIA.listen.util;

import android.os.Bundle;

import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.media.net.HttpUtil;

import org.json.JSONObject;

/** 刷新用户信息 */
class UserInfoRefreshThread extends Thread {
    private final String url;

    private final MessageListener callback;

    UserInfoRefreshThread(String url, MessageListener callback) {
        super();
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
      super.run();
      try {
        Bundle result = HttpUtil.post(url, null, null, false);
        String response = result.getString("data");
        Logger.logWarn("RefreshUserdata11111", response);
        JSONObject json = new JSONObject(response);
        if (json.has("mobile")) {
          ListenTools.setMobile(json.getLong("mobile"));
        }
        
        if (json.has("headIcon")) {
          ListenTools.setCachedIconName(json.getString("headIcon"));
        }
        
        if (json.has("personData")) {
          ListenTools.setGender(json.getJSONObject("personData").getString("sex"));
          // An empty personData mobile string is stored as -1; otherwise it is read as a long, and
          // either way it replaces the top-level mobile set above.
          if (json.getJSONObject("personData").getString("mobile").equals("")) {
            ListenTools.setMobile(-1L);
          } else {
            ListenTools.setMobile(json.getJSONObject("personData").getLong("mobile"));
          }
          
          ListenTools.setUsername(json.getJSONObject("personData").getString("contactNameLogin"));
          ListenTools.setPassPortEmail(json.getJSONObject("personData").getString("passPortEmail"));
          ListenTools.setPassPortQq(json.getJSONObject("personData").getString("passPortQQ"));
        }
        
        // If onSuccess throws, the catch also calls onFailure.
        this.callback.onSuccess(response);
        } catch (Exception e) {
          e.printStackTrace();
          callback.onFailure();
        }
    }
}

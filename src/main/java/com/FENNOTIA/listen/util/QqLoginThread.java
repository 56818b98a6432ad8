/*
 * Performs the qqLogin request off the calling thread. It sends the openid, nickname and login
 * type, saves the returned profile under the QQ open id, and then reports to the StateListener on
 * this background thread.
 */
package com.FENNOTIA.listen.util;

import android.os.Bundle;

import com.FENNOTIA.listen.callback.StateListener;
import com.FENNOTIA.listen.media.Welmeza;

class QqLoginThread extends Thread {
    final QqLoginStarter parent;

    private final int loginType;

    private final String loginParam;

    private final StateListener callback;

    QqLoginThread(QqLoginStarter starter, int loginType, String loginParam,
        StateListener callback) {
        super();
        parent = starter;
        this.loginType = loginType;
        this.loginParam = loginParam;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        try {
            // logintype is sent as its decimal string. onLoginSuccess runs only after saveUserProfile
            // returns. Any exception from the request, the login or the refresh reaches onLoginFailed.
            Bundle params = new Bundle();
            // getQqOpenId is read twice, once for the request and once for saving, so a change
            // between the two calls would save under a different id.
            params.putString("openid", ListenTools.getQqOpenId());
            params.putString("nickname", ListenTools.getUsername());
            params.putString("logintype", loginType + "");
            ListenTools.saveUserProfile(
                Welmeza.DataProvider.qqLogin(params, loginParam), ListenTools.getQqOpenId());
            callback.onLoginSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onLoginFailed();
        }
    }
}

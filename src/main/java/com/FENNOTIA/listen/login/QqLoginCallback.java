/*
 * Result of the oauthlogin chapter action. Success posts one -1 step to the handler and requests
 * the head icon for the stored user info. Failure posts message 21, which closes the login
 * activity.
 */
package com.FENNOTIA.listen.login;

import android.os.Message;

import com.FENNOTIA.listen.callback.StateListener;

import org.json.JSONObject;

class QqLoginCallback implements StateListener {
    final QqLoginManager manager;

    private final JSONObject userInfo;

    QqLoginCallback(QqLoginManager manager, JSONObject userInfo) {
        this.manager = manager;
        this.userInfo = userInfo;
    }

    @Override
    public void onLoginSuccess() {
        manager.mHandler.sendEmptyMessage(-1);
        manager.loadHeadIcon(userInfo);
    }

    @Override
    public void onLoginFailed() {
        Message message = Message.obtain();
        message.what = 21;
        manager.mHandler.sendMessage(message);
    }
}

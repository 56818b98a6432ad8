/*
 * An ActionListener whose onFailure resets NetConst.userid to "0" and then starts a QqLoginThread
 * with the stored login type, login parameter and StateListener.
 */
package com.FENNOTIA.listen.util;

import com.FENNOTIA.listen.callback.ActionListener;
import com.FENNOTIA.listen.callback.StateListener;
import com.FENNOTIA.listen.media.net.NetConst;

class QqLoginStarter implements ActionListener {
    private final int loginType;

    private final String loginParam;

    private final StateListener callback;

    QqLoginStarter(int loginType, String loginParam, StateListener callback) {
        this.loginType = loginType;
        this.loginParam = loginParam;
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        // The reset happens before the thread starts, so userid headers built during the login
        // carry 0.
        NetConst.userid = "0";
        new QqLoginThread(this, loginType, loginParam, callback).start();
    }
}

/*
 * Receives the user-info response registered by initQqShare. On success it caches the name and
 * icon URL, then starts the oauthlogin action and the avatar download. On error it closes the
 * progress dialog with a toast.
 */
package com.FENNOTIA.listen.login;

import com.tencent.tauth.b_2;
import com.tencent.tauth.d;

import org.json.JSONObject;

class QqUiListener implements b_2 {
    final QqLoginManager manager;

    QqUiListener(QqLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(d uiError) {
        HttpRequest.dismissProgress();
        HttpRequest.showToast(QqLoginManager.sActivity, "获取用户信息出错");
    }

    @Override
    public void a(Object response) {
        JSONObject userInfo = (JSONObject) response;

        // saveUserInfo must run before downloadAvatar because LoginHandler names the avatar file
        // from the cached icon name it sets.
        manager.saveUserInfo(userInfo);
        manager.fetchUserInfo(userInfo);
        manager.downloadAvatar(userInfo);
    }
}

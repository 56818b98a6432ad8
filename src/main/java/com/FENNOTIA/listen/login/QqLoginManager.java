/*
 * Singleton that drives QQ login through the Tencent SDK client held in mTencent. login() starts
 * authorization with QqAuthListener when mTencent.a() is false, and otherwise goes straight to
 * initQqShare. onLoginComplete stores the token and openid, shows progress and calls initQqShare,
 * which registers QqUiListener for the user info. That user info then feeds saveUserInfo, the
 * oauthlogin action and the avatar download, and LoginHandler collects the results. The activity
 * and client are static and shared by every callback here.
 */
package com.FENNOTIA.listen.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.ListenTools;
import com.tencent.connect.a_2;
import com.tencent.tauth.c_2;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginManager {
    public static c_2 mTencent;

    /**
     * Most recent activity passed to getInstance; the callbacks use it for dialogs and cast it to
     * MineLoginActivity.
     */
    static Activity sActivity;
    private static QqLoginManager sInstance;

    Handler mHandler;
    private a_2 mQqShare;
    /**
     * Counts -1 step messages in LoginHandler and is reset to 0 after the second.
     */
    int mRetryCount;


    private QqLoginManager() {
        mRetryCount = 0;
        mHandler = new LoginHandler(this);
    }

    /**
     * The instance is created once, but sActivity is replaced on every call, so call getInstance
     * with the current activity before login().
     */
    public static QqLoginManager getInstance(Activity activity) {
        if (sInstance== null) {
            sInstance = new QqLoginManager();
        }
        sActivity = activity;
        initTencent();
        return sInstance;
    }

    public static void saveToken(JSONObject jsonObject) {
        try {
            String accessToken = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // The token and openid reach mTencent only when all three values are non-empty. A
            // missing key or any exception is silently ignored.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {

                mTencent.a(accessToken, expires);
                mTencent.a(openId);
            }
        } catch (Exception e) {
        }
    }

    final void onLoginComplete(JSONObject values) {
        saveToken(values);
        try {
            // A missing openid skips the progress dialog and initQqShare, though saveToken has
            // already run.
            ListenTools.setQqOpenId(values.getString("openid"));
            HttpRequest.showProgress(sActivity, "", "");
            initQqShare();
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    private static void initTencent() {
        if (mTencent == null) {
            // The client is created only once, with the application context rather than the
            // activity.
            mTencent = c_2.a("YOUR_QQ_APP_ID", sActivity.getApplicationContext());
        }
    }

    final void fetchUserInfo(JSONObject userInfo) {
        ListenTools.startAsyncChapterAction(sActivity, new QqLoginCallback(this, userInfo),
                "oauthlogin", 0);
    }

    private void initQqShare() {
        // When mTencent.a() is false, the progress dialog is closed and a session-timeout toast is
        // shown instead.
        if ((mTencent != null) && (mTencent.a())) {
            QqUiListener listener = new QqUiListener(this);
            mQqShare = new a_2(sActivity, mTencent.c());
            mQqShare.a(listener);
        } else {
            HttpRequest.dismissProgress();
            HttpRequest.showToast(sActivity, "授权会话超时");
        }
    }

    final void saveUserInfo(JSONObject userInfo) {
        if (userInfo.has("nickname")) {
            try {
                ListenTools.setCachedIconName(userInfo.getString("figureurl_qq_2"));
                ListenTools.setUsername(userInfo.getString("nickname"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final void downloadAvatar(JSONObject userInfo) {
        // The download runs off the calling thread, and the bitmap returns through mHandler.
        new AvatarDownloadThread(this, userInfo).start();
    }

    final void loadHeadIcon(JSONObject jsonObj) {
        Bundle params = new Bundle();
        try {
            params.putString("headIcon", jsonObj.getString("figureurl_qq_2"));
            WelmezaProvider.getInstance().getAnyInfo_async("getUserHeadIcon", params,
                    new HeadIconReceiveListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void login() {
        // mTencent is created in getInstance and used here without a null check.
        if (!mTencent.a()) {
            QqAuthListener listener = new QqAuthListener(this);
            mTencent.a(sActivity, "all", listener);
        } else {
            mTencent.a(sActivity);
            initQqShare();
        }
    }
}

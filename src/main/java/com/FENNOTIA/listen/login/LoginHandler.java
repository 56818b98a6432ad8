/*
 * Handler on the manager's looper that runs the later QQ login steps from messages posted by the
 * package's helpers. Message 1 carries the avatar bitmap from AvatarDownloadThread. Message 21
 * comes from a failed oauthlogin in QqLoginCallback. Message -1 is posted once on oauthlogin
 * success and once after the avatar is handled; mRetryCount counts these, and the second completes
 * the login screen.
 */
package com.FENNOTIA.listen.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.MineLoginActivity;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends Handler {
    final QqLoginManager manager;

    LoginHandler(QqLoginManager manager) {
        this.manager = manager;
    }

    // 0: user info, 1: avatar bitmap, 21: login failed, -1: one login step finished
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Message 0 copies the nickname and avatar URL into shared preferences, but only when
            // the JSON has a nickname.
            JSONObject userInfo = (JSONObject) msg.obj;
            if (userInfo.has("nickname")) {
                try {
                    ListenTools.prefsEditor.putString(
                            AppConstants.keyNickname,
                            userInfo.getString("nickname"));
                    ListenTools.prefsEditor.putString(
                            AppConstants.keyUserImageUrl,
                            userInfo.getString("figureurl_qq_2"));
                    ListenTools.prefsEditor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (msg.what == 1) {
            Bitmap bitmap = (Bitmap) msg.obj;

            // The file is named by the String hash of the cached icon name, which QqUiListener
            // sets to the avatar URL before the download starts. The same URL therefore always
            // maps to the same file.
            File file = new File(WelmezaDataConst.PICTURE_PATH + "/"
                    + ListenTools.getCachedIconName().hashCode());
            FileOutputStream fOut = null;
            if (bitmap != null) {
                try {
                    fOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fOut != null) {
                            fOut.flush();
                            fOut.close();
                        }
                        // Whether or not the PNG write succeeded, the progress dialog is closed,
                        // one -1 step is posted and mTencent.a is called with the activity. An
                        // IOException from flush or close skips these steps.
                        HttpRequest.dismissProgress();
                        manager.mHandler.sendEmptyMessage(-1);
                        QqLoginManager.mTencent.a(QqLoginManager.sActivity);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With a null bitmap nothing is written. fOut is always null here, so only the
                // closing steps run.
                try {
                    if (fOut != null) {
                        fOut.flush();
                        fOut.close();
                    }
                    HttpRequest.dismissProgress();
                    manager.mHandler.sendEmptyMessage(-1);
                    QqLoginManager.mTencent.a(QqLoginManager.sActivity);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (msg.what == 21) {
            // The 21 and -1 branches cast sActivity to MineLoginActivity, so the manager must have
            // been given that activity type.
            Toast.makeText(QqLoginManager.sActivity, "登录失败", Toast.LENGTH_SHORT).show();
            HttpRequest.dismissProgress();
            ((MineLoginActivity) QqLoginManager.sActivity).finish();
        } else if(msg.what == -1){
            // The step counter is reset after the second step, so a later login starts again from
            // zero.
            manager.mRetryCount++;
            if(manager.mRetryCount ==2){
                ((MineLoginActivity)QqLoginManager.sActivity).onLoginDone();
                ((MineLoginActivity)QqLoginManager.sActivity).hideLoading();
                manager.mRetryCount = 0;
            }
        }
    }
}

/*
 * Background thread that downloads the avatar named by the figureurl_qq_2 field of the user-info
 * JSON. It posts the bitmap to the manager's handler as message 1, where LoginHandler writes it to
 * disk.
 */
package com.FENNOTIA.listen.login;

import android.graphics.Bitmap;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarDownloadThread extends Thread {
    final QqLoginManager manager;

    private final JSONObject userInfo;

    AvatarDownloadThread(QqLoginManager manager, JSONObject userInfo) {
        this.manager = manager;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = HttpRequest.downloadBitmap(this.userInfo.getString("figureurl_qq_2"));
        } catch (JSONException localJSONException) {
        }
        Message msg = new Message();
        msg.obj = bitmap;
        msg.what = 1;
        manager.mHandler.sendMessage(msg);
    }
}

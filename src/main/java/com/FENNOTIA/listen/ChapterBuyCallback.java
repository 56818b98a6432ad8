/*
 * Handles the server reply to a single-chapter purchase for MediaPlayAct. On code 0 it stores
 * chapter state 1 and posts what 0 with arg1 1 and the reply content. A network failure posts only
 * the prompt string.
 */
package com.FENNOTIA.listen;

import android.os.Message;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.http.ResponseListener;

import org.json.JSONObject;

class ChapterBuyCallback implements ResponseListener {
    final MediaPlayAct activity;

    ChapterBuyCallback(MediaPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = "请检测网络是否可用";
        activity.chapterHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // A missing code, or any nonzero code, sends no message to chapterHandler.
            if (obj.has("code")) {
                String content = "";
                int code = obj.getInt("code");
                if (obj.has("content")) {
                    content = obj.getString("content");
                }
                // Any exception, not just a JSON one, is caught and logged below, so a null
                // currentBook here ends quietly.
                if (code == 0) {
                    ListenDataAccess.setChapterState(activity, activity.currentBook.getBookid(), 1, false);
                    Message msg = Message.obtain();
                    msg.what = 0;
                    // arg1 1 marks a chapter purchase; BookBuyCallback uses 2 for a whole book.
                    msg.arg1 = 1;
                    msg.obj = content;
                    activity.chapterHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles a reply whose code 3 carries a user profile. The "content" string is parsed and saved
 * through ListenTools.saveUserProfile, then message 18 is posted to the activity through
 * UIHandler. Any other code, or a failure, posts 17 instead.
 */
package com.FENNOTIA.listen;

import android.os.Message;

import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.util.ListenTools;
import com.mob.tools.utils.UIHandler;

import org.json.JSONException;
import org.json.JSONObject;

class RegistResultCallback implements MessageListener {
    final MineRegistActivity activity;

    RegistResultCallback(MineRegistActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onSuccess(String res) {
        try {
            JSONObject jo = new JSONObject(res);
            if (jo.getInt("code") == 3) {
                String content = jo.getString("content");
                // "content" is itself a JSON string and is parsed a second time; if that parse
                // throws, both the save and the message are skipped.
                ListenTools.saveUserProfile(new JSONObject(content), null);
                Message msg = Message.obtain();
                msg.what = 18;
                // The activity is passed as the callback that receives the message, not a Handler
                // field.
                UIHandler.sendMessage(msg, this.activity);
                return;
            }
            Message msg2 = Message.obtain();
            msg2.what = 17;
            UIHandler.sendMessage(msg2, this.activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        Message msg = Message.obtain();
        msg.what = 17;
        UIHandler.sendMessage(msg, this.activity);
    }
}

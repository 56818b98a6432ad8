/*
 * Handles the reply to a registration request by closing the activity's progress dialog and
 * mapping the JSON "code" to a message for RegistHandler. Code 2 becomes 1, -5 becomes 3 and -8
 * becomes 4. Any other code, or a network failure, becomes 2.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.callback.MessageListener;

import org.json.JSONException;
import org.json.JSONObject;

class RegistCallback implements MessageListener {
    final MineRegistActivity activity;

    RegistCallback(MineRegistActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onSuccess(String res) {
        // The dialog is dismissed before parsing, so it closes even when the reply turns out to be
        // malformed.
        if (this.activity.registDialog != null && this.activity.registDialog.isShowing()) {
            this.activity.registDialog.dismiss();
        }
        try {
            int code = new JSONObject(res).getInt("code");
            if (code == 2) {
                this.activity.handler.sendEmptyMessage(1);
            } else if (code == -5) {
                this.activity.handler.sendEmptyMessage(3);
            } else if (code == -8) {
                this.activity.handler.sendEmptyMessage(4);
            } else {
                this.activity.handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        if (this.activity.registDialog != null && this.activity.registDialog.isShowing()) {
            this.activity.registDialog.dismiss();
        }
        this.activity.handler.sendEmptyMessage(2);
    }
}

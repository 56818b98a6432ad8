/*
 * Turns a server reply into a message for the MineSignInActivity handler. onReceive casts the
 * payload to a JSONObject and passes it to handleResponse, which reads the integer "code". Zero or
 * above posts 44293 with a fixed text chosen by participateFlag. Below zero posts 44294 with the
 * server's "info" string. A network failure posts 44292, and SignInHandler handles all three
 * messages.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONException;
import org.json.JSONObject;

class BuyDialogReceiveListener
        implements ReceiveListener {
    final MineSignInActivity activity;
    /**
     * "-1" selects the gave-up text on success and any other value selects the thank-you text; it
     * must be non-null because equals is called on it.
     */
    private final String participateFlag;

    BuyDialogReceiveListener(MineSignInActivity paramGetCalendarActivity, String paramString) {
        this.activity = paramGetCalendarActivity;
        this.participateFlag = paramString;
    }

    public void handleResponse(JSONObject paramJSONObject, Bundle paramBundle) {
        try {

            if (paramJSONObject.has("response_header")) {

                paramJSONObject.remove("response_header");
            }
            // A reply with no "code" key posts nothing, so the handler never dismisses its loading
            // dialog for this reply.
            if (paramJSONObject.has("code")) {
                int code = paramJSONObject.getInt("code");
                Message msg = Message.obtain();
                if (code >= 0) {
                    msg.what = 44293;
                    if (participateFlag.equals("-1")) {
                        msg.obj = "您已放弃参加活动！";
                    } else {
                        msg.obj = "感谢您的参加，提交成功！";
                    }

                    activity.messageHandler.sendMessage(msg);
                } else {
                    msg.what = 44294;
                    // getString throws JSONException when "info" is missing; the catch only logs
                    // it, so no message reaches the handler.
                    msg.obj = paramJSONObject.getString("info");
                    activity.messageHandler.sendMessage(msg);
                }
            }


        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    @Override
    public void onReceive(Object obj, Bundle bundle) {
        this.handleResponse((JSONObject) obj, bundle);
    }

    /**
     * The failure code is ignored, and paramString travels in obj but is never shown, because
     * SignInHandler answers 44292 with its own fixed toast.
     */
    public void onReceiveFailed(int paramInt, String paramString) {
        Message localMessage = Message.obtain();
        localMessage.what = 44292;
        localMessage.obj = paramString;
        this.activity.messageHandler.sendMessage(localMessage);
    }
}

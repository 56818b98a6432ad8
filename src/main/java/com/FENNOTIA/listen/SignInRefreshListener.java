/*
 * Forwards a sign-in reply to the handler as 44291, after dropping "response_header"; a failure
 * posts 44292. SignInHandler then dismisses the loading dialog, reloads the calendar and passes
 * the object to handleSignResult.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class SignInRefreshListener implements ReceiveListener {
    final MineSignInActivity activity;

    SignInRefreshListener(MineSignInActivity paramGetCalendarActivity) {
        this.activity = paramGetCalendarActivity;
    }

    public void handleResponse(JSONObject paramJSONObject, Bundle paramBundle) {
        if (paramJSONObject.has("response_header")) {

            paramJSONObject.remove("response_header");
        }
        // The object is posted as-is, not encoded, because the handler casts obj back to
        // JSONObject.
        Object localObject = Message.obtain();
        ((Message) localObject).what = 44291;
        ((Message) localObject).obj = paramJSONObject;
        this.activity.messageHandler.sendMessage((Message) localObject);
    }

    @Override
    public void onReceive(Object obj, Bundle bundle) {
        this.handleResponse((JSONObject) obj, bundle);
    }

    @Override
    public void onReceiveFailed(int paramInt, String paramString) {
        Message localMessage = Message.obtain();
        localMessage.what = 44292;
        // The error text is carried, but 44292 shows a fixed toast instead.
        localMessage.obj = paramString;
        this.activity.messageHandler.sendMessage(localMessage);
    }
}

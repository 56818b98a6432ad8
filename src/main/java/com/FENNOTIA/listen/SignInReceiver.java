/*
 * Reacts to three broadcast actions. A sign-in result reloads the calendar. A failure does
 * nothing. A recharge-dialog result reloads the calendar and passes the parsed "resultRecharge"
 * extra to handleRetroactiveSignResult.
 */
package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

class SignInReceiver extends BroadcastReceiver {
    final MineSignInActivity activity;

    SignInReceiver(MineSignInActivity paramGetCalendarActivity) {
        this.activity = paramGetCalendarActivity;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        String str1 = paramIntent.getAction();
        // The literal comes first, so a null action matches no branch and is ignored.
        if ("com.android.action.Sign.Receive".equals(str1)) {
            this.activity.loadSignCalendar();
        } else if ("com.android.action.Sign.Failed".equals(str1)) {
            // a failed sign-in needs no handling here
        } else if ("com.android.action.buydialog.Receive".equals(str1)) {
            this.activity.loadSignCalendar();
            try {
                // A malformed extra is only logged, and the reload above has already been
                // requested.
                JSONObject localJSONObject = new JSONObject(paramIntent.getStringExtra("resultRecharge"));
                this.activity.handleRetroactiveSignResult(localJSONObject);
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }
        }
    }
}

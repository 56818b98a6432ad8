/*
 * Turns a JSON reply into the main screen's badge: a positive count from "content" is written to
 * the shared titleTextView and made visible, and isUpdateChecked is set. Failures and unusable
 * replies leave the badge as it was.
 */
package com.FENNOTIA.listen;

import android.view.View;

import com.FENNOTIA.listen.http.ResponseListener;

import org.json.JSONObject;

class BadgeCountListener
        implements ResponseListener {
    final MainActivity activity;

    BadgeCountListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onFailure(int i) {
    }

    @Override
    public void onSuccess(String s) {
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(s);
            // A missing "code" counts as success; when "code" is present, only 0 lets the count
            // through.
            if (!jsonobject.has("code") || jsonobject.getInt("code") == 0)
                if (jsonobject.has("content")) {
                    String s1 = jsonobject.getString("content");
                    // Example: "3" shows the badge, while "0" or "-5" do nothing; non-numeric text
                    // throws and is swallowed below.
                    if (Integer.parseInt(s1) > 0) {
                        MainActivity.isUpdateChecked = true;
                        MainActivity.titleTextView.setText(s1);
                        MainActivity.titleTextView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
        } catch (Exception exception) {
            return;
        }
    }
}

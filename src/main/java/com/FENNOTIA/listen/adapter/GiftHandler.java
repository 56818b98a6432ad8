/*
 * Applies gift request results on the adapter's thread. 90 shows the reward dialog, logs the claim
 * and marks the row as received; 91 shows the error text as a toast.
 */
package com.FENNOTIA.listen.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

class GiftHandler extends Handler {
    final GiftAdapter owner;

    GiftHandler(GiftAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 90:
                JSONObject json = (JSONObject) msg.obj;
                int position = msg.arg1;
                owner.showGiftDialog(json, position);

                Analytics.getInstance().event(
                        owner.activity, "my_lv_package_get");
                try {
                    JSONObject key = owner.items.getJSONObject(position);
                    // Writes into the shared items array so that later binds of this row show the
                    // disabled received button.
                    key.put("isshowbutton", 1);
                    owner.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 91:
                String errorMessage = (String) msg.obj;
                Toast.makeText(owner.activity, errorMessage, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Runs for every message, so GiftClickListener must have set loadingDialog before any
        // message arrives.
        owner.loadingDialog.dismiss();
    }
}

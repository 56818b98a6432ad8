/*
 * Lists gift privileges from a JSON array, one JSONObject per row, and lets the user claim them.
 * Each row's button gets a GiftClickListener for its position. The result comes back through
 * GiftReceiver to the GiftHandler held here, which shows the reward with showGiftDialog, sets the
 * row's isshowbutton to 1 and refreshes the list. loadingDialog is shared: the click listener sets
 * it and the handler dismisses it.
 */
package com.FENNOTIA.listen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.util.ImageLoadTask;
import com.FENNOTIA.listen.view.GiftRewardDialog;
import com.FENNOTIA.listen.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Reused by each getView call and only valid within that call.
     */
    GiftHolder holder = null;
    JSONArray items;
    private LayoutInflater inflater;

    /**
     * Codes 90 and 91 match the success and error cases of GiftReceiver and GiftHandler.
     */
    private final int msgGiftOk = 90;
    private final int msgGiftError = 91;
    LoadingDialog loadingDialog;
    /**
     * Both are taken from the first inflated button and used to restore a recycled button that
     * last showed the received state.
     */
    private CharSequence defaultBtnText;
    private Drawable.ConstantState defaultBtnBackground;

    @SuppressLint("HandlerLeak")
    Handler handler = new GiftHandler(this);

    public GiftAdapter(Activity activity, JSONArray items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    /**
     * Shows the reward dialog only when code is 0 and content is a non-empty object. A missing
     * code, any other code or an empty content shows nothing, and JSON type errors are only
     * printed.
     */
    final void showGiftDialog(final JSONObject json, int position) {

        try {
            if (json.has("code")) {
                int code = json.getInt("code");
                if (code == 0) {
                    if (json.has("content")) {
                        JSONObject content = json.getJSONObject("content");
                        if (content.length() > 0) {
                            GiftRewardDialog giftShowDialog = new GiftRewardDialog(activity,
                                    content, 0);
                            giftShowDialog.show2();
                        }
                    }
                } else {
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return items.length();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mylevel_listview_item, null);
            holder = new GiftHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.gift_num_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.gift_desc);
            holder.iconView = (ImageView) convertView.findViewById(R.id.gift_icon);
            holder.actionButton = (Button) convertView.findViewById(R.id.gift_get_btn);
            // Runs only once per adapter, on the first inflation.
            if (defaultBtnText == null) {
                defaultBtnText = holder.actionButton.getText();
                Drawable bg = holder.actionButton.getBackground();
                defaultBtnBackground = bg != null ? bg.getConstantState() : null;
            }
            convertView.setTag(holder);
        } else {
            holder = (GiftHolder) convertView.getTag();
        }

        // Set on every bind so that a recycled button claims the row it now shows.
        holder.actionButton.setOnClickListener(new GiftClickListener(this, position));
        try {
            JSONObject key = items.getJSONObject(position);
            if (key.has("privilegeName")) {
                holder.nameView.setText(key.getString("privilegeName"));
            }
            if (key.has("privilegeInfo")) {
                holder.infoView.setText(key.getString("privilegeInfo"));
            }
            if (key.has("isshowbutton")) {
                // 0 restores the default enabled button, -1 hides it, and 1 shows a disabled
                // received button; any other value or a missing key keeps whatever state the
                // recycled view had.
                int isBtnGone = key.getInt("isshowbutton");
                if (isBtnGone == 0) {// 领取按钮可点击
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(defaultBtnText);
                    if (defaultBtnBackground != null) {
                        // Builds a new drawable per button from the saved constant state, because
                        // the received state replaced the background.
                        holder.actionButton.setBackgroundDrawable(
                                defaultBtnBackground.newDrawable(activity.getResources()));
                    }
                } else if(isBtnGone == -1){
                    holder.actionButton.setVisibility(View.GONE);
                } else if (isBtnGone == 1) {
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setBackgroundResource(R.drawable.gift_received_bg);
                    holder.actionButton.setText("已领取");
                }
            }

            if (key.has("imgurl")) {
                String tName = key.getString("imgurl");
                // A new load starts on every bind, including for recycled rows.
                new ImageLoadTask().execute(holder.iconView, tName, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

}

/*
 * Dispatches RechargeActivity results on the main thread. VipListCallback2 posts 33 after filling
 * items or 36 when loading failed, and message 38 reports a payment result in arg1. A loading
 * result either installs a VirtualCoinAdapter or replaces the price list with the empty layout and
 * an error or empty message.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.adapter.VirtualCoinAdapter;

class RechargeHandler extends Handler {
	final RechargeActivity activity;

	RechargeHandler(RechargeActivity paramRechargeActivity) {
		this.activity = paramRechargeActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		// Every message closes the loading dialog first; loadingDialog is not null-checked, so it
		// must exist before any message arrives.
		if (activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();

		if (paramMessage.what == 36) {
			activity.priceList.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			// The failure state sets the background resource of placeholderImage, while the empty
			// state below sets its image resource.
			activity.placeholderImage.setBackgroundResource(R.drawable.welmeza_page_bg);
			activity.messageText.setText(R.string.welmeza_load_failed);
		} else if (paramMessage.what == 33) {
			// The branches split a non-empty list from an empty one; a null items list matches
			// neither and leaves the screen unchanged.
			if ((activity.items != null) && (activity.items.size() > 0)) {
				activity.adapter = new VirtualCoinAdapter(activity, activity.items);
				activity.priceList.setAdapter(activity.adapter);
				activity.rechargeLayout.setVisibility(View.VISIBLE);
				activity.updateListHeight();
			} else if ((activity.items != null) && (activity.items.size() <= 0)) {
				activity.priceList.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.placeholderImage.setImageResource(R.drawable.welmeza_emptypage_icon);
				activity.messageText.setText(R.string.welmeza_empty);
			}
		} else if (paramMessage.what == 38) {
			// Only arg1 == 1 counts as paid and closes the activity; any other value keeps the
			// user on the screen with a busy toast.
			if (paramMessage.arg1 == 1) {
				Toast.makeText(activity, "付费成功", Toast.LENGTH_SHORT).show();
				activity.closeActivity();
			} else {
				Toast.makeText(activity, "系统繁忙", Toast.LENGTH_SHORT).show();
			}
		}
		super.handleMessage(paramMessage);
	}
}

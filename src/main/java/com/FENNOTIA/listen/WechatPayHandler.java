/*
 * Runs on the main thread after WechatPayCallback. The loading dialog is dismissed for every
 * message, whatever result it carries.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.FENNOTIA.listen.adapter.VirtualCoinAdapter;

/**
 * 33: shows the loaded prices; 36: the load failed.
 */
class WechatPayHandler extends Handler {
	final WechatPayActivity activity;

	WechatPayHandler(WechatPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		if (msg.what == 33) {
			// A new adapter is built on each 33, and setListViewHeight runs only after setAdapter,
			// once the new rows are in place.
			activity.priceAdapter = new VirtualCoinAdapter(activity, activity.priceItems);
			activity.priceListView.setAdapter(activity.priceAdapter);
			activity.setListViewHeight();
		} else if (msg.what == 36) {
			activity.priceListView.setVisibility(View.GONE);
			activity.noNetworkLayout.setVisibility(View.VISIBLE);
			activity.noNetworkIcon.setBackgroundResource(R.drawable.welmeza_page_bg);
			activity.noNetworkText.setText(R.string.welmeza_load_failed);
		}
	}
}

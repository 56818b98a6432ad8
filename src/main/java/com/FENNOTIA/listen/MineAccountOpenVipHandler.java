/*
 * Updates the MineAccountOpenVIP screen with list-loading and purchase results. Code 36 shows the
 * failure state, 33 shows either the VIP list and buy button or a no-data state, and 534 reports
 * the opened VIP. The loading dialog is dismissed first, and only if it is showing.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.adapter.VipListAdapter;

class MineAccountOpenVipHandler extends Handler {
	final MineAccountOpenVIP vip;

	MineAccountOpenVipHandler(MineAccountOpenVIP vip) {
		super();
		this.vip = vip;
	}

	public void handleMessage(Message message) {
		if (vip.loadingDialog.isShowing()) {
			vip.loadingDialog.dismiss();
		}
		
		
		if (message.what == 36) {
			vip.vipList.setVisibility(View.GONE);
			vip.buyButton.setVisibility(View.GONE);
			vip.emptyLayout.setVisibility(View.VISIBLE);
			vip.emptyImage.setBackgroundResource(R.drawable.down_ic_failed);
			vip.emptyText.setText(R.string.down_txt_failed);
		} else if (message.what == 33) {

			vip.buyButton.setVisibility(View.VISIBLE);
			// A non-empty list gets a new adapter and a default selection. If vipItems is null,
			// the list is left as it was while the buy button is still shown.
			if ((vip.vipItems != null) && (vip.vipItems.size() > 0)) {
				vip.vipAdapter = new VipListAdapter(vip, vip.vipItems);
				vip.vipList.setAdapter(vip.vipAdapter);
				vip.selectDefaultVip();
			}	else if ((vip.vipItems != null) && (vip.vipItems.size() <= 0)) {
			vip.vipList.setVisibility(View.GONE);
			vip.emptyLayout.setVisibility(View.VISIBLE);
			vip.emptyImage
					.setImageResource(R.drawable.ic_zanwushuju);
			vip.emptyText.setText(R.string.no_data);
			}
		} else
			if (message.what == 534) {
			// selectedVip must be set before 534 arrives; its getMonth value is the number shown
			// in the toast.
			Toast.makeText(this.vip, String.valueOf(vip.selectedVip.getMonth())
					+ "天VIP开通成功", Toast.LENGTH_SHORT).show();
		}

		super.handleMessage(message);
	}
}

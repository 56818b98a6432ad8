/*
 * Toggles whether coupon points are applied to the batch price. Each click flips
 * fragment.useCoupon, swaps the confirm button drawable and rewrites the payable amount from the
 * current chapterCount.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.text.Html;
import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.util.ListenTools;

class PayToggleClickListener implements View.OnClickListener {
	final BatchbuyUIFragment fragment;

	PayToggleClickListener(BatchbuyUIFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.useCoupon == true) {
			// With coupons off the rounded discounted price is shown, for example 100 × 0.8 = 80.
			fragment.useCoupon = false;
			fragment.confirmButton.setBackgroundResource(R.drawable.btn_quanping_bg);
			fragment.payText
					.setText(Html
							.fromHtml("实际支付：<font color='#e65349'>"
									+ (Math.round(fragment.chapterCount
											.getPricesection() * fragment.chapterCount
											.getBatchDiscountDouble()))
									+ "</font> 听币"));
		} else {
			fragment.useCoupon = true;
			fragment.confirmButton.setBackgroundResource(R.drawable.btn_shiyong_bg);
			int copoint = ListenTools.getCoPoint();
			if (copoint > 0) {
				// Points at or above the truncated discounted price show a payment of 0. Otherwise
				// the points are subtracted, for example round(80.0) − 30 = 50.
				if (copoint >= (int) (fragment.chapterCount.getPricesection() * fragment.chapterCount
						.getBatchDiscountDouble())) {
					fragment.payText
							.setText(Html
									.fromHtml("实际支付：<font color='#e65349'>0</font> 听币"));
				} else {
					fragment.payText
							.setText(Html
									.fromHtml("实际支付：<font color='#e65349'>"
											+ (Math.round(fragment.chapterCount
													.getPricesection() * fragment.chapterCount
													.getBatchDiscountDouble()) - copoint)
											+ "</font> 听币"));

				}
			} else {
				// With no points the confirm button is disabled and payText keeps its previous
				// value.
				fragment.confirmButton.setEnabled(false);
			}

		}
	}

}

/*
 * Toggles coupon use for a single-book purchase and rewrites the payment text. Turning it off
 * restores payAmount. Turning it on shows 0 when coupon points exceed the VIP discounted price,
 * and otherwise shows the price minus the points. Example: price 50 with 30 points shows 20, and
 * 60 points shows 0.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.text.Html;
import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.util.ListenTools;

class VipDiscountClickListener implements View.OnClickListener{
	
	final BatchbuyOneBook book;
	
	VipDiscountClickListener(BatchbuyOneBook book){
		this.book = book;
	}
	
	@Override
	public void onClick(View arg0) {
		if (book.useCoupon) {
			book.useCoupon = false;
			book.couponToggle.setBackgroundResource(R.drawable.me_setting_switch_on);
			book.payView.setText(Html.fromHtml("实际支付：<font color='#e65349'>"
					+ book.payAmount + "</font> 听币"));
		} else {
			book.useCoupon = true;
			book.couponToggle.setBackgroundResource(R.drawable.me_setting_switch_off);
			// With zero or negative coupon points, the pay text is left unchanged and only the
			// toggle drawable changes.
			if (ListenTools.getCoPoint() > 0) {
				int remaining = ListenTools.getCoPoint()
						- book.book.getVipdisvtualbookprice();
				if (remaining > 0) {
					book.payView.setText(Html
							.fromHtml("实际支付：<font color='#e65349'>" + 0
									+ "</font> 听币"));
				} else {
					book.payView.setText(Html
							.fromHtml("实际支付：<font color='#e65349'>"
									+ (book.book.getVipdisvtualbookprice() - ListenTools
											.getCoPoint()) + "</font> 听币"));
				}
			}
		}
	}
}

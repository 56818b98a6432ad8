/*
 * Caches one discount row's child views so DiscountAdapter can refill a reused row without looking
 * them up again.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class DiscountViewHolder {

	final DiscountAdapter adapter;

	public TextView titleView;
	public TextView discountView;
	public LinearLayout container;

	public DiscountViewHolder(DiscountAdapter adapter) {
		this.adapter = adapter;
	}

}

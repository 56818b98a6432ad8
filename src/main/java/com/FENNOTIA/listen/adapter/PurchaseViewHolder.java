/*
 * Child views of one PurchaseHistoryAdapter row, kept in the row's tag for reuse.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PurchaseViewHolder {
	final PurchaseHistoryAdapter host;

	PurchaseViewHolder(PurchaseHistoryAdapter owner) {
		host = owner;
	}

	TextView titleView;
	TextView priceView;
	TextView timeView;
	ImageView iconView;
}

/*
 * Child views of one VipListAdapter row, stored in the row's tag so recycled rows skip
 * findViewById.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class VipViewHolder {
	final VipListAdapter host;

	public VipViewHolder(VipListAdapter owner) {
		host = owner;
	}

	public TextView priceView;
	public TextView extraView;
	public ImageView rightIcon;
	public ImageView leftIcon;
	public RelativeLayout container;


}

/*
 * Forwards a preview item click to the adapter's PositionListener with the item's position, and
 * does nothing while the adapter has no listener.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
	final PreviewAdapter adapter;
	 int position;

	public PositionClickListener(PreviewAdapter adapter,int position) {
		this.adapter=adapter;
		this.position=position;
	}

	public void onClick(View view) {
		if (this.adapter.listener != null)
			this.adapter.listener.onItemClick(position);
	}

}

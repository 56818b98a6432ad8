/*
 * Click listener that passes every click on its view to the owning fragment's buy method.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final BatchbuyUIFragment fragment;

	ActionClickListener(BatchbuyUIFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.buy();
	}

}

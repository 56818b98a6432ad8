/*
 * On click, logs the cancel-purchase event to both analytics trackers and then finishes the
 * activity returned by book.getActivity().
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.view.View;

import com.FENNOTIA.listen.analytics.Analytics;
import com.tencent.stat.StatService;

class CancelPurchaseClickListener implements View.OnClickListener {

	final BatchbuyOneBook book;

	CancelPurchaseClickListener(BatchbuyOneBook book) {
		this.book = book;
	}

	@Override
	public void onClick(View arg0) {
		Analytics.getInstance().event(book.getActivity(),
				"play_cancelpurchase");
		StatService.trackCustomEvent(book.getActivity(),
				"play_cancelpurchase");
		book.getActivity().finish();
	}
}

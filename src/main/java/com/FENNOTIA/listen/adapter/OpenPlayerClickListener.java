/*
 * Opens MediaPlayAct on tab 1 with the adapter's book when clicked. PurchaseHistoryAdapter shares
 * one instance across all its rows, so each row opens the same book.
 */
package com.FENNOTIA.listen.adapter;

import android.content.Intent;
import android.view.View;

import com.FENNOTIA.listen.MediaPlayAct;

class OpenPlayerClickListener implements View.OnClickListener {
	final PurchaseHistoryAdapter host;

	OpenPlayerClickListener(PurchaseHistoryAdapter host) {
		this.host = host;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.activity, MediaPlayAct.class);
		intent.putExtra("showtab", 1);
		intent.putExtra("audioBook", host.book);
		host.activity.startActivity(intent);

	}
}

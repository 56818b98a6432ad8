/*
 * On click, calls goRecharge on the book it holds, so this view leads to the recharge flow.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.view.View;

class ReloadClickListener implements View.OnClickListener{
	
	final BatchbuyOneBook book;
	
	ReloadClickListener(BatchbuyOneBook book){
		this.book = book;
	}
	
	@Override
	public void onClick(View v) {
		book.goRecharge();
	}
}

/*
 * Opens the book detail page for the tapped row. The row index is used directly as the position in
 * the activity's book list, and taps on an empty list do nothing.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.ListenTools;

class MineBuyItemClickListener implements AdapterView.OnItemClickListener{
		final MineBuyActivity mybuy;
		
		MineBuyItemClickListener(MineBuyActivity activity){
			mybuy = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int idx, long id) {
			if(mybuy.items.size() > 0){
				AudioBook book = mybuy.items.get(idx);
				ListenTools.jumpToBookInfo(mybuy,book);
			}
		}
		
	}

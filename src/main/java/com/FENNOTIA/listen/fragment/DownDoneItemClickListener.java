/*
 * Opens DownListShowAct for the tapped row and passes the matching entry of DownDoneFragment's
 * static downloadedList as the "book" extra.
 */
package com.FENNOTIA.listen.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.FENNOTIA.listen.DownListShowAct;
import com.FENNOTIA.listen.media.data.model.AudioBook;

class DownDoneItemClickListener implements AdapterView.OnItemClickListener {

	final DownDoneFragment fragment;
	
	DownDoneItemClickListener(DownDoneFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(), DownListShowAct.class);
		// The adapter position indexes the static list directly, so the list must stay in the same
		// order as the rows on screen.
		intent.putExtra("book", (AudioBook) DownDoneFragment.downloadedList.get(position));
		fragment.startActivity(intent);
	}
}

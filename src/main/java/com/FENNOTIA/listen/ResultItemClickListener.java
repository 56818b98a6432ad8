/*
 * Opens MediaPlayAct for the tapped search result, passing that result as the serializable
 * audioBook extra and showtab set to 1.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.io.Serializable;

/**
 * 显示搜索结果item点击
 */
class ResultItemClickListener implements OnItemClickListener {

	final SearchResultsActivity activity;

	ResultItemClickListener(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(activity.appContext, MediaPlayAct.class);
		// The element at this position of results is sent, so the list order must match the rows
		// on screen.
		intent.putExtra("audioBook", (Serializable) activity.results
				.get(position));
		intent.putExtra("showtab", 1);
		activity.startActivity(intent);
	}
}

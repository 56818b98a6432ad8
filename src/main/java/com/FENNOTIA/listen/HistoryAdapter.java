/*
 * List adapter that shows SearchResultsActivity's searchHistory strings, one row per entry, and
 * reuses row views through a HistoryHolder kept in each view's tag.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 搜索历史记录
 */
class HistoryAdapter extends BaseAdapter {

	private HistoryHolder holder;
	String currentItem;

	final SearchResultsActivity activity;

	HistoryAdapter(SearchResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.searchHistory.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.searchHistory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// currentItem is overwritten on every bind, so it only holds the most recently drawn row.
		currentItem = activity.searchHistory.get(position);
		// A row is inflated only when no recycled view is offered; a recycled row gets its holder
		// back from the tag.
		if (view == null) {
			holder = new HistoryHolder(this);
			view = activity.getLayoutInflater().inflate(
					R.layout.search_history_item, null);
			holder.textView = (TextView) view
					.findViewById(R.id.search_history_item_id);
			view.setTag(holder);
		} else {
			holder = (HistoryHolder) view.getTag();
		}
		holder.textView.setText(currentItem);
		return view;
	}
}

package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

import com.FENNOTIA.listen.util.ChannelFilter;

/**
 * 列表监听器
 */
class SettingsItemClickListener implements AdapterView.OnItemClickListener {
	final SetActivity activity;

	SettingsItemClickListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Whitelisted channels send the same position to the menu without the recommendation entry; all others go to
		// handleItemClick.
		if (ChannelFilter.isWhitelistedChannel()) {
			activity.handleItemClickWithoutRecommend(position);
		} else {
			activity.handleItemClick(position);
		}
	}
}

/*
 * Keeps a history row's TextView so recycled rows skip findViewById.
 */
package com.FENNOTIA.listen;

import android.widget.TextView;

/**
 * 搜索历史记录单元
 */
class HistoryHolder {
	TextView textView;

	final HistoryAdapter owner;

	HistoryHolder(HistoryAdapter owner) {
		this.owner = owner;
	}

}

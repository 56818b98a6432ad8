/*
 * Keeps the label view of one grid cell, stored as the cell's tag for reuse.
 */
package com.FENNOTIA.listen;

import android.widget.TextView;

class ChapterRangeViewHolder {
	TextView label;
	final EpisodeGridAdapter adapter;

	ChapterRangeViewHolder(EpisodeGridAdapter adapter) {
		this.adapter = adapter;
	}
}

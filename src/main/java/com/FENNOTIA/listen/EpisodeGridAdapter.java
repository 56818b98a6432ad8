/*
 * Feeds the fragment's episodeGroups into a grid, one cell per ChapterRange. Cells are reused
 * through a ChapterRangeViewHolder kept in each view's tag, so findViewById runs only when a cell
 * is first inflated. The cell at selectedGroup is drawn highlighted.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class EpisodeGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final MediaPlayListFragment fragment;

	public EpisodeGridAdapter(MediaPlayListFragment fragment) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	public int getCount() {
		return fragment.episodeGroups.size();
	}

	public Object getItem(int position) {
		return fragment.episodeGroups.get(position);
	}

	/**
	 * The position is used as the id, so ids follow list positions rather than the groups
	 * themselves.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup parent) {
		ChapterRangeViewHolder holder = null;
		ChapterRange range = this.fragment.episodeGroups.get(position);
		// A null view means there is no cell to reuse, so one is inflated and given a new holder.
		if (view == null) {
			holder = new ChapterRangeViewHolder(this);
			view = this.inflater.inflate(R.layout.layout_episode_group, null);
			holder.label = (TextView) view.findViewById(R.id.episodeGroupLabel);
			view.setTag(holder);
		} else {
			holder = (ChapterRangeViewHolder) view.getTag();
		}
		// Both branches set the text color and the background, because a reused cell may still
		// show the other state. The selected cell uses -1 (opaque white in ARGB) with e_n1; the
		// others use -10066330 (0xFF666666, grey) with e_n2.
		if (fragment.selectedGroup == position) {
			holder.label.setTextColor(-1);
			holder.label.setBackgroundResource(R.drawable.e_n1);
		} else {
			holder.label.setTextColor(-10066330);
			holder.label.setBackgroundResource(R.drawable.e_n2);
		}
		// A group with start 1 and end 50 shows "1-50".
		holder.label.setText(range.start + "-" + range.end);

		return view;
	}
}

/*
 * One chapter group in the fragment's episode grid; start and end form its "start-end" label.
 */
package com.FENNOTIA.listen;

/**
 * 分章组信息
 * 
 */
class ChapterRange {

	public int start;
	public int end;
	public int value;
	final MediaPlayListFragment fragment;

	ChapterRange(MediaPlayListFragment fragment) {
		this.fragment = fragment;
	}
}

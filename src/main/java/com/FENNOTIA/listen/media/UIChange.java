/*
 * Single-method callback taking a tag string, an int and an AudioChapter.
 */
package com.FENNOTIA.listen.media;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

public interface UIChange {
	
	public void change(String onlyTag,int prepare,AudioChapter chapterInfo);
}

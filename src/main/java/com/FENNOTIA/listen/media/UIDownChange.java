/*
 * Single-method callback taking a tag string, an AudioChapter and an int count.
 */
package com.FENNOTIA.listen.media;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

public interface UIDownChange {

	public void download(String onlyTag,AudioChapter audioChapter,int pCount);
}

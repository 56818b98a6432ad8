/*
 * Callback that reports a chosen AudioBook and sets a current page position.
 */
package com.FENNOTIA.listen.callback;

import com.FENNOTIA.listen.media.data.model.AudioBook;

public interface SelectionListener {
	void onBookSelected(AudioBook ab);
	void setCurrentPage(int position);
}

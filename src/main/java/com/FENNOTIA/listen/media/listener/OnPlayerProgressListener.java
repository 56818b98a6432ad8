/*
 * Receives playback progress as a current position together with its maximum.
 */
package com.FENNOTIA.listen.media.listener;

public interface OnPlayerProgressListener {

	void onProgress(int progress, int max);
}

/*
 * Callback that reports progress as one integer, passed in the parameter named date.
 */
package com.FENNOTIA.listen.callback;

public interface ProgressListener {
	void onProgress(int date);
}

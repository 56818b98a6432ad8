package com.FENNOTIA.listen.media.listener;

/**
 * Callback reporting how much has been cached so far.
 */
public interface OnBufferCacheListener {

	/**
	 * 
	 * @param cacheProgress current cache size
	 */
	void onBufferSize(int cacheProgress);
}

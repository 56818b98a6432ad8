package com.FENNOTIA.listen.callback;

/**
 * Paired notices for start and stop of something.
 */
public interface StateListener {
	void onStart(); 
	void onStop();
}

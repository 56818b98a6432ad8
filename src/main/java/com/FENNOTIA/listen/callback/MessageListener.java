/*
 * Callback for an operation that either succeeds with a message string or fails.
 */
package com.FENNOTIA.listen.callback;

public interface MessageListener {

	public void onSuccess(String message);

	public void onFailure();
	
}

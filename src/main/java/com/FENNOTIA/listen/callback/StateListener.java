package com.FENNOTIA.listen.callback;

/**
 * Paired notices for the success and failure of a login.
 */
public interface StateListener {
	void onLoginSuccess();
	void onLoginFailed();
}

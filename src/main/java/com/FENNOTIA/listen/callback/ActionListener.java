/*
 * Callback with a single failure notice that carries no details.
 */
package com.FENNOTIA.listen.callback;

public interface ActionListener {
	void onFailure();
}

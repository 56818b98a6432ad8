/*
 * Callback with a single parameterless onRefresh notice for the listener.
 */
package com.FENNOTIA.listen.callback;

public interface RefreshListener {

	public void onRefresh();
}

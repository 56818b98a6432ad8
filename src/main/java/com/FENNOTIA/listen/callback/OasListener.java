/*
 * Callback that hands back one integer value, passed in the parameter named date.
 */
package com.FENNOTIA.listen.callback;

public interface OasListener {
	public void callbackOasListener(int date);
}

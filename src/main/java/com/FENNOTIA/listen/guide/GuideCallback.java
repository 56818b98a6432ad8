/*
 * Implemented by the guide's host. GuideAdapter calls animateOut when the last page is tapped.
 */
package com.FENNOTIA.listen.guide;

/**
 * Called when the guide ends.
 */
public interface GuideCallback {
	public void animateOut();
}

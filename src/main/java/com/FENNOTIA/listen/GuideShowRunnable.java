/*
 * Rewinds the guide to its first page and shows it. GuideView posts this to the view's queue, so
 * it runs on the UI thread after work that is already queued.
 */
package com.FENNOTIA.listen;

import android.view.View;

class GuideShowRunnable implements Runnable{
	final GuideView guide;

	GuideShowRunnable(final GuideView guide) {
		this.guide=guide;
	}

	@Override
	public void run() {
		guide.flowGuide.setSelection(0);
		guide.view.setVisibility(View.VISIBLE);
	}
}

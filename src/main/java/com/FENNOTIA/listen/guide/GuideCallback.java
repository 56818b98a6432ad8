package com.FENNOTIA.listen.guide;

/**
 * 引导页结束时调用。
 */
public interface GuideCallback {
	public void animateOut();
}

/*
 * Interface that reports a tab's width and its offset for a given tab index.
 */
package com.FENNOTIA.listen.view;

public interface TabMetricsProvider {
	public int getTabWidth(int index);
    public int getTabOffset(int index);
}

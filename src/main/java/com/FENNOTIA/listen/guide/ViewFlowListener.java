/*
 * A ViewFlow calls onPageScrolled on every scroll change and onPageSelected from setSelection.
 * setViewFlow links the indicator to its pager.
 */
package com.FENNOTIA.listen.guide;

import android.view.View;

/**
 * Page indicator, told by a ViewFlow of scrolling and of the selected page.
 */
public interface ViewFlowListener {
	public void onPageScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

	public void onPageSelected(View view, int position);

	public void setViewFlow(ViewFlow view);

	public void setViewFlow(ViewFlowGuide viewFlowGuide);
}

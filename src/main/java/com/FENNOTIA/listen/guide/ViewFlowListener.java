package com.FENNOTIA.listen.guide;

import android.view.View;

/**
 * 页面指示器：由 ViewFlow 通知滚动和选中的页面。
 */
public interface ViewFlowListener {
	public void onPageScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

	public void onPageSelected(View view, int position);

	public void setViewFlow(ViewFlow view);

	public void setViewFlow(ViewFlowGuide viewFlowGuide);
}

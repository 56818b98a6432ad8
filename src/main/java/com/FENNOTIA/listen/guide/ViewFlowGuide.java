package com.FENNOTIA.listen.guide;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首次启动引导页使用的 ViewFlow。
 */
public class ViewFlowGuide extends ViewFlow {

	public ViewFlowGuide(Context context) {
		super(context);
	}

	public ViewFlowGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

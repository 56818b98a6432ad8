/*
 * A GridView that measures its height with an AT_MOST limit far beyond any screen, so it reports
 * the full height of all its rows instead of a scrolling window.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 内部的gridview控件
 */

public class GridviewChild extends GridView {

	public GridviewChild(Context context) {
		super(context);
	}

	public GridviewChild(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridviewChild(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the value inside the size bits of a MeasureSpec.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

/*
 * TextView that can draw a red horizontal line across its full width at its vertical middle,
 * underneath the text. Whether the line shows comes from the first TextVisible styleable
 * attribute, which defaults to false, or from setDividerVisible.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

/**
 * 文字横线
 * 
 */
public class TextViewDivider extends TextView {
	private int height;
	private int width;
	private boolean dividerVisible;

	public TextViewDivider(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public TextViewDivider(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public TextViewDivider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TextVisible);
		// Index 0 is the first attribute in the TextVisible styleable; when attrs is absent this
		// gives false.
		dividerVisible = ta.getBoolean(0, false);
	}

	protected void onDraw(Canvas canvas) {
		if (dividerVisible) {
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			width = this.getMeasuredWidth();
			height = this.getMeasuredHeight();
			// The line is drawn before super.onDraw, so the text paints over it. With a height of
			// 41 the line's y is 20, by integer division.
			canvas.drawLine(0, height / 2, width, height / 2, paint);
		}
		super.onDraw(canvas);
	}

	public void setDividerVisible(boolean visible) {
		// Nothing here invalidates the view, so the change shows on the next redraw.
		dividerVisible = visible;
	}
}

/*
 * TextView that draws two horizontal lines in the divide colour at its vertical middle. The lines
 * sit one on each side of a centred gap as wide as the text plus its horizontal padding.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

public class TextViewOtherWay extends TextView {
	private int height;
	private int width;
	private Context context;

	public TextViewOtherWay(Context context) {
		super(context);
		initContext(context, null);
	}

	public TextViewOtherWay(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context, attrs);
	}

	public TextViewOtherWay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContext(context, attrs);
	}

	private void initContext(Context context, AttributeSet attrs) {
		this.context = context;
	}

	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.divide));
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		// Gap width is the measured text width plus the left and right padding.
		int textLength = (int) this.getPaint().measureText(
				this.getText().toString())
				+ getPaddingLeft() + getPaddingRight();

		// With width 300 and a gap of 100, the left line runs from 0 to 100 and the right line
		// from 200 to 300.
		canvas.drawLine(0, height / 2, (width - textLength) / 2, height / 2,
				paint);
		canvas.drawLine((width - textLength) / 2 + textLength, height / 2,
				width, height / 2, paint);
		super.onDraw(canvas);
	}
}

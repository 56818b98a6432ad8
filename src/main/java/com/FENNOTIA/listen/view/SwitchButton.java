/*
 * Custom-drawn toggle. The checked flag drives onDraw; performClick flips it and notifies the
 * listener, while setChecked only stores it and redraws. Touches go through SwitchTouchListener.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A tap toggles it and tells the listener; setChecked changes only the display.
 */
public class SwitchButton extends View {
	private boolean checked;
	private OnSwitchCheckedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnTouchListener(new SwitchTouchListener(this));
	}

	/**
	 * Does not call the listener, so code can set the state without triggering its own change
	 * handler.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public boolean getChecked() {
		return checked;
	}

	public void setOnChangeListener(OnSwitchCheckedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so the listener sees the new value both in its
		// argument and through getChecked.
		setChecked(!checked);
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 50x28dp by default
		float density = getResources().getDisplayMetrics().density;
		// At density 2 the default is 100x56px; resolveSize lets an exact parent size, or a
		// smaller limit, win.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		track.set(0, 0, getWidth(), h);
		// green when on, grey when off; the knob sits right when on
		paint.setColor(checked ? 0xFF23BA91 : 0xFFBBBBBB);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(0xFFFFFFFF);
		// The knob's radius is h/2-2, leaving a 2px ring of track colour, and its centre sits h/2
		// in from the left or right end.
		canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}
}

package com.FENNOTIA.listen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点击切换开/关并通知监听器。setChecked 只改变显示，不通知监听器。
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
		setChecked(!checked);
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认 50x28dp
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		track.set(0, 0, getWidth(), h);
		// 开为绿色，关为灰色，滑块在开时靠右
		paint.setColor(checked ? 0xFF23BA91 : 0xFFBBBBBB);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}
}

/*
 * Title bar built in code: a horizontal, centred LinearLayout holding a back image on the left, a
 * single-line title that takes the remaining width, and a right-hand text button that starts
 * invisible. On each layout pass, onLayout sets the title's left padding so the text sits near the
 * horizontal centre of the screen. Every setter that changes content, image or visibility calls
 * invalidate and requestLayout, so that padding is computed again.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

public class TitleLayout extends LinearLayout {
	/**
	 * 左键
	 */
	private ImageView leftImage;
	/**
	 * 标题名字
	 */
	private TextView centerText;
	/**
	 * 右键
	 */
	private TextView rightText;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	/**
	 * 手机密度
	 */
	private float density;
	/**
	 * 标题和控件间最小间距
	 */
	private int minPadding;

	public TitleLayout(Context context) {
		super(context);
		init(context);
	}

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * dp 转换为像素
	 * 
	 * @param dp
	 */
	private int toPixels(float dp) {
		// Adds 0.5 before truncating, to round to the nearest pixel: 5 dp at density 1.5 gives 7.5
		// + 0.5 = 8.
		return (int) (dp * density + 0.5f);
	}

	private void init(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().density;
		minPadding = toPixels(5f);

		// 整个标题
		this.setGravity(Gravity.CENTER);// 内部组件居中布局
		this.setOrientation(HORIZONTAL);// 横向布局
		this.setBackgroundResource(R.drawable.title_bg);

		/** 左菜单 */
		leftImage = new ImageView(context);
		leftImage.setImageResource(R.drawable.back);
		leftImage.setScaleType(ScaleType.CENTER_INSIDE);
		leftImage.setId(142272241);
		this.addView(leftImage);
		// 中心文字
		centerText = new TextView(context);
		centerText.setText("标题");
		centerText.setSingleLine(true);
		centerText.setEllipsize(TruncateAt.END);
		centerText.setTextColor(getResources().getColor(R.color.white));
		centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// Width 0 with weight 1 lets the title take whatever width the image and the right button
		// leave.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		this.addView(centerText, layoutParams);
		// 右菜单
		rightText = new TextView(context);
		rightText.setId(142272242);
		rightText.setText("right");
		rightText.setTextColor(getResources()
				.getColor(R.color.title_caption_button_text));
		int padding = toPixels(5f);
		rightText.setPadding(padding, padding, padding, padding);
		LayoutParams layoutParamsRight = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsRight.gravity = Gravity.CENTER;
		// This margin is in raw pixels, not converted from dp.
		layoutParamsRight.rightMargin = 10;
		// INVISIBLE keeps the button's space in the row, while setRightVisible(false) uses GONE
		// and gives that space up.
		rightText.setVisibility(View.INVISIBLE);
		this.addView(rightText, layoutParamsRight);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Fallback width in pixels, used if the image has no current drawable.
		int imageWidth = 60;
		Drawable drawable = leftImage.getDrawable().getCurrent();
		if (drawable != null)
			imageWidth = drawable.getIntrinsicWidth();
		// The cast applies to getTextSize alone; the result is then multiplied by the length and
		// halved. Screen 1080, image 96, text size 48 px and 4 characters give 540 - 96 - 96 =
		// 348, which treats each character as one text size wide.
		int cursorOffset = screenWidth / 2 - imageWidth
				- (int) centerText.getTextSize() * centerText.getText().length()/2;
		// Clamped at minPadding (5 dp), so long titles never get less than that gap.
		if (cursorOffset < minPadding) {
			cursorOffset = minPadding;
		}
		centerText.setPadding(cursorOffset, 0, 0, 0);
		super.onLayout(changed, l, t, r, b);
	}

	public void setCenterText(String text) {
		// Concatenating with the empty string turns a null into the text "null" instead of
		// throwing.
		centerText.setText("" + text);
		this.invalidate();
		this.requestLayout();
	}

	public void setEditable(boolean flag) {
		rightText.setEnabled(flag);
		this.invalidate();
		this.requestLayout();
	}

	public void setLeftImageSrc(int resId) {
		leftImage.setImageResource(resId);
		this.invalidate();
		this.requestLayout();
	}

	public void setLeftOnClickListener(OnClickListener listener) {
		leftImage.setOnClickListener(listener);
	}

	public void setLeftVisible(boolean flag) {
		leftImage.setVisibility(flag ? VISIBLE : GONE);
		this.invalidate();
		this.requestLayout();
	}

	public void setRightBackground(int resId) {
		rightText.setBackgroundResource(resId);
		this.invalidate();
		this.requestLayout();
	}

	public void setRightOnClickListener(OnClickListener listener) {
		rightText.setOnClickListener(listener);
	}

	public void setRightText(String text) {
		rightText.setText("" + text);
		this.invalidate();
		this.requestLayout();
	}

	public void setRightVisible(boolean flag) {
		rightText.setVisibility(flag ? VISIBLE : GONE);
		this.invalidate();
		this.requestLayout();
	}
}

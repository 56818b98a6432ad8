/*
 * Shows one string of a list at a time on a single line. run() reposts itself every 10 ms and
 * scrolls 2 px per pass; once the scroll passes the measured text width, it restarts from the
 * right edge with the next string. A string narrower than the space beside the left drawable is
 * left unscrolled, and run() then sends handler message 2 after 2.5 s and runs again after 3 s.
 * pauseMarquee ends the loop, startMarquee restarts it, and setData supplies the list.
 */
package com.FENNOTIA.listen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动textivew 控件
 */
public class MarqueeText extends TextView implements Runnable {

	/**
	 * tex滑动的list
	 */
	private List texts;
	/**
	 * 当前text下标
	 */
	private int textIndex;
	/**
	 * 设置是否停止
	 */
	private boolean paused = false;
	/**
	 * 初始化偏移
	 */
	private final int initialOffset = 0;
	/**
	 * 重置当前的滑动次数
	 */
	private int resetCount;
	/**
	 * 设置滑动宽度
	 */
	private int scrollOffset;
	/**
	 * 设置text 的宽度
	 */
	private int textWidth;
	/**
	 * 左侧Drawable占用的宽度
	 */
	private int leftDrawableOffset = 0;

	// Handle to post message
	Handler handler;

	public MarqueeText(Context context) {
		super(context);
		handler = new MarqueeHandler(this);
		init();
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new MarqueeHandler(this);
		init();
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new MarqueeHandler(this);
		init();
	}

	/**
	 * 加载当前的滑动list的中文字段
	 */
	@SuppressLint("ResourceAsColor")
	final void showNextText() {

		// reset message count
		resetCount = 0;
		textIndex++;

		// Wraps the index, e.g. index 3 with 3 strings becomes 0; run() checks for an empty list
		// first, since size 0 would divide by zero here.
		textIndex = textIndex % texts.size();

		String s = (String) texts.get(textIndex);

		Paint p = getPaint();
		// In run(), this width decides whether to scroll and how far to go before the next string
		// loads.
		textWidth = (int) p.measureText(s);

		setText(s);
		setTag(s);
	}

	/*
	 * 初始设置textview控件
	 */
	public void init() {
		texts = new ArrayList();
		setClickable(true);//设置控件是否可以进行触摸事件处理
		setSingleLine(true);//设置在单行显示文字in
		setEllipsize(TextUtils.TruncateAt.MARQUEE);//设置文本较长时候从哪种，THE去截断文字
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);//文字垂直居中靠左
		setBackgroundColor(Color.parseColor("#ffffff"));//set 滑动布局的背景
		setTextSize(12);//设置字体尺寸
	}

	//开始滑动
	public void startMarquee() {

		paused = false;

		// Removing a pending run first keeps a single loop alive, so repeated starts do not speed
		// up the scrolling.
		removeCallbacks(this);
		post(this);
	}

	/*
	 * 暂停滑动
	 */
	public void pauseMarquee() {
		paused = true;
	}

	@Override
	@SuppressLint("NewApi")
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);

		if (screenState == View.SCREEN_STATE_ON) {
			startMarquee();
		} else {
			pauseMarquee();
		}
	}

	@SuppressLint("ResourceAsColor") @Override
	public void run() {

		if (paused) {
			return;
		}

		// textWidth stays 0 until showNextText first measures a string, so that first run moves
		// the index set by setData from 0 to 1 (back to 0 for a single string).
		if (textWidth < 1) {
			if (texts == null || texts.size() <= 0) {
				return;
			} else {
				showNextText();
			}

		}

		if (textWidth < getWidth() - leftDrawableOffset) {
			scrollOffset = 0;
			scrollTo(scrollOffset, 0);
			setText(getText().toString());
			handler.sendEmptyMessageDelayed(2, 2500);
			postDelayed(this, 3000);
		} else {

			// 2 px per 10 ms is about 200 px/s; a 600 px text in a 400 px view travels from -400
			// to 600, about 5 s.
			scrollOffset += 2;

			scrollTo(scrollOffset, 0);

			// Get the end of text
			if (getScrollX() >= textWidth) {
				// After scrolling past the text's end, scrolling restarts at minus the view width,
				// so the next text enters from the right edge.
				scrollOffset = -getWidth();
				scrollTo(scrollOffset, 0);
				showNextText();

			}
			postDelayed(this, 10);
		}
	}

	/*
	 * 设置show的内容
	 */
	public void setData(List ts) {
		if (ts == null || ts.size() == 0)
			return;

		texts = ts;

		textIndex = 0;

		String s = (String) ts.get(textIndex);

		setText(s);
		setTag(s);
		startMarquee();
	}

	/*
	 * 设置drawable left
	 */
	public void setDrawLeft(Drawable left) {
		// setCompoundDrawables uses the drawable's existing bounds, so they are set first; the fit
		// check in run() subtracts the drawable's width plus 5 px.
		left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
		setCompoundDrawables(left, null, null, null);
		//Text前面的分割
		leftDrawableOffset = left.getMinimumWidth() + 5;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}
}

/*
 * Draws a row of page markers for a ViewFlow. By default these are circles, with the current
 * page's circle drawn over in the fill paint; once both indicator resource ids are set, bitmaps
 * are used instead. measureWidth sizes the row from the flow's page count and also stores offset,
 * which onDraw reads, so marker positions depend on an earlier measure pass. onPageScrolled
 * records the scroll position and flow width and requests a redraw, and onDraw turns these into
 * the selected page index. setViewFlow must come before any scroll callback, because
 * onPageScrolled reads the flow's width without a null check.
 */
package com.FENNOTIA.listen.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.FENNOTIA.listen.R;

public class CircleFlowIndicator extends View implements ViewFlowListener {

	/**
	 * Zero means no bitmap; bitmap mode is chosen only when this and selectResId are both
	 * non-zero.
	 */
	private int unselectResId = 0;
	private Bitmap unselectedBitmap;
	
	private int selectResId = 0;
	private Bitmap selectedBitmap;

	private float radius = 8;

	/**
	 * Paint for the unselected circles; initPaints gives it FILL style, so they are solid discs in
	 * the stroke colour.
	 */
	private final Paint strokePaint;

	private final Paint fillPaint;
	private final Paint bitmapPaint;
	private ViewFlow viewFlow;
	private int scrollPosition = 0;
	/**
	 * Flow width, one page per width, so scrollPosition / viewWidth is the page index; while it is
	 * 0 the index is not updated.
	 */
	private int viewWidth = 0;

	private int currentIndex = 0;

	// derived from the default radius, not from the radius attribute
	private float spacing = radius / 4;
	/**
	 * Extra width computed in measureWidth; onDraw shifts every marker right by half of it.
	 */
	private float offset = 0;

	private Context context = null;

	public CircleFlowIndicator(Context context) {
		super(context);

		this.context = context;

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint = new Paint();

		radius = 8;

		spacing = this.radius / 4;

		initPaints(0xFF23BA91, 0x55000000);

	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		bitmapPaint = new Paint();

		// Attributes are read by index: 0 is the fill colour, 1 the stroke colour, 2 the radius
		// dimension.
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.circleflowindicator);
		int fillColor = attributes.getColor(0, 0xFF23BA91);
		int strokeColor = attributes.getColor(1, 0x55000000);
		this.radius = attributes.getDimension(2, 8);

		initPaints(fillColor, strokeColor);

	}

	/**
	 * Returns specSize under EXACTLY; otherwise the markers' width plus padding, capped at
	 * specSize under AT_MOST. The result is 0 with no flow or no pages, and each call recomputes
	 * offset.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (viewFlow != null) {

				int count = viewFlow.getViewsCount();
				if (count == 0) {
					return 0;

				} else {
					if (unselectResId == 0 || selectResId == 0) {

						// Example with 3 pages, radius 8 and no padding: 48 + 16 + 1 = 65 pixels
						// before offset is added.
						result = (int) (this.getPaddingLeft()
								+ this.getPaddingRight()
								+ (count * 2 * this.radius)
								+ ((count - 1) * this.radius) + 1);

						offset = 0;

						// offset is spacing * (0+1+...+count-1); with spacing 2 and 3 pages that
						// is 6, so 71 in total.
						for (int i = 0; i < count; i++) {
							offset += (i * spacing);
						}

						result += offset;
					} else {
						// Example with 3 pages, unselected width 20 and selected width 24: 40 + 1
						// + 24 + 5 = 70.
						result = this.getPaddingLeft()
								+ this.getPaddingRight()
								+ (count - 1) * unselectedBitmap.getWidth()
								+ 1 + selectedBitmap.getWidth() + 5;

						offset = 0;

						// The selected width is divided by count as an integer before multiplying:
						// 24/3 = 8, and 8*(0+1+2) = 24, so 94 in total.
						for (int i = 0; i < count; i++) {
							offset += selectedBitmap.getWidth() / count * i;
						}

						result += offset;
					}

				}

				if (specMode == MeasureSpec.AT_MOST) {
					result = Math.min(result, specSize);
				}

			} else {
				result = 0;
			}
		}
		return result;
	}

	private void initPaints(int fillColor, int strokeColor) {

		this.strokePaint.setStyle(Paint.Style.FILL);
		this.strokePaint.setColor(strokeColor);

		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(fillColor);

	}

	private int measureHeight(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			if (unselectResId == 0 || selectResId == 0) {
				result = (int) (this.getPaddingTop() + this.getPaddingBottom()
						+ (2 * radius) + 1);
			} else {
				result = this.getPaddingTop() + this.getPaddingBottom() + 1
						+ selectedBitmap.getHeight();
			}

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}

		}

		return result;
	}

	@Override
	public void onPageScrolled(int scrollX, int scrollY, int oldScrollX,
			int oldScrollY) {
		this.scrollPosition = scrollX;
		this.viewWidth = viewFlow.getWidth();
		this.invalidate();
	}

	@Override
	public void onPageSelected(View v, int position) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (viewFlow == null) {
			return;
		}

		final int count = viewFlow.getViewsCount();

		// A single page gets no indicator at all.
		if (count == 0 || count == 1) {
			return;
		}

		if (unselectResId == 0 || selectResId == 0) {
			for (int i = 0; i < count; i++) {
				// Centres are 3*radius + spacing apart; with radius 8, spacing 2 and offset 6 they
				// fall at 11, 37 and 63.
				final float dX = offset / 2 + getPaddingLeft() + radius + i
						* spacing + i * (radius * 2 + radius);

				final float dY = this.getPaddingTop() + radius;

				canvas.drawCircle(dX, dY, radius, strokePaint);
			}

			// the selected index only changes when the scroll rests on a page
			if (viewWidth != 0 && this.scrollPosition % viewWidth == 0) {
				// Example: a scroll of 720 with width 360 selects page 2, while 500 keeps the
				// previous index.
				currentIndex = this.scrollPosition / viewWidth;
			}

			final float cX = offset / 2 + getPaddingLeft() + radius
					+ currentIndex * (radius + radius + radius)
					+ (currentIndex * spacing);
			final float cY = this.getPaddingTop() + radius;

			canvas.drawCircle(cX, cY, radius, fillPaint);

		} else {
			for (int i = 0; i < count; i++) {
				// Left edges step by width + width*i/count in integer math; width 20 and 3 pages
				// give 40 + 13 = 53 for i = 2, before offset and padding.
				final float dX = offset / 2
						+ getPaddingLeft()
						+ unselectedBitmap.getWidth() * i / count
						+ unselectedBitmap.getWidth() * i;

				final float dY = this.getPaddingTop()
						+ unselectedBitmap.getHeight() / 2;

				canvas.drawBitmap(unselectedBitmap, dX, dY, bitmapPaint);
			}

			// the selected index only changes when the scroll rests on a page
			if (viewWidth != 0 && this.scrollPosition % viewWidth == 0) {
				currentIndex = this.scrollPosition / viewWidth;
			}

			final float dX = offset / 2
					+ getPaddingLeft()
					+ unselectedBitmap.getWidth() * currentIndex / count
					+ currentIndex * unselectedBitmap.getWidth();

			final float dY = this.getPaddingTop()
					+ unselectedBitmap.getHeight() / 2;

			canvas.drawBitmap(selectedBitmap, dX, dY, bitmapPaint);

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	public void setFillColor(int fillColor) {
		this.fillPaint.setColor(fillColor);
		this.invalidate();
	}

	public void setSelectIndicatorResid(int selectResId) {
		this.selectResId = selectResId;
		this.selectedBitmap = BitmapFactory.decodeResource(getResources(),
				selectResId);
	}

	public void setStrokeColor(int strokeColor) {

		this.strokePaint.setColor(strokeColor);
		this.invalidate();
	}

	public void setUnselectIndicatorResid(int unselectResId) {
		this.unselectResId = unselectResId;
		this.unselectedBitmap = BitmapFactory.decodeResource(getResources(),
				unselectResId);
	}

	/**
	 * Width is read at attach time and is 0 if the flow has no size yet; the selection then stays
	 * put until onPageScrolled supplies a width.
	 */
	@Override
	public void setViewFlow(ViewFlow view) {
		this.viewFlow = view;
		this.viewWidth = this.viewFlow.getWidth();
		this.invalidate();

	}

	/**
	 * This indicator follows only a ViewFlow, so a ViewFlowGuide is ignored.
	 */
	@Override
	public void setViewFlow(ViewFlowGuide viewFlowGuide) {

	}

}

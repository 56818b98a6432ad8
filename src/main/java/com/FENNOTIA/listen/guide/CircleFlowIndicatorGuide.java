/*
 * Draws a row of page markers for a ViewFlowGuide: circles, with the current one drawn over in the
 * fill paint, or bitmaps once both indicator resource ids are set. Until a guide is attached,
 * three pages are assumed for both measuring and drawing. measureWidth also stores offset, which
 * onDraw uses to place markers, so drawing relies on a prior measure pass. onPageScrolled records
 * the scroll position and the guide's width and requests a redraw; it reads the guide without a
 * null check, so setViewFlow with a guide must come first.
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

public class CircleFlowIndicatorGuide extends View implements ViewFlowListener
{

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
	 * Paint for the unselected circles; initPaints sets FILL style, so they are solid discs in the
	 * stroke colour.
	 */
	private final Paint strokePaint;

	private final Paint fillPaint;
	private final Paint bitmapPaint;
	private ViewFlowGuide viewFlowGuide;
	private int scrollPosition = 0;
	/**
	 * Guide width, one page per width; while it is 0, onDraw does not update currentIndex.
	 */
	private int viewWidth = 0;

	private int currentIndex = 0;

	// derived from the default radius, not from the radius attribute
	private float spacing = radius / 4;
	/**
	 * Set by measureWidth; onDraw shifts every marker right by half of it.
	 */
	private float offset = 0;

	private Context context = null;

	public CircleFlowIndicatorGuide(Context context)
	{
		super(context);

		this.context = context;

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint = new Paint();

		radius = 8;

		spacing = this.radius / 4;

		initPaints(0xFF000000, 0xFF000000);

	}

	public CircleFlowIndicatorGuide(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		bitmapPaint = new Paint();

		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.circleflowindicator);
		// Attributes by index: 0 fill colour (white by default), 1 stroke colour (translucent
		// white by default), 2 radius (default 4).
		int fillColor = attributes.getColor(0, 0xFFFFFFFF);
		int strokeColor = attributes.getColor(1, 0x55FFFFFF);
		this.radius = attributes.getDimension(2, 4);

		initPaints(fillColor, strokeColor);

	}

	private int measureWidth(int measureSpec)
	{
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY)
		{
			result = specSize;
		} else
		{
			// three pages are assumed until a guide is attached
			int count = 3;
			// An attached guide replaces the assumed page count, even when its count is lower.
			if (viewFlowGuide != null)
			{
				count = viewFlowGuide.getViewsCount();
			}
			if (unselectResId == 0 || selectResId == 0)
			{

				// Example with 3 pages, radius 4 and no padding: 24 + 8 + 1 = 33; offset with
				// spacing 2 is 0+2+4 = 6, so 39.
				result = (int) (this.getPaddingLeft()
						+ this.getPaddingRight()
						+ (count * 2 * this.radius)
						+ ((count - 1) * this.radius) + 1);

				offset = 0;

				for (int i = 0; i < count; i++)
				{
					offset += (i * spacing);
				}

				result += offset;
			} else
			{
				// Example with 3 pages, unselected width 20 and selected width 24: 40 + 1 + 24 + 5
				// = 70.
				result = this.getPaddingLeft() + this.getPaddingRight()
						+ (count - 1) * unselectedBitmap.getWidth() + 1
						+ selectedBitmap.getWidth() + 5;

				offset = 0;

				for (int i = 0; i < count; i++)
				{
					// Integer division: 24/3 = 8, so offset is 8*(0+1+2) = 24 and the width is 94.
					offset += selectedBitmap.getWidth() / count * i;
				}

				result += offset;
			}

			if (specMode == MeasureSpec.AT_MOST)
			{
				result = Math.min(result, specSize);
			}

		}
		return result;
	}

	private void initPaints(int fillColor, int strokeColor)
	{

		this.strokePaint.setStyle(Paint.Style.FILL);
		this.strokePaint.setColor(strokeColor);

		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(fillColor);

	}

	private int measureHeight(int measureSpec)
	{
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY)
		{
			result = specSize;
		} else
		{
			// Height fits one marker plus padding and a pixel; radius 4 with no padding gives 9.
			if (unselectResId == 0 || selectResId == 0)
			{
				result = (int) (this.getPaddingTop() + this.getPaddingBottom()
						+ (2 * radius) + 1);
			} else
			{
				result = this.getPaddingTop() + this.getPaddingBottom() + 1
						+ selectedBitmap.getHeight();
			}

			if (specMode == MeasureSpec.AT_MOST)
			{
				result = Math.min(result, specSize);
			}

		}

		return result;
	}

	@Override
	public void onPageScrolled(int scrollX, int scrollY, int oldScrollX,
			int oldScrollY)
	{
		this.scrollPosition = scrollX;
		this.viewWidth = viewFlowGuide.getWidth();
		this.invalidate();
	}

	@Override
	public void onPageSelected(View v, int position)
	{

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int count = 3;

		if (viewFlowGuide != null)
		{
			// Pages are not checked for 0 or 1 here, so a single page still shows its selected
			// marker.
			count = viewFlowGuide.getViewsCount();
		}

		if (unselectResId == 0 || selectResId == 0)
		{
			for (int i = 0; i < count; i++)
			{
				// Centres are 3*radius + spacing apart; with radius 4, spacing 2 and offset 6 they
				// fall at 7, 21 and 35.
				float dX = offset / 2 + getPaddingLeft() + radius + i * spacing
						+ i * (radius * 2 + radius);

				float dY = this.getPaddingTop() + radius;

				canvas.drawCircle(dX, dY, radius, strokePaint);
			}

			// the selected index only changes when the scroll rests on a page
			if (viewWidth != 0 && this.scrollPosition % viewWidth == 0)
			{
				// Example: a scroll of 720 with width 360 selects page 2, while 500 keeps the
				// previous index.
				currentIndex = this.scrollPosition / viewWidth;
			}

			float cX = offset / 2 + getPaddingLeft() + radius
					+ currentIndex * (radius + radius + radius) + currentIndex
					* spacing;
			float cY = this.getPaddingTop() + radius;

			canvas.drawCircle(cX, cY, radius, fillPaint);

		} else
		{
			for (int i = 0; i < count; i++)
			{
				// Left edges step by width + width*i/count in integer math; width 20 and 3 pages
				// give 53 for i = 2, before offset and padding.
				float dX = offset
						/ 2
						+ getPaddingLeft()
						+ unselectedBitmap.getWidth() * i / count
						+ unselectedBitmap.getWidth() * i;

				// Bitmaps are top-aligned at the top padding.
				float dY = this.getPaddingTop();

				canvas.drawBitmap(unselectedBitmap, dX, dY, bitmapPaint);

			}

			// the selected index only changes when the scroll rests on a page
			if (viewWidth != 0 && this.scrollPosition % viewWidth == 0)
			{
				currentIndex = this.scrollPosition / viewWidth;
			}

			// The same left-edge formula as the loop, so the selected bitmap covers the unselected
			// one at currentIndex.
			float dX = unselectedBitmap.getWidth() * currentIndex / count
					+ (offset / 2 + getPaddingLeft())
					+ currentIndex * unselectedBitmap.getWidth();

			float dY = this.getPaddingTop();

			canvas.drawBitmap(selectedBitmap, dX, dY, bitmapPaint);

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	public void setFillColor(int fillColor)
	{
		this.fillPaint.setColor(fillColor);
		this.invalidate();
	}

	public void setSelectIndicatorResid(int selectResId)
	{
		this.selectResId = selectResId;
		this.selectedBitmap = BitmapFactory.decodeResource(getResources(),
				selectResId);
	}

	public void setStrokeColor(int strokeColor)
	{

		this.strokePaint.setColor(strokeColor);
		this.invalidate();
	}

	public void setUnselectIndicatorResid(int unselectResId)
	{
		this.unselectResId = unselectResId;
		this.unselectedBitmap = BitmapFactory.decodeResource(getResources(),
				unselectResId);
	}

	/**
	 * This indicator follows only a ViewFlowGuide, so a ViewFlow is ignored.
	 */
	@Override
	public void setViewFlow(ViewFlow view)
	{
	}

	@Override
	public void setViewFlow(ViewFlowGuide viewFlowGuide)
	{
		this.viewFlowGuide = viewFlowGuide;
		// The width read here is 0 if the guide is not laid out yet; the selection then waits for
		// onPageScrolled.
		this.viewWidth = this.viewFlowGuide.getWidth();
		this.invalidate();
	}

}

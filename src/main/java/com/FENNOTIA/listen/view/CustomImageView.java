/*
 * Draws one bitmap either cropped to a circle or with rounded corners, chosen by the image_type
 * attribute: 0 or unset gives the circle, 1 gives rounded corners. The constructor reads the
 * bitmap and settings from XML attributes. onMeasure stores the view size in viewWidth and
 * viewHeight, and onDraw uses those sizes to build the masked bitmap on every draw. Both masks
 * draw a shape and then the bitmap with SRC_IN, which keeps bitmap pixels only where the shape is
 * opaque. The setters replace the bitmap and request a redraw.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.FENNOTIA.listen.R;

public class CustomImageView extends View {

	/**
	 * onDraw compares type against TYPE_CIRCLE and TYPE_ROUND; any other value draws nothing.
	 */
	private int type;
	private static final int TYPE_CIRCLE = 0;
	private static final int TYPE_ROUND = 1;
	
	private Bitmap bitmap;
	
	private int whitoutWidth;
	
	private int viewWidth;
	private int viewHeight;
	
	public CustomImageView(Context context) {
		this(context, null);
	}
	
	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomImageView, defStyle, 0);
		
		int n = a.getIndexCount();		
		for(int i = 0; i < n; i++) {
			
			int attr = a.getIndex(i);
			switch(attr) {
			// Attributes are handled in the order the TypedArray reports them.
			case R.styleable.CustomImageView_whitout_width :
				
				// The default is 10dp converted to pixels for the display, for example 20px at
				// density 2.
				whitoutWidth = a.getDimensionPixelSize(attr,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
				break;
			case R.styleable.CustomImageView_image_src :
				
				// Decodes the referenced drawable into the bitmap used for both measuring and
				// drawing.
				bitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));
				break;
			case R.styleable.CustomImageView_image_type :
				
				type = a.getInt(attr, 0);
				break;
			}
		} // end of for
		
		a.recycle();
	}
	
	/** 绘制圆角矩形图片 */
	private Bitmap toRoundCorner(Bitmap bitmap) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);  
		
		// The output matches the measured view size, while the rounded rectangle, with 50px corner
		// radii, matches the source bitmap size. Only that rectangle keeps pixels.
		Bitmap output = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(rect, 50, 50, paint);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		canvas.drawBitmap(bitmap, 0, 0, paint);  
		
		return output;
	}
	
	/** 圆形裁剪图片 */
	private Bitmap toCicleBitmap(Bitmap bitmap, int raidus) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		// The value passed in is the output's side length. The circle is centred in it with half
		// that value as radius, so 150 gives a circle of radius 75 at (75, 75).
		Bitmap output = Bitmap.createBitmap(raidus, raidus, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
		canvas.drawCircle(raidus / 2, raidus / 2, raidus / 2, paint);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		canvas.drawBitmap(bitmap, 0, 0, paint);  
		
		return output;
	}
	
	@Override protected void onDraw(Canvas canvas) {
		switch(type) {
		
		case TYPE_CIRCLE: {
			// 图片裁剪
			int raidus = Math.min(viewWidth, viewHeight);
			// The field is replaced by a square copy scaled to the smaller side, so 200 by 150
			// gives 150 by 150. Later draws then start from that copy.
			bitmap = Bitmap.createScaledBitmap(bitmap, raidus, raidus, false);
			canvas.drawBitmap(toCicleBitmap(bitmap, raidus), 0, 0, null);
			break;
		}
		case TYPE_ROUND : {
			
			canvas.drawBitmap(toRoundCorner(bitmap), 0, 0, null);
			break;
		}
		}
	}
	
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);  
	    int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec); 
	    
		if(specModeWidth == MeasureSpec.EXACTLY) { // match_parent , accurate
			viewWidth = specSizeWidth;
		} else {
			
			// When the width is not exact, the wanted size is the bitmap width plus horizontal
			// padding, capped by the spec size in AT_MOST mode. The bitmap must already be set
			// here.
			int desrireWidth = getPaddingLeft() + getPaddingRight() + bitmap.getWidth();
			if(specModeWidth == MeasureSpec.AT_MOST) {
				viewWidth = Math.min(desrireWidth, specSizeWidth);
			}
		}
		
		int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);  
	    int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec); 
		
		if(specModeHeight == MeasureSpec.EXACTLY) { // match_parent , accurate
			viewHeight = specSizeHeight;
		} else {
			
			// Height follows the same rule, and an unspecified height takes the wanted size as it
			// is.
			int desrireWidth = getPaddingTop() + getPaddingBottom() + bitmap.getHeight();
			if(specModeHeight == MeasureSpec.AT_MOST) {
				viewHeight = Math.min(desrireWidth, specSizeHeight);
			} else {
				viewHeight = desrireWidth;
			}
		}
		
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	/** 设置绘制图片 */
	public void setBackgroundBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// invalidate only redraws; the size from the last onMeasure is kept.
		invalidate();
	}
	
	/** 设置图片id */
	public void setImageResource(int resuorceId) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), resuorceId);
		// Same as setBackgroundBitmap, but decodes the bitmap from a resource id first.
		invalidate();
	}
	
}

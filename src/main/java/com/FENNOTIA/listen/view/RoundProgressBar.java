/*
 * An ImageView that shows a download state. onDraw maps downState to a drawable and, only for
 * state 1, draws a progress ring on the canvas through drawProgress. Colours, sizes, max, text
 * visibility and style come from the RoundProgressBar attributes. setProgress clamps to max and
 * calls postInvalidate, which works off the UI thread; the other setters only store their values,
 * which show at the next redraw. Style 0 draws a stroked arc with a percentage label, and style 1
 * draws a filled wedge.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.FENNOTIA.listen.R;

/**
 * 图形环绕进度条
 */
public class RoundProgressBar extends ImageView {
	// 画笔
    private Paint paint = new android.graphics.Paint();
    // 环形颜色
    private int cricleColor;
    private Paint bgPaint;
    // 圆环进度颜色
    private int cricleProgressColor;
    // 圆环显示百分比的颜色
    private int textColor;
    private int downState;
    // 圆环显示百分比的大小
    private float textSize;
    // 环形的宽度
    private float roundWidth;
    //最大值
    private int max;
    //当前进度
    private int progress;
    //文字是否显示
    private boolean showText;
    //样式
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Indexes follow the attribute order in R.styleable.RoundProgressBar; colour defaults are
        // packed ARGB ints, and dimension defaults are in pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        cricleColor = a.getColor(0, -65536);
        cricleProgressColor = a.getColor(1, -16711936);
        textColor = a.getColor(3, -16711936);
        textSize = a.getDimension(4, 15);
        roundWidth = a.getDimension(2, 3);
        max = a.getInteger(5, 100);
        showText = a.getBoolean(6, true);
        style = a.getInt(7, 0);
        // Recycling hands the array back to the framework, so it is not read after this point.
        a.recycle();
    }

    public void  drawProgress (Canvas canvas){

        /**
         * 判读downState的状态 设置图片的状态
         * 0 未下载
         * 1 下载中
         * 2 下载暂停
         * 3 下载完成
         * 4 删除当前文件
         * -1 下载中出现问题
         */

        if(downState==2){
          // onDraw calls this method only in state 1, so this branch runs only when a caller
          // invokes drawProgress directly.
          setImageResource(R.drawable.round_progress_paused);
        }else{
        	// 获取控件的中点
            int centre = getWidth()/2;
            //获得当前的半径
            int radius = (int) (centre - roundWidth / 2);

            // The ring is centred at (centre, centre), so a square view is assumed; e.g. width 100
            // and roundWidth 3 give centre 50 and radius (int) 48.5 = 48.
            paint.setColor(cricleColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            paint.setAntiAlias(true);
            //先画一个圆
            canvas.drawCircle(centre, centre, radius, paint);//画出圆环

            //设置画笔的宽度
            paint.setStrokeWidth(0);
            //设置进度显示文字的颜色
            paint.setColor(textColor);
            //设置转换文字的尺寸
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            //获得当前的百分比
            int percent = (int)(((float)progress / (float)max) * 100);

            // percent truncates, e.g. progress 37 of max 200 gives 18.5, shown as 18%; the
            // measured label width centres it horizontally below.
            float f = paint.measureText(percent + "%");
            //显示文字
            if (showText && downState == 1 && style == 0) {
                // The baseline sits textSize/2 - 4 px below the centre so the digits look
                // vertically centred.
                canvas.drawText(percent + "%", centre - f / 2, centre + textSize / 2 - 4, paint);
            }
            paint.setStrokeWidth(5);
            paint.setColor(cricleProgressColor);
           //在外边画上一圈空的圆环
            RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

            if(bgPaint == null){
                bgPaint = new Paint();
            }
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setStrokeWidth(5);
            bgPaint.setColor(Color.GRAY);
            // A full grey circle starting at 270 degrees, the top, forms the track that the
            // progress arc is drawn over.
            canvas.drawArc(oval, 270, 360, false, bgPaint);

            switch (style) {
                case 0:
                	// 中间是空心的                    
                    paint.setStyle(Paint.Style.STROKE);
                    // Integer sweep: progress 25 of max 100 gives 90 degrees clockwise from the
                    // top; a max of 0 makes this division throw ArithmeticException.
                    canvas.drawArc(oval, 270, 360 * progress / max, false, paint);  //根据进度画圆弧
                    break;
                case 1:
                	// 中间是实体               
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    if(progress!=0) {
                    	// useCenter true draws a pie wedge; zero progress is skipped, so no empty
                    	// wedge is drawn.
                    	canvas.drawArc(oval, 270, 360*progress/max, true, paint); 
                    }
                    break;
            }
        }
    }

    public int getCricleColor() {
        return cricleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public int getDownState() {
		return downState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}

	public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if(max < 0){
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw, and values above max are clamped, e.g. 150 with max 100 stores 100;
     * this method and the max accessors lock on the view.
     */
    public synchronized void setProgress(int progress) {
        if(progress < 0){
            throw new IllegalArgumentException("progress not less than 0");
        }
        if(progress > max){
            progress = max;
        }
        if(progress <= max){
            this.progress = progress;
            postInvalidate();
        }

    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw paints the current drawable first, so a drawable set below appears on a
        // later pass; in state 1 the ring is drawn over what is already painted.
        super.onDraw(canvas);
        setImageResource(R.color.white);
        if(downState == 0){
            setImageResource(R.drawable.download_none);
        }else if(downState == 1){
            drawProgress(canvas);
        }else if(downState == 2){
            setImageResource(R.drawable.round_download_paused);
        }else if(downState == 3){
            setImageResource(R.drawable.download_paused);
        }else if(downState == 4){
            setImageResource(R.drawable.download_waiting);
        }else if(downState == -1){
            setImageResource(R.drawable.download_error_state);
        }else{
            setImageResource(R.drawable.download_none);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int layoutWidth;
        int heightSpecMode;
        int heightSpecSize;
        int layoutHeight;

        if (widthSpecMode != MeasureSpec.EXACTLY) {
            layoutWidth = getPaddingLeft() + getPaddingRight() + getWidth();
            if (widthSpecMode == MeasureSpec.AT_MOST)
                Math.min(layoutWidth, widthSpecSize);
        }

        heightSpecMode     = MeasureSpec.getMode(heightMeasureSpec);
        heightSpecSize     = MeasureSpec.getSize(heightMeasureSpec);
        // Width starts as the height spec size and becomes the width spec size only when the
        // height is EXACTLY.
        int measuredWidth  = heightSpecSize;
        int measuredHeight;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSpecSize;
            measuredWidth = widthSpecSize;
        } else {
            // getHeight() is the size from the last layout, 0 before the first one; e.g. AT_MOST
            // 300 with 10 px padding and no prior layout gives height 10, while UNSPECIFIED gives
            // 0.
            layoutHeight = getPaddingTop() + getPaddingBottom() + getHeight();
            measuredHeight = heightSpecMode == MeasureSpec.AT_MOST ? Math.min(layoutHeight, heightSpecSize) : 0;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

}

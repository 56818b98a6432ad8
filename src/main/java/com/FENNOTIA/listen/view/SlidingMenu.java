/*
 * Slides one content view sideways to uncover a left menu or a right detail view by moving the
 * content's own scrollX: negative shows the menu, positive shows the detail. centerLayout follows
 * it at a 20 px offset. onInterceptTouchEvent claims horizontal drags that the leftEnabled and
 * rightEnabled flags allow. onTouchEvent moves the content with the finger and, on release, picks
 * an end by velocity or by the halfway point; a Scroller then animates it through computeScroll.
 * The context must be an Activity, and setCenterView and setLeftView must run before touches or
 * toggleMenu, since contentView and menuView are used without null checks.
 */
package com.FENNOTIA.listen.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.DisplayUtils;

/**
 * 滑动view
 */
public class SlidingMenu extends RelativeLayout {
    
    
    /**
     * Uncovered when contentView is scrolled to minus this view's laid-out width; that width reads
     * 0 until layout.
     */
    private View menuView;
    
    private View contentView;
    
    private Scroller scroller;
    
    private View detailView;
    
    private int screenWidth;
    
    private int screenHeight;
    
    private VelocityTracker velocityTracker;
    
    private int touchSlop;
    
    private float lastTouchX;
    
    private float lastTouchY;
    
    /**
     * Reset to false on each DOWN and set once a drag qualifies; onTouchEvent moves and settles
     * the content only while it is true.
     */
    private boolean intercepting = true;
    
    /**
     * Holds the enable flags saved when toggleMenu opens the menu; they are restored when the menu
     * closes.
     */
    private boolean savedLeftEnabled = true;
    
    private boolean savedRightEnabled = false;
    
    /**
     * Set when toggleMenu opens the menu, so only the matching close restores the saved flags, and
     * does so once.
     */
    private boolean leftRestoreNeeded = false;
    
    private boolean rightRestoreNeeded = false;
    
    /**
     * Decides which side responds to drags; onInterceptTouchEvent checks left first, so with both
     * true only the left rules apply there.
     */
    private boolean leftEnabled = true;
    
    private boolean rightEnabled = false;

    private Context context;
    
    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlidingMenu(Context context) {
        super(context);
        init(context);
    }

    private RelativeLayout centerLayout ;

    private void init(Context context) {

    	this.context  = context ;
    	centerLayout = new RelativeLayout(context); 
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        
        // A context that is not an Activity makes this cast throw ClassCastException.
        Activity activity = (Activity) context;
        
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        LayoutParams centerParam = new LayoutParams(screenWidth, screenHeight);
        centerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerLayout.setLayoutParams(centerParam);
    }
    
    private int getDetailViewWidth() {
        return detailView == null ? 0 : detailView.getWidth();
    }
    
    private int getMenuViewWidth() {
        return menuView == null ? 0 : menuView.getWidth();
    }
    
    public void toggleMenu() {
    	// Each call flips the global AppConstants.debugLog flag, whatever the menu does.
    	if(AppConstants.debugLog ){
    		AppConstants.debugLog = false ;
    	}else{
    		AppConstants.debugLog = true ;
    	}
    	
        int width = menuView.getWidth();
        int currentScrollX = contentView.getScrollX();
        
        // Only the two rest positions toggle. From 0 the content scrolls by minus the menu width
        // and only the left side is enabled; from minus the width it scrolls back by the width and
        // the saved flags return. A position in between changes nothing.
        if (currentScrollX == 0) {
            menuView.setVisibility(View.VISIBLE);
            animateScrollTo(-width);
            savedLeftEnabled = leftEnabled;
            savedRightEnabled = rightEnabled;
            leftRestoreNeeded = true;
            setSideEnabled(true, false);
        } else if (currentScrollX == -width) {
            animateScrollTo(width);
            if(leftRestoreNeeded){
            	leftRestoreNeeded = false ;
                setSideEnabled(savedLeftEnabled, savedRightEnabled);
            }
        }
    }   
    
    // scrolls the content view by dx from its current position
    void animateScrollTo(int dx) {
        // startScroll takes deltas, so dx is relative; the vertical delta passed is the current
        // scrollY, which is 0 while nothing scrolls vertically. invalidate() leads to
        // computeScroll, which applies each step.
        int currentScrollX = contentView.getScrollX();
        scroller.startScroll(currentScrollX, contentView.getScrollY(),
                dx, contentView.getScrollY(), 500);
        invalidate();
    }
    
    public void setSideEnabled(boolean leftEnabled, boolean rightEnabled) {
        this.leftEnabled = leftEnabled;
        this.rightEnabled = rightEnabled;
    }
    
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()){
            if(scroller.computeScrollOffset()) {
                // Each frame copies the Scroller position into contentView and places centerLayout
                // 20 px nearer zero when negative (e.g. -300 gives -280) or 20 px lower otherwise;
                // invalidate() asks for the next frame until the scroll finishes.
                int oldX = contentView.getScrollX();
                int oldY = contentView.getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();

                if (oldX != x || oldY != y) {
                    if(contentView !=null) {
                        contentView.scrollTo(x, y);
                        if(x<0) {
                            centerLayout.scrollTo(x+20, y);

                        }else{

                            centerLayout.scrollTo(x-20, y);
                        }
                    }
                }
                invalidate();
            }
        }

    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch(action) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = x;
            lastTouchY = y;
            intercepting = false;
            // On DOWN the side that may be revealed is made visible; with the right side enabled,
            // the menu is hidden and the detail view shown.
            if(leftEnabled){
            	menuView.setVisibility(View.VISIBLE);
            }
            if(rightEnabled){
            	menuView.setVisibility(View.INVISIBLE);
            	detailView.setVisibility(View.VISIBLE);
            }

            break;
        case MotionEvent.ACTION_MOVE:
            float delta = x - lastTouchX;
            float dx = Math.abs(x - lastTouchX);
            float dy = Math.abs(y - lastTouchY);
            // A drag counts only past the touch slop and when it is more horizontal than vertical.
            // In left mode it is taken if the menu is already partly open or the finger moves
            // right, and right mode mirrors this. lastTouchX moves to the intercept point so the
            // first step in onTouchEvent starts there.
            if (dx > touchSlop && dx > dy) {
                if(leftEnabled){
                    if (contentView.getScrollX() < 0.0f) {
                        intercepting = true;
                        lastTouchX = x;
                    } else {
                        if(delta > 0) {
                            intercepting = true;
                            lastTouchX = x;
                        }
                    }
                } else if (rightEnabled) {
                    if (contentView.getScrollX() > 0.0f) {
                        intercepting = true;
                        lastTouchX = x;
                    } else {
                        if (delta < 0) {
                            intercepting = true;
                            lastTouchX = x;
                        }
                    }
                }
            }
            break;
        }
        
        return intercepting;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops a running animation so the finger takes over at the current
            // position.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchX = x;
            lastTouchY = y;
            // Returning false on DOWN declines the gesture: a touch on the menu area while it is
            // fully open, or right of the menu width at the detail width; with no detail view that
            // width reads 0, so the resting position matches too.
            if (contentView.getScrollX() == -getMenuViewWidth() && lastTouchX < getMenuViewWidth()) {
                return false;
            }
            if (contentView.getScrollX() == getDetailViewWidth() && lastTouchX > getMenuViewWidth()) {
                return false;
            }
            break;
        
        case MotionEvent.ACTION_MOVE:
            if (!intercepting) {
                break;
            }
            // delta is the previous x minus the current x, so a finger moving right lowers scrollX
            // and moves the content right, uncovering the menu.
            float delta = lastTouchX - x;
            lastTouchX = x;
            float newScrollX = contentView.getScrollX() + delta;
            
            if(leftEnabled && newScrollX>0) {
                newScrollX = 0;

            }
            if(rightEnabled && newScrollX<0){
            	newScrollX = 0 ;
            }
            
            // keep the content within the open menu / detail range
            if(delta<0 && contentView.getScrollX()<0) {
                // These bounds apply only once the content is already off zero: with a 600 px menu
                // at -580 and a 50 px move right, -630 is held at -600.
                newScrollX = newScrollX > 0 ? 0 : Math.max(newScrollX,-getMenuViewWidth());
            } else if (delta >0 && contentView.getScrollX()>0){
                newScrollX = newScrollX < 0 ? 0 : Math.min(newScrollX,getDetailViewWidth());
            }
            
            if(contentView !=null) {
                contentView.scrollTo((int)newScrollX, contentView.getScrollY());

                if(newScrollX<0){

                    centerLayout.scrollTo((int)newScrollX+20, contentView.getScrollY());
                }else{

                    centerLayout.scrollTo((int)newScrollX-20, contentView.getScrollY());
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (!intercepting) {
            	break;
            }
            VelocityTracker tracker = velocityTracker;
            // Velocity is in px per 100 ms, so the ±50 thresholds mean 500 px/s.
            tracker.computeCurrentVelocity(100);
            float xVelocity = tracker.getXVelocity();
            int startX = contentView.getScrollX();
            // finalX is a delta for animateScrollTo, not a position: e.g. a 600 px menu and startX
            // -200 with a fast rightward fling give -400, ending at -600.
            int finalX = 0;
            if(xVelocity > 50) {
                if(startX <=0 && leftEnabled){
                    finalX = -getMenuViewWidth() - startX;
                }
            }else if (xVelocity < -50) {
                if(startX<=0 && leftEnabled) {
                    finalX = -startX;
                    if(leftRestoreNeeded){
                        leftRestoreNeeded = false;
                        setSideEnabled(savedLeftEnabled, savedRightEnabled);
                    }
                }
            }else if (startX < -getMenuViewWidth() / 2  ) {
                if(startX<=0 && leftEnabled) {
                    finalX = -getMenuViewWidth() - startX;
                }
            }else if (startX >= -getMenuViewWidth() / 2) {
                if(startX<=0 && leftEnabled){
                    finalX = -startX;
                    if(leftRestoreNeeded){
                        leftRestoreNeeded = false;
                        setSideEnabled(savedLeftEnabled, savedRightEnabled);
                    }
                }

            }
            // The right-side block runs after the left one, so at startX 0 with both sides enabled
            // its finalX replaces the left result.
            if(startX >= 0  && rightEnabled){
                if (xVelocity < -50) {
                    finalX = getDetailViewWidth() - startX;
                } else if(xVelocity > 50){
                    finalX = -startX;
                    if(rightRestoreNeeded) {
                        rightRestoreNeeded = false ;
                        setSideEnabled(savedLeftEnabled, savedRightEnabled);
                    }
                }else if (startX > getDetailViewWidth() / 2) {
                    finalX = getDetailViewWidth() - startX;
                } else if (startX <= getDetailViewWidth() / 2) {
                    finalX = -startX;
                    if(rightRestoreNeeded){
                        rightRestoreNeeded = false;
                        setSideEnabled(savedLeftEnabled, savedRightEnabled);
                    }
                }

            }
            animateScrollTo(finalX);
            break;
        }
        return true;
    }

    @Override
    public void scrollTo(int scrollX, int scrollY) {
        super.scrollTo(scrollX, scrollY);
        postInvalidate();
    }
    
    public void setCenterView(View child) {

        LayoutParams contentParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The same params object serves both the placeholder inside centerLayout and centerLayout
        // itself, both screen-sized and centred.
        LayoutParams centerParam = new LayoutParams(screenWidth, screenHeight);
        centerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        View view = new View(context);

        centerLayout.addView(view, centerParam);

        // centerLayout gets a parent here, so a second call would make addView throw
        // IllegalStateException.
        addView(centerLayout, centerParam);
        addView(child, contentParam);
        this.contentView = child;
        // bringToFront lifts the content above the children added so far; views added later are
        // drawn above it.
        this.contentView.bringToFront();
    }
    
    public void setLeftView(View menuChild) {
        int margin = DisplayUtils.dpToPx(context, 108);
    	// The menu takes the screen width minus 108 dp, converted by DisplayUtils.dpToPx, at full
    	// height.
    	LayoutParams param = new LayoutParams(screenWidth- margin, LayoutParams.MATCH_PARENT);
        addView(menuChild, param);
        this.menuView = menuChild;

    }
    
    public void setRightView(View detailChild) {
        // The detail view is as wide as its content and pinned to the right edge, so a positive
        // scrollX up to its width uncovers it.
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(detailChild, param);
        this.detailView = detailChild;
        
    }
}

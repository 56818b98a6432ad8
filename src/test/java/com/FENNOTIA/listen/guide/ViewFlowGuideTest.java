/*
 * Shows the guide in a plain activity and pages through it with synthetic touch swipes. GuideView
 * is a singleton, so createView must build the view before showWithMode acts on it. Each swipe
 * moves one page, and only a tap on the last page ends the guide by starting an animation on the
 * flow.
 */
package com.FENNOTIA.listen.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.FENNOTIA.listen.GuideView;
import com.FENNOTIA.listen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewFlowGuideTest {

	private void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		// DOWN at x 300, three MOVEs and UP at x 20, 20 ms apart at y 100: a 280-pixel leftward
		// drag, after which the idle lets the scroll settle.
		int[] xs = { 300, 250, 150, 20, 20 };
		for (int k = 0; k < xs.length; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, action, xs[k], 100, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void guideSwipesThroughPagesAndLastPageTapLeaves() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View guide = GuideView.getInstance().createView(activity, null);
		activity.setContentView(guide);
		GuideView.getInstance().showWithMode(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, guide.getVisibility());

		ViewFlowGuide flow = (ViewFlowGuide) guide.findViewById(R.id.guideFlowView);
		assertEquals(3, flow.getViewsCount());
		swipeLeft(flow);
		assertEquals(flow.getChildAt(1), flow.getSelectedView());
		// A scroll of one page width means the second page is fully in view.
		assertEquals(flow.getWidth(), flow.getScrollX());
		// the middle page does not end the guide, the last one does
		flow.getSelectedView().performClick();
		assertNull(flow.getAnimation());
		swipeLeft(flow);
		flow.getSelectedView().performClick();
		assertNotNull(flow.getAnimation());
	}
}

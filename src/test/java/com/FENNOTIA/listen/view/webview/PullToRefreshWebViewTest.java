/*
 * Shows a PullToRefreshWebView as an activity's content and feeds it vertical drags at x = 100 to
 * check when its refresh listener runs. It must not run for a short pull, must run once for a long
 * one, and must not run again until onRefreshComplete. A listener that takes a view must also be
 * handed this view.
 */
package com.FENNOTIA.listen.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshWebViewTest {

	private PullToRefreshWebView show() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshWebView view = new PullToRefreshWebView(activity);
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	private void drag(View view, float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int k = 0; k < ys.length; k++) {
			// The first point is DOWN, the last is UP and the rest are MOVE; drag(view, 10, 30,
			// 40, 40) pulls 30 px and lifts at rest.
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share one down time and are 20 ms apart, with no meta state.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, action, 100, ys[k], 0));
		}
	}

	@Test
	public void pullCallsListenerAndCompleteEndsRefresh() {
		PullToRefreshWebView view = show();
		final int[] calls = { 0 };
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				calls[0]++;
			}
		});
		// a short pull does not refresh
		drag(view, 10, 30, 40, 40);
		assertEquals(0, calls[0]);
		// A 390 px pull, from 10 to 400, is long enough to start a refresh.
		drag(view, 10, 60, 300, 400, 400);
		assertEquals(1, calls[0]);
		assertEquals(View.VISIBLE, view.getLoadingLayoutProxy().getVisibility());
		// no second refresh while one runs
		drag(view, 10, 60, 300, 400, 400);
		assertEquals(1, calls[0]);

		view.onRefreshComplete();
		// onRefreshComplete hides the header, and the next long pull refreshes again.
		assertEquals(View.GONE, view.getLoadingLayoutProxy().getVisibility());
		drag(view, 10, 60, 300, 400, 400);
		assertEquals(2, calls[0]);
	}

	@Test
	public void listenerTakingTheViewGetsIt() {
		final PullToRefreshWebView view = show();
		final Object[] got = { null };
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				got[0] = refreshView;
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("12:00");
			}
		});
		drag(view, 10, 60, 300, 400, 400);
		assertSame(view, got[0]);
		// The label set inside the listener shows under the refreshing text, on the next line.
		assertEquals("正在刷新...\n12:00", view.getLoadingLayoutProxy().getText().toString());
	}
}

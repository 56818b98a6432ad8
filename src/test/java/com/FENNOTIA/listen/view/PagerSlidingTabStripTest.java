/*
 * Checks that PagerSlidingTabStrip and PagerSlidingTabStripMyLevel make one tab per page of a
 * three-page adapter, that a tab click moves the pager, and that a drag moves the strip's current
 * position. bind places the strip, 80 px high, above the pager, 400 px high, binds them, and runs
 * the main looper so the layout and the tabs are built. swipeBack drags by one full width in two
 * halves, then idles for one second so the pager settles. The tests read the strips' tabsContainer
 * and currentPosition fields directly.
 */
package com.FENNOTIA.listen.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.time.Duration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

	/** Three text pages titled A, B, C. */
	static class Pages extends PagerAdapter {
		public int getCount() { return 3; }
		/**
		 * Gives "A", "B" and "C" for positions 0 to 2; position 3 would throw.
		 */
		public CharSequence getPageTitle(int position) { return "ABC".substring(position, position + 1); }
		public boolean isViewFromObject(View view, Object object) { return view == object; }
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(container.getContext());
			// The page adds itself and is also returned, so the identity check in isViewFromObject
			// matches it.
			container.addView(page);
			return page;
		}
		public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
	}

	/** Lays out the strip above a pager and binds them as the screens do. */
	private ViewPager bind(PagerSlidingTabStrip strip, Activity activity) {
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new Pages());
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// -1 is MATCH_PARENT, so both views span the activity's width.
		root.addView(strip, new LinearLayout.LayoutParams(-1, 80));
		root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
		activity.setContentView(root);
		strip.setViewPager(pager);
		// Runs the main-thread tasks still pending from setContentView and setViewPager.
		shadowOf(Looper.getMainLooper()).idle();
		return pager;
	}

	/** Drags the pager back by one page, half a page at a time, as a finger would. */
	private void swipeBack(ViewPager pager) {
		pager.beginFakeDrag();
		// A positive offset drags the content right, toward the previous page.
		pager.fakeDragBy(pager.getWidth() / 2f);
		pager.fakeDragBy(pager.getWidth() / 2f);
		pager.endFakeDrag();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void tabsFollowPagerAndClickChangesPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
		final int[] selected = { -1 };
		// Set before binding; the test expects the strip to pass the pager's selections on to this
		// listener.
		strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected[0] = position;
			}
		});
		ViewPager pager = bind(strip, activity);
		assertEquals(3, strip.tabsContainer.getChildCount());
		assertEquals("B", ((TextView) strip.tabsContainer.getChildAt(1)).getText().toString());

		// The one-second idle lets the pager's scroll to page 2 finish before the asserts.
		strip.tabsContainer.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, selected[0]);

		swipeBack(pager);
		// A back swipe from page 2 lands on page 1, and the strip follows it.
		assertEquals(1, strip.currentPosition);
		assertEquals(1, selected[0]);
	}

	@Test
	public void myLevelStripUsesItsOwnHelpers() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PagerSlidingTabStripMyLevel strip = new PagerSlidingTabStripMyLevel(activity);
		ViewPager pager = bind(strip, activity);

		strip.tabsContainer.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, pager.getCurrentItem());
		swipeBack(pager);
		assertEquals(1, strip.currentPosition);
	}
}

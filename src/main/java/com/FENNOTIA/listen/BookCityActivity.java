/*
 * Shows the book-city tab screen: a tab strip over a ViewPager whose pages come from
 * HomePagerAdapter, with toolbar buttons above. Search and download open their own activities. The
 * bookshelf button switches MainActivity's tab host to the bookshelf and drives that screen's
 * static fragment and radio state. Each button also logs an analytics event and a StatService
 * event.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;

import com.FENNOTIA.listen.adapter.HomePagerAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.sliding.fragment.LeftFragment;
import com.FENNOTIA.listen.view.PagerSlidingTabStrip;
import com.FENNOTIA.listen.view.SelfViewPager;
import com.tencent.stat.StatService;

public class BookCityActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Static and set again in each initViews, so it holds the pager of the most recently created
	 * instance.
	 */
	public static SelfViewPager viewPager;

	private Button searchButton;
	private Button downloadButton;
	private Button bookshelfButton;
	private PagerSlidingTabStrip tabStrip;
	private HomePagerAdapter pagerAdapter;

	private void initViews() {
		tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		viewPager = (SelfViewPager) this.findViewById(R.id.pager);

		searchButton = (Button) this.findViewById(R.id.toolbar_search_button);
		downloadButton = (Button) this.findViewById(R.id.toolbar_download_button);
		bookshelfButton = (Button) this.findViewById(R.id.toolbar_bookshelf_button);

		searchButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		bookshelfButton.setOnClickListener(this);

		// region ~ Init Fragment
		this.pagerAdapter = new HomePagerAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(this.pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// Per ViewPager behaviour, up to three pages on each side of the current one stay alive
		// instead of being recreated.
		viewPager.setOffscreenPageLimit(3);
		// region ~ End ~
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main_title);
		this.initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so this override handles none of
		// them.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_search_button: {
			Intent intent = new Intent(this, SearchActivity.class);
			this.startActivity(intent);
			Analytics.getInstance().event(this, "Search_label");
			StatService.trackCustomEvent(this, "Search_label");
		}
			break;
		case R.id.toolbar_download_button: {
			Intent intent = new Intent(this, MyDownAct.class);
			this.startActivity(intent);
			Analytics.getInstance().event(this, "bookcity_mydownload");
			StatService.trackCustomEvent(this, "bookcity_mydownload");
		}
			break;
		case R.id.toolbar_bookshelf_button: {
			// Uses static state from MainActivity, BookShelfFragmentActivity and LeftFragment, so
			// each of those must already be initialised when this button is tapped.
			MainActivity.tabHost.setCurrentTabByTag("bookshelf");
			((RadioButton) MainActivity.tabGroup.getChildAt(0)).toggle();
			// Index 3 is passed on as the shelf type of a new BookShelfCenterFragment; this needs
			// BookShelfFragmentActivity's onCreate to have set its static context.
			BookShelfFragmentActivity.showCenterFragment(3);
			LeftFragment.historyRadio.setChecked(true);
			// The event name logged here is "bookcity_downloading_allpause", even though the tap
			// is on the bookshelf button.
			Analytics.getInstance().event(this,
					"bookcity_downloading_allpause");
			StatService.trackCustomEvent(this,
					"bookcity_downloading_allpause");
		}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this,
				BookCityActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this,
				BookCityActivity.class.getName());
		StatService.onResume(this);
	}
}

/*
 * Downloads screen with two pages, finished downloads and downloads in progress, hosted in a
 * ViewPager with a tab strip and two extra tab buttons. initViews creates one DownDoneFragment and
 * one DownningFragment in the same order as tabTitles and wires them through MyDownPagerAdapter.
 * The edit button acts on whichever page is shown: it switches the label between 编辑 and 完成, sets a
 * static mode flag on that page's adapter class, shows or hides the fragment's static bottom bar
 * and refreshes the list.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.FENNOTIA.listen.adapter.BookListAdapter3;
import com.FENNOTIA.listen.adapter.ChapterAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.fragment.DownDoneFragment;
import com.FENNOTIA.listen.fragment.DownningFragment;
import com.FENNOTIA.listen.view.PagerSlidingTabStrip;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

// 下载activity
public class MyDownAct extends FragmentActivity implements View.OnClickListener {

	/**
	 * Index 0 and 1 must match the order fragments are added in initViews and the page numbers
	 * checked in onClick.
	 */
	private static final String[] tabTitles = { "已下载", "正在下载" };

	private TextView backView;
	/**
	 * Static, so it is shared by every instance of this activity and rebound each time initViews
	 * runs.
	 */
	public static TextView editButton;
	TextView downloadedTab, downloadingTab;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private MyDownPagerAdapter pagerAdapter;
	private Fragment downloadedFragment;
	Fragment downloadingFragment;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private void initViews() {
		backView = (TextView) findViewById(R.id.iv_back);
		editButton = (TextView) findViewById(R.id.myDown_edit);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.myDown_tabs);
		pager = (ViewPager) findViewById(R.id.myDown_viewPager);
		downloadedTab = (TextView) findViewById(R.id.myDown_downloadedTab);
		downloadingTab = (TextView) findViewById(R.id.myDown_downloadingTab);
		// The finished tab starts highlighted in white on green to match page 0, which is selected
		// below; the downloading tab keeps its layout colors.
		downloadedTab.setTextColor(0xffffffff);
		downloadedTab.setBackgroundColor(0xff2cba91);
		downloadedTab.setOnClickListener(this);
		downloadingTab.setOnClickListener(this);
		// 初始化fragment
		downloadedFragment = new DownDoneFragment();
		downloadingFragment = new DownningFragment();
		// The order here fixes the page positions: 0 is finished, 1 is in progress.
		fragments.add(downloadedFragment);
		fragments.add(downloadingFragment);
		pagerAdapter = new MyDownPagerAdapter(this,
				this.getSupportFragmentManager(), fragments, tabTitles);
		pager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(pager);
		// Page changes are reported through the tab strip's listener, which is set after
		// setViewPager.
		MyDownPageChangeListener chageListener = new MyDownPageChangeListener(
				this);
		tabStrip.setOnPageChangeListener(chageListener);
		pager.setCurrentItem(0);
		backView.setOnClickListener(this);
		editButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			MyDownAct.this.finish();
			break;
		case R.id.myDown_downloadedTab:
			pager.setCurrentItem(0);
			break;
		case R.id.myDown_downloadingTab:
			pager.setCurrentItem(1);
			break;
		case R.id.myDown_edit:
			// Edit acts only on the current page and does nothing when that page's list is empty,
			// e.g. an empty finished list leaves the label at 编辑 and the bar hidden.
			int pos = pager.getCurrentItem();
			if (pos == 0) {
				ArrayList result3 = ((DownDoneFragment) downloadedFragment)
						.getDownloadedList();
				if (result3.size() != 0) {
					if (editButton.getText().toString().equals("编辑")) {
						editButton.setText("完成");
						// BookListAdapter3.mode is static, so 1 puts every instance of that
						// adapter into edit mode and the 0 below switches it back.
						BookListAdapter3.mode = 1;
						if (result3 != null && result3.size() > 0) {
							DownDoneFragment.bottomLayout
									.setVisibility(View.VISIBLE);
						} else {
							DownDoneFragment.bottomLayout
									.setVisibility(View.GONE);
						}
					} else if (editButton.getText().toString().equals("完成")) {
						editButton.setText("编辑");
						DownDoneFragment.bottomLayout
								.setVisibility(View.GONE);
						BookListAdapter3.mode = 0;
					}
					// On the finished page this refresh runs whenever its list is non-empty, so
					// the adapter redraws with the new mode.
					DownDoneFragment.adapter.notifyDataSetChanged();
				}
			} else if (pos == 1) {
				List result4 = ((DownningFragment) downloadingFragment)
						.getChapters();
				if (result4.size() != 0) {
					if (editButton.getText().toString().equals("编辑")) {
						editButton.setText("完成");
						if (result4 != null && result4.size() > 0) {
							DownningFragment.bottomBar
									.setVisibility(View.VISIBLE);
						} else {
							DownningFragment.bottomBar
									.setVisibility(View.GONE);
						}
						// ChapterAdapter.displayMode plays the same static role for the
						// in-progress page; here the refresh runs only inside each label branch.
						ChapterAdapter.displayMode = 1;
						((DownningFragment) downloadingFragment).adapter
								.notifyDataSetChanged();
					} else if (editButton.getText().toString().equals("完成")) {
						editButton.setText("编辑");
						DownningFragment.bottomBar.setVisibility(View.GONE);
						ChapterAdapter.displayMode = 0;
						((DownningFragment) downloadingFragment).adapter
								.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature still precedes setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_mydown);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Page end and start are keyed by the class name, pairing this call with the one in
		// onResume.
		Analytics.getInstance().pageEndAndPause(MyDownAct.this,
				MyDownAct.class.getName());
		StatService.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		Analytics.getInstance().pageStartAndResume(MyDownAct.this,
				MyDownAct.class.getName());
		StatService.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}

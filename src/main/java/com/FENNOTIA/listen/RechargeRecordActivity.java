/*
 * Shows the recharge history as two swipeable tabs, one for all records and one for successful
 * ones, under a title bar with a back button. onCreate removes the title bar, sets the layout,
 * wires the views and then builds the pager. The pager's fragment list is kept in the same order
 * as the tab titles. setCurrentPage, from the SelectionListener interface, switches the pager to a
 * given tab. The analytics page timers start on resume and stop on pause.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.FENNOTIA.listen.adapter.TabPagerAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.SelectionListener;
import com.FENNOTIA.listen.fragment.AllRechargeRecordFragment;
import com.FENNOTIA.listen.fragment.RechargeSuccessRecordFragment;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.view.PagerSlidingTabStripMyLevel;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordActivity extends FragmentActivity implements OnClickListener,SelectionListener {

	/**
	 * The title at index i labels the fragment added i-th in initPager, so this array and that
	 * method must stay in step.
	 */
	private final static String[] tabTitles = { "全部", "充值成功"};
	
	private PagerSlidingTabStripMyLevel tabStrip;
	private ViewPager viewPager;
	private TextView backButton;
	private TextView titleView;
	private TextView rightText;
	
	private AllRechargeRecordFragment allRecordFragment;
	private RechargeSuccessRecordFragment successRecordFragment;
	
	private TabPagerAdapter pagerAdapter;
	private List fragments = new ArrayList();
	
	private void initViews() {
		tabStrip = (PagerSlidingTabStripMyLevel) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager_tab);

		backButton = (TextView) findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.title_txt);
		rightText = (TextView) findViewById(R.id.right_text_btn);
		
		backButton.setVisibility(View.VISIBLE);
		// The right-hand button is hidden with INVISIBLE rather than GONE, so it still takes up
		// its space in the title bar.
		rightText.setVisibility(View.INVISIBLE);
		
		titleView.setText("充值记录");

		backButton.setOnClickListener(this);
	}

	private void initPager() {
		// The list is cleared first so that calling this method again does not add a second pair
		// of fragments after the old ones.
		fragments.clear();
		allRecordFragment = new AllRechargeRecordFragment();
		successRecordFragment = new RechargeSuccessRecordFragment();
		
		fragments.add(allRecordFragment);
		fragments.add(successRecordFragment);
		
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),fragments,tabTitles);
		viewPager.setAdapter(pagerAdapter);
		// The strip is bound only after the pager has its adapter, so it attaches to a pager that
		// already holds both pages.
		tabStrip.setViewPager(viewPager);

	}

	private void initExtra() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge_record);
		
		initViews();
		initPager();
		initExtra();
	}

	private void closeActivity() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			closeActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void setCurrentPage(int selectPage) {
		// selectPage indexes the fragments list: 0 is all records and 1 is successful records.
		viewPager.setCurrentItem(selectPage);
	}

	@Override
	public void onBookSelected(AudioBook item) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, RechargeRecordActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, RechargeRecordActivity.class.getName());
		StatService.onResume(this);
	}
	
}

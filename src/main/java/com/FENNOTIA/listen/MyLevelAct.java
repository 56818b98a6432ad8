/*
 * Shows the user's experience level and VIP level as two swipeable fragment pages under a tab
 * strip. The launching intent's "mylevelflag" extra picks the starting page, and fragments can
 * switch pages through SelectionListener.setCurrentPage. Only the back button has a click action.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.FENNOTIA.listen.adapter.TabPagerAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.SelectionListener;
import com.FENNOTIA.listen.fragment.ExperienceLevelFragment;
import com.FENNOTIA.listen.fragment.VipLevelFragment;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.view.PagerSlidingTabStripMyLevel;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的等级页面
 */
public class MyLevelAct extends FragmentActivity implements SelectionListener ,View.OnClickListener {
    private TextView titleView ,backView, rightView ;
    private ViewPager viewPager;
    private PagerSlidingTabStripMyLevel tabStrip;
    private static final String[] tabTitles={"经验等级","VIP等级"};
    private TabPagerAdapter pagerAdapter;
    /**
     * Page order matters: index 0 is the experience fragment and index 1 is the VIP fragment,
     * matching tabTitles.
     */
    private List fragmentList = new ArrayList();
    private ExperienceLevelFragment experienceFragment;
    private VipLevelFragment vipFragment;

    // UI_init
    private void initViews(){
        tabStrip = (PagerSlidingTabStripMyLevel) findViewById(R.id.myLevel_tabstrip);
        viewPager = (ViewPager) findViewById(R.id.myLevel_pager);
        backView = (TextView) findViewById(R.id.backTextView);
        titleView = (TextView) findViewById(R.id.titleTextView);
        rightView = (TextView) findViewById(R.id.rightTextView);
        backView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the right slot's space, so the title stays where the
        // layout places it.
        rightView.setVisibility(View.INVISIBLE);
        titleView.setText("我的等级");
        backView.setOnClickListener(this);
    }

    // 初始化Fragment
    private void initPages(){
        // Clearing first keeps the list at exactly two pages if this runs again.
        fragmentList.clear();
        experienceFragment = new ExperienceLevelFragment();
        vipFragment = new VipLevelFragment();
        fragmentList.add(experienceFragment);
        fragmentList.add(vipFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // True starts on the VIP page (index 1); a missing or false extra starts on index 0.
        boolean startWithVip = getIntent().getBooleanExtra("mylevelflag", false);
        if(startWithVip){
            viewPager.setCurrentItem(1);
        }else{
            viewPager.setCurrentItem(0);
        }
    }

	@Override
	public void setCurrentPage(int nextPage) {
		// Expects 0 or 1, the only page indices this adapter holds.
		viewPager.setCurrentItem(nextPage);
	}

	@Override
	public void onBookSelected(AudioBook book) {
		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mylevel);
        // initViews must run first because initPages uses viewPager and tabStrip.
        initViews();
        initPages();
 
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, MyLevelAct.class.getName());
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, MyLevelAct.class.getName());
		StatService.onResume(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.backTextView:
			finish();
			break;
		}
		
	}
}

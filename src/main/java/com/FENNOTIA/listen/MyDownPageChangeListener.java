/*
 * Keeps the two-tab download screen in step with the ViewPager. On each page change it resets the
 * edit button, clears the edit state of the newly selected tab and swaps the highlight colours of
 * downloadedTab and downloadingTab. Page 0 is the downloaded list and page 1 the downloading list.
 * The state lives in static fields of BookListAdapter3, ChapterAdapter, DownDoneFragment,
 * DownningFragment and MyDownAct, so those must be non-null before a page is selected.
 */
package com.FENNOTIA.listen;

import android.graphics.Color;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.FENNOTIA.listen.adapter.BookListAdapter3;
import com.FENNOTIA.listen.adapter.ChapterAdapter;
import com.FENNOTIA.listen.fragment.DownDoneFragment;
import com.FENNOTIA.listen.fragment.DownningFragment;

import java.util.List;

class MyDownPageChangeListener implements OnPageChangeListener {
	final MyDownAct activity;

	MyDownPageChangeListener(MyDownAct paramMyDownAct) {
		this.activity = paramMyDownAct;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int paramInt) {
		// The label is reset before either branch, so every page switch shows the same button
		// text.
		MyDownAct.editButton.setText("编辑");
		// Setting mode to 0 and hiding the bottom layout undoes selection on this tab. The
		// selected tab gets white text on green rgb(0x2C,0xBA,0x91), and the other gets grey text
		// on light grey.
		if (paramInt == 0) {
			BookListAdapter3.mode = 0;
			DownDoneFragment.adapter.notifyDataSetChanged();
			DownDoneFragment.bottomLayout.setVisibility(View.GONE);
			activity.downloadedTab.setTextColor(Color.WHITE);
			activity.downloadedTab.setBackgroundColor(Color.rgb(0x2C, 0xBA, 0x91));
			activity.downloadingTab.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			activity.downloadingTab.setBackgroundColor(Color.rgb(0xE6, 0xE6, 0xE6));
		} else if (paramInt == 1) {
			ChapterAdapter.displayMode = 0;
			ChapterAdapter.selectedChapters.clear();
			List localList = ((DownningFragment) activity.downloadingFragment).getChapters();
			((DownningFragment) activity.downloadingFragment).adapter.checkedStates = new int[localList.size()];
			for (int i = 0; i < localList.size(); i++)
				((DownningFragment) activity.downloadingFragment).adapter.checkedStates[i] = 0;
			DownningFragment.bottomBar.setVisibility(View.GONE);
			((DownningFragment) activity.downloadingFragment).adapter.notifyDataSetChanged();
			activity.downloadedTab.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			activity.downloadedTab.setBackgroundColor(Color.rgb(0xE6, 0xE6, 0xE6));
			activity.downloadingTab.setTextColor(Color.WHITE);
			activity.downloadingTab.setBackgroundColor(Color.rgb(0x2C, 0xBA, 0x91));
		}
	}
}

/*
 * Supplies the four home-screen pages to the pager. The constructor builds one fragment per tab up
 * front, and getItem returns those same instances each time. titles labels each tab by the same
 * index.
 */
package com.FENNOTIA.listen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.FENNOTIA.listen.fragment.FragmentHotLists;
import com.FENNOTIA.listen.fragment.FragmentRankLists;
import com.FENNOTIA.listen.fragment.FragmentSubject;
import com.FENNOTIA.listen.fragment.FragmentTypeLists;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends  VisibleHintPagerAdapter{
	/**
	 * Index i of titles labels index i of fragments, so both orders must change together. getCount
	 * reads only the title count, so a title without a matching fragment would make getItem fail.
	 */
	private final String[] titles ={"推荐","排行","专题","分类"};
	List fragments=new ArrayList();
	public HomePagerAdapter(FragmentManager fm) {
        super(fm);
		FragmentHotLists fragmentHot=new FragmentHotLists();
		FragmentTypeLists fragmentType=new FragmentTypeLists();
		FragmentRankLists fragmentRanklist=new FragmentRankLists();
		FragmentSubject fragmentSubject=new FragmentSubject();
		fragments.add(fragmentHot);
		fragments.add(fragmentRanklist);
		fragments.add(fragmentSubject);
		fragments.add(fragmentType);
		
	}

	@Override  
    public int getCount() {   
        return titles.length;   
    }   
    @Override  
    public Fragment getItem(int position) {   
		return (Fragment) fragments.get(position);
    }   
    @Override    
    public CharSequence getPageTitle(int position) {  
        return titles[position];    
    }   
}

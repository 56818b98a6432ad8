/*
 * Pager adapter for GuideDialog's tutorial images: each page is a fresh ImageView built with the
 * owner's context, and the view itself serves as the page key, which isViewFromObject checks by
 * identity.
 */
package com.FENNOTIA.listen.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ImagePagerAdapter extends PagerAdapter {
	private int[] imageIds;
	final GuideDialog owner;

	public ImagePagerAdapter(GuideDialog owner, int[]imageIds) {
		this.owner = owner;
		this.imageIds = imageIds;
	}

	@Override
	public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
		((ViewPager) paramViewGroup).removeView((ImageView) paramObject);
	}

	@Override
	public int getCount() {
		// A null id array counts as no pages.
		return imageIds == null ? 0 : imageIds.length;
	}

	@Override
	public int getItemPosition(Object paramObject) {
		// Reporting every page as gone makes the pager rebuild all pages whenever the data set
		// changes.
		return -2;// POSITION_NONE
	}

	@Override
	public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
		ImageView view = new ImageView(owner.getContext());
		view.setImageResource(imageIds[paramInt]);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		((ViewPager) paramViewGroup).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}
}

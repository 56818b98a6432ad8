/*
 * Builds a new full-size ImageView for each position and never reuses convertView. The adapter
 * itself is the click listener, and it is attached only to the last page.
 */
package com.FENNOTIA.listen.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Guide pages, one image each. A tap on the last page ends the guide.
 */
public class GuideAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final GuideCallback callback;
	private final int[] images;

	public GuideAdapter(Context context, GuideCallback callback, int[] images) {
		this.context = context;
		this.callback = callback;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable resource id, boxed as an Integer.
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(context);
		image.setImageResource(images[position]);
		// FIT_XY stretches each image to fill the page and ignores its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// With an empty images array getCount is 0, so no page gets the listener.
		if (position == images.length - 1) {
			image.setOnClickListener(this);
		}
		return image;
	}

	@Override
	public void onClick(View view) {
		callback.animateOut();
	}
}

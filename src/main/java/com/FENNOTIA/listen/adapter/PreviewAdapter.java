/*
 * Lists preview images held as soft references in a map keyed by position, inflating a new view on
 * each call. The last item draws its bitmap as the view background and tracks horizontal drags
 * through TouchXListener; the others show the bitmap in an ImageView. A reference the garbage
 * collector has cleared falls back to the default preview image. Every item reports taps through
 * PositionClickListener.
 */
package com.FENNOTIA.listen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.FENNOTIA.listen.R;

import java.lang.ref.SoftReference;
import java.util.Map;

public class PreviewAdapter extends BaseAdapter {
	/**
	 * Keys must be the Integer positions 0 to size minus 1, because getCount returns the map size
	 * and getView looks up each position.
	 */
	private Map images;
	private LayoutInflater inflater;
	/**
	 * Stays null when the constructor receives null.
	 */
	PositionListener listener = null;
	/**
	 * Last x coordinate of a move on the final item, written by TouchXListener.
	 */
	float scrollX=0;
	public PreviewAdapter(Context context, PositionListener listener, Map m) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (listener != null) {
			this.listener = listener;
		}

		images = m;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the last item gets the touch listener, and its image is drawn as the background.
		if (position == images.size() - 1) {
			convertView = inflater.inflate(R.layout.view_flow_item, null);
			if (((SoftReference) images.get(position)).get() != null)
			
				convertView
					.setBackgroundDrawable(new BitmapDrawable((Bitmap) ((SoftReference) images
							.get(Integer.valueOf(position))).get() ));
			else {
				convertView.setBackgroundResource(R.drawable.preview_default);
			}
			convertView.setOnTouchListener(new TouchXListener(this));
		} else {
			convertView = inflater.inflate(R.layout.view_flow_item, null);
			if (((SoftReference) images.get(position)).get() != null)
				((ImageView) convertView.findViewById(R.id.preview_image))
						.setImageBitmap((Bitmap) ((SoftReference) images
								.get(position)).get());
			else {
				((ImageView) convertView.findViewById(R.id.preview_image))
						.setImageResource(R.drawable.preview_default);
			}
		}
		convertView.setOnClickListener(new PositionClickListener(this, position));

		return convertView;
	}

}

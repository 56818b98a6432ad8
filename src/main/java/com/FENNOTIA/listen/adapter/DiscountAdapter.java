/*
 * Shows batch purchase choices for a book, one row per ChapterCountModel, each with a label, an
 * optional discount and a highlight for the selected row. setSelectedPosition only stores the
 * index, so the highlight changes on the next getView and callers must refresh the adapter
 * afterwards. Rows are reused through DiscountViewHolder.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.model.ChapterCountModel;

import java.util.ArrayList;

public class DiscountAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The first row is selected by default.
	 */
	private int selectedPosition = 0;
	private ArrayList chapterCounts = new ArrayList();
	private AudioBook book;
	private Activity activity;
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		
	}
	public DiscountAdapter(Activity context, AudioBook book,
			ArrayList chapterCounts) {
		inflater = LayoutInflater.from(context);
		this.chapterCounts = chapterCounts;
		this.book = book;
		this.activity = context;
	}

	public int getCount() {
		return this.chapterCounts.size();
	}

	/**
	 * Returns the index rather than the model; the models are read only inside getView.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DiscountViewHolder holder;
		ChapterCountModel chapterCount = (ChapterCountModel) this.chapterCounts
				.get(position);
		if (convertView == null) {
			holder = new DiscountViewHolder(this);
			convertView = inflater.inflate(R.layout.gallery_item_batch, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.discount_text);
			holder.discountView = (TextView) convertView
					.findViewById(R.id.discount_of_chapter);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.chapter_num_container);
			convertView.setTag(holder);
		} else {
			holder = (DiscountViewHolder) convertView.getTag();
		}
		// Label type 0 shows the batch chapter count, 2 shows a this-chapter label, and any other
		// value shows an all-remaining label.
		if (chapterCount.getDiscountnameInt() == 0) {
			holder.titleView.setText("后" + chapterCount.getBatchChapterCount()
					+ "章");
		} else if (chapterCount.getDiscountnameInt() == 2) {
			holder.titleView.setText("本章");
		} else {
			holder.titleView.setText("后续全部");
		}

		// The discount appears only when its numeric value is positive. A one-character value gets
		// ".0" appended, so "8" shows as (8.0折), while "8.5" is shown as it is.
		if (chapterCount.getBatchDiscountDouble() > 0) {
			if (chapterCount.getBatchDiscount().length() > 1) {
				holder.discountView.setText("("
						+ chapterCount.getBatchDiscount() + "折)");
			} else {
				holder.discountView.setText("("
						+ chapterCount.getBatchDiscount() + ".0折)");
			}
			holder.discountView.setVisibility(View.VISIBLE);
		} else {
			holder.discountView.setVisibility(View.GONE);
		}
		// Both branches set the background and both text colors, so a reused row never keeps the
		// other state's look.
		if (selectedPosition == position) {
			holder.container.setBackgroundResource(R.drawable.discount_selected_bg);
			holder.discountView.setTextColor( Color.WHITE);
			holder.titleView.setTextColor( Color.WHITE);
		} else {
			holder.container
					.setBackgroundResource(R.drawable.discount_normal_bg);
			holder.discountView.setTextColor( Color.RED);
			holder.titleView.setTextColor( Color.GRAY);
		}
		return convertView;
	}
	
}

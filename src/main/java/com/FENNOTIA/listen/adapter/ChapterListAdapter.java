/*
 * Lists an audiobook's chapters with name, size in MB, duration, a marker on the book's current
 * chapter, and an optional checkbox for multi-select. checkedStates holds one 0/1 flag per
 * position and selectedChapters holds the chosen chapters. ChapterCheckListener updates both when
 * a checkbox is clicked and sends message 0 through the handler. setSelectAction sends message 2
 * or 1 to the same handler, leaving the selection to whoever handles it.
 */
package com.FENNOTIA.listen.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
	Context context;
	List chapters;
	private DecimalFormat sizeFormat;
	private LayoutInflater inflater;
	private AudioBook book;
	ChapterViewHolder holder;
	Handler handler;

	/**
	 * Check flags indexed by position, sized to the chapter count at construction; 1 means
	 * checked.
	 */
	public int[] checkedStates;
	List<AudioChapter> selectedChapters = new ArrayList<AudioChapter>();

	private int checkMode = 0;//默认不显示多选框
	private int selectAction = 0;

	public int getSelectAction() {
		return selectAction;
	}

	/**
	 * Only stores the mode; checkbox visibility changes when rows are next bound.
	 */
	public void setCheckMode(int mode) {
		this.checkMode = mode;
	}

	public List getSelectedChapters() {
		return selectedChapters;
	}

	/**
	 * Action 0 sends what 2 and action 1 sends what 1 to the handler; other values are stored
	 * without a message.
	 */
	public void setSelectAction(int slectAction) {
		this.selectAction = slectAction;
		if (this.selectAction == 0) {
			handler.sendEmptyMessage(2);
		} else if (this.selectAction == 1) {
			Logger.logInfo("devuser", "执行全选");
			handler.sendEmptyMessage(1);
		}
	}

	public ChapterListAdapter(Context context, List chapters, AudioBook book, Handler handler) {
		this.context = context;
		this.chapters = chapters;
		this.sizeFormat = new DecimalFormat("0.0");
		this.inflater = LayoutInflater.from(context);
		this.book = book;
		this.handler = handler;
		checkedStates = new int[this.chapters.size()];
	}

	@Override
	public int getCount() {
		return this.chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return this.chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AudioChapter chapter;
		if (convertView == null) {
			holder = new ChapterViewHolder(this);
			convertView = inflater.inflate(R.layout.adapterfordowndoneshow, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.chapterName);
			holder.sizeView = (TextView) convertView.findViewById(R.id.audioSize);
			holder.lengthView = (TextView) convertView.findViewById(R.id.audioTime);
			holder.extraView = (TextView) convertView.findViewById(R.id.author);
			holder.noteView = (TextView) convertView.findViewById(R.id.announcer);
			holder.currentMark = (TextView) convertView.findViewById(R.id.continued);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.scanmusic_item_check);
			holder.checkContainer = (LinearLayout) convertView.findViewById(R.id.author_announcer);

			convertView.setTag(holder);
		} else {
			holder = (ChapterViewHolder) convertView.getTag();
		}

		chapter = (AudioChapter) this.chapters.get(position);
		holder.titleView.setText(chapter.getChaptername());
		// The size in bytes is divided by 1024 twice and formatted with one decimal, so 1572864
		// bytes shows "大小：1.5MB".
		float size = (float) chapter.getFilesize() * 1.0F / 1024.0F / 1024.0F;
		holder.sizeView.setText("大小：" + this.sizeFormat.format((double) size) + "MB");
		holder.lengthView.setText("时长：" + ListenTools.formatDuration(chapter.getAudiolength()));

		// Mode 0 hides the checkbox and 1 shows it; other values leave the recycled row's
		// visibility as it was.
		if (this.checkMode == 0) {
			holder.checkBox.setVisibility(View.GONE);
		} else if (this.checkMode == 1) {
			holder.checkBox.setVisibility(View.VISIBLE);
		}

		// The current-chapter marker is shown only on the row whose chapter id matches the book's
		// current chapter id.
		if (book.getCurrentChapterID() == chapter.getChapterid()) {
			holder.currentMark.setVisibility(View.VISIBLE);
		} else {
			holder.currentMark.setVisibility(View.GONE);
		}


		// A new listener on each bind ties the checkbox to this row's position and chapter, since
		// recycled rows move between positions.
		holder.checkBox.setOnClickListener(new ChapterCheckListener(this,position,chapter));

		// The check is restored from checkedStates with setChecked, which does not fire the click
		// listener, so redrawing never changes the selection.
		if (checkedStates[position] == 1) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.checkContainer.setVisibility(View.GONE);
		return convertView;
	}


}

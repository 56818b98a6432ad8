/*
 * Backs a chapter list whose rows can be checked for batch operations. Row selection is kept in
 * two structures: the selected set of row positions decides the checkbox in getView, and
 * selectedMap is filled by getView and read by toggleSelection. Because toggleSelection reads
 * selectedMap, a position must have been bound before selectItem toggles it. Each toggle reports
 * codes 0 to 3 to the selection listener, which must be set beforehand, and then redraws the list.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.callback.ProgressListener;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectableChapterAdapter extends BaseAdapter
	implements ProgressListener
{

	private ShelfItemHolder holder;
	Handler handler;
	Activity activity;
	AudioBook book;
	List chapters;
	private LayoutInflater inflater;
	private DecimalFormat decimalFormat;
	/**
	 * Holds row positions, not chapters, so reordering chapters changes which chapters count as
	 * selected.
	 */
	Set selected;
	private Boolean selectMode;
	Map selectedMap;
	ProgressListener selectionListener;

	private void setViewVisible(View view, Boolean boolean1)
	{
		if(boolean1.booleanValue())
		{
			view.setVisibility(View.VISIBLE);
			return;
		} else
		{
			view.setVisibility(View.GONE);
			return;
		}
	}

	private void updateSelectButtons()
	{
		// Acts on the holder most recently bound, so it is only meaningful right after getView
		// fills holder.
		if(selectMode.booleanValue())
		{
			setViewVisible(holder.topRow, Boolean.valueOf(true));
			setViewVisible(holder.bottomRow, Boolean.valueOf(false));
			return;
		} else
		{
			setViewVisible(holder.topRow, Boolean.valueOf(false));
			setViewVisible(holder.bottomRow, Boolean.valueOf(true));
			return;
		}
	}

	/**
	 * 如果没有选中，则选中它；
	 * 如果选中，则取消选中；
	 * 更新到map中，刷新界面。
	 */
	private void toggleSelection(int i)
	{
		if(((Boolean)selectedMap.get(Integer.valueOf(i))).booleanValue())
		{
			// If every row was selected before this removal, the listener first gets 3, then 1 or
			// 0 below.
			if(selected.size() == getCount())
				selectionListener.onProgress(3);
			selected.remove(Integer.valueOf(i));
			selectedMap.put(Integer.valueOf(i), Boolean.valueOf(false));
		} else
		{
			selected.add(Integer.valueOf(i));
			selectedMap.put(Integer.valueOf(i), Boolean.valueOf(true));
		}
		// Example: with 3 rows and 2 selected, toggling the third gives size 3, so the listener
		// gets 1 and then 2.
		if(selected.size() > 0 && !selected.isEmpty())
			selectionListener.onProgress(1);
		else
			selectionListener.onProgress(0);
		if(selected.size() == getCount())
			selectionListener.onProgress(2);
		notifyDataSetChanged();
	}

	public Set getSelected()
	{
		return selected;
	}

	public int getCount()
	{
		int i;
		// Returns the chapter count, or 0 for an empty list.
		if(chapters.size() > 0 && chapters != null)
			i = chapters.size();
		else
			i = 0;
		return i;
	}

	public Object getItem(int i)
	{
		return chapters.get(i);
	}

	public long getItemId(int i)
	{
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup)
	{
		AudioChapter audiochapter = (AudioChapter)chapters.get(i);
		ShelfItemHolder shelfitemholder;
		String s;
		float f;
		if(view == null)
		{
			holder = new ShelfItemHolder(this);
			view = inflater.inflate(0x7f03001a, null);
			holder.titleView = (TextView)view.findViewById(0x7f0700ee);
			holder.authorView = (TextView)view.findViewById(0x7f0700f1);
			holder.categoryView = (TextView)view.findViewById(0x7f0700f2);
			holder.coverView = (ImageView)view.findViewById(0x7f0700f0);
			holder.badgeView = (ImageView)view.findViewById(0x7f0700ed);
			holder.checkBox = (CheckBox)view.findViewById(0x7f0700eb);
			holder.topRow = (LinearLayout)view.findViewById(0x7f0700ea);
			holder.bottomRow = (LinearLayout)view.findViewById(0x7f0700ec);
			view.setBackgroundResource(0x7f02016d);
			view.setTag(holder);
		} else
		{
			shelfitemholder = (ShelfItemHolder)view.getTag();
			holder = shelfitemholder;
		}
		holder.titleView.setText(audiochapter.getChaptername());
		// Seconds are split into hours, minutes and seconds without zero padding: 125 gives
		// minutes 2 and seconds 5, shown as "2:5".
		long l = audiochapter.getAudiolength();
		int i1 = (int)(l / 3600L);
		int j1 = (int)((l % 3600L) / 60L);
		int k1 = (int)(l % 60L);
		TextView textview = holder.authorView;
		String s2;
		if(i1 == 0)
		{
			// A zero seconds part is left empty, so 120 shows as "2:".
			if(k1 == 0)
				s = "";
			else
				s = (new StringBuilder(String.valueOf(k1))).toString();
			s2 = (new StringBuilder(String.valueOf(j1))).append(":").append(s).toString();
		} else
		{
			if(k1 == 0)
				s = "";
			else
				s = (new StringBuilder(String.valueOf(k1))).append(":").toString();
			s2 = (new StringBuilder(String.valueOf(i1))).append(":").append(j1).append(":").append(s).toString();
		}
		textview.setText((new StringBuilder("时长：")).append(s2).toString());
		f = audiochapter.getFilesize() * 1.0F / 1024F / 1024F;
		holder.categoryView.setText((new StringBuilder("大小:")).append(decimalFormat.format(f)).append("M").toString());
		if(audiochapter.getChargtype() == 0)
			holder.coverView.setVisibility(View.VISIBLE);
		else
			holder.coverView.setVisibility(View.GONE);
		// Rebinding syncs selectedMap with the selected set for this position, so toggleSelection
		// can read it later.
		if(selected.contains(Integer.valueOf(i)))
		{
			holder.checkBox.setChecked(true);
			selectedMap.put(Integer.valueOf(i), Boolean.valueOf(true));
		} else
		{
			holder.checkBox.setChecked(false);
			selectedMap.put(Integer.valueOf(i), Boolean.valueOf(false));
		}
		updateSelectButtons();
		// Both rows get listeners carrying this position and list, so either row visible in the
		// current mode handles the tap.
		holder.topRow.setOnClickListener(new ChapterClickListener(this, i, chapters));
		holder.bottomRow.setOnClickListener(new ChapterClickListener(this, i, chapters));
		return view;
	}

	@Override
	public void onProgress(int i)
	{
	}

	public void setSelected(Set set)
	{
		selected = set;
	}

	public void setSelectMode(Boolean boolean1)
	{
		selectMode = boolean1;
	}

	public void selectItem(int i)
	{
		toggleSelection(i);
	}

	public void setSelectionListener(ProgressListener progresslistener)
	{
		selectionListener = progresslistener;
	}

	public SelectableChapterAdapter(Activity activity, List list, AudioBook audiobook)
	{
		super();
		chapters = new ArrayList();
		selected = new HashSet();
		selectMode = Boolean.valueOf(false);
		handler = new Handler();
		this.activity = activity;
		chapters = list;
		book = audiobook;
		// selectedMap is created only for a non-empty list; an empty list gives getCount 0, so
		// getView never runs.
		if(list.size() > 0 && !list.isEmpty())
			selectedMap = new HashMap(list.size());
		inflater = LayoutInflater.from(activity);
		decimalFormat = new DecimalFormat("0.0");
	}
}

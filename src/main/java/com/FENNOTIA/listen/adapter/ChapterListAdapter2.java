/*
 * Binds AudioChapter rows showing size, duration, download progress and the book's author and
 * broadcaster, and keeps per-row check state for batch selection. getView looks up each chapter's
 * book, caches its cover in coverCache and shows the download-state icon from
 * Welmeza.DownloadManager. It also wires ChapterDownloadListener and ChapterCheckListener2 to the
 * row. Check marks live in checkStates by position and in the static selectedChapters list. The
 * static selectionMode chooses between showing the download icon (0) and the checkbox (1), and
 * setSelectAllState reports select-all changes through handler messages 1 and 2.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaEventConst.DownloadStateEventType;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChapterListAdapter2 extends BaseAdapter {
	boolean enabled = true;
	private boolean loaded = false;
	private boolean refreshRequested = false;
	private boolean checkAllRequested = false;
	private int selectAllState = 0;
	long lastRequestTime = 0;
	public AudioBook book;
	ArrayList<AudioChapter> chapters;
	public int[] checkStates;
	/**
	 * Bitmaps keyed by book id as a string, so chapters of one book read the cover from storage
	 * once. A null result is stored but reads back as null, so it is loaded again on each bind.
	 */
	HashMap coverCache = new HashMap();
	private boolean initialized = false;
	Activity activity;
	ChapterItemHolder holder;
	AudioChapter chapter;
	/**
	 * Static, so selections are shared by every instance and outlive the adapter.
	 * ChapterCheckListener2 adds and removes the entries.
	 */
	public static List selectedChapters = new ArrayList();
	public static int selectionMode = 0;
	Handler handler;

	public ChapterListAdapter2(Activity activity, ArrayList chapters,
			Handler handler) {
		this.activity = activity;
		this.chapters = chapters;
		this.inflater = LayoutInflater.from(this.activity);
		sizeFormat = new DecimalFormat("0.0");
		// Entry values are 0 for unchecked and 1 for checked, indexed by row position. The array
		// is sized from the first list, and setChapters grows it when a longer list is given.
		checkStates = new int[chapters.size()];

		for (int i = 0; i < chapters.size(); i++) {
			checkStates[i] = 0;
		}
		this.handler = handler;
	}

	/**
	 * Matching uses AudioChapter's equals and returns -1 when the chapter is absent.
	 */
	public int indexOfChapter(AudioChapter chapter) {
		return this.chapters.indexOf(chapter);
	}

	public AudioChapter getChapter(int position) {
		return this.chapters.get(position);
	}

	public void requestRefresh() {
		refreshRequested = true;
	}

	private LayoutInflater inflater;
	private DecimalFormat sizeFormat;

	/**
	 * Chooses the background for the waiting, downloading, paused and error states. Any other
	 * state leaves whatever background the view already has.
	 */
	public void setDownloadStateIcon(AudioChapter chapter, ImageView view) {
		if (Welmeza.DownloadManager.getDownloadState(chapter) == DownloadStateEventType.DOWNLOAD_STATE_WAITING) {
			view.setBackgroundResource(R.drawable.download_waiting);
		} else if (Welmeza.DownloadManager.getDownloadState(chapter) == DownloadStateEventType.DOWNLOAD_STATE_ING) {
			view.setBackgroundResource(R.drawable.begin_download);
		} else if (Welmeza.DownloadManager.getDownloadState(chapter) == DownloadStateEventType.DOWNLOAD_STATE_PAUSE) {
			view.setBackgroundResource(R.drawable.download_paused);
		} else if (Welmeza.DownloadManager.getDownloadState(chapter) == DownloadStateEventType.DOWNLOAD_STATE_ERROR) {
			view.setBackgroundResource(R.drawable.download_failed);

		}
	}

	/**
	 * When the new list is longer, Arrays.copyOf grows checkStates, keeping the existing marks and
	 * zero-filling the tail; for example, 3 states and 5 chapters give [a,b,c,0,0]. A shorter list
	 * keeps the old length and marks.
	 */
	public void setChapters(ArrayList chapters) {
		this.chapters = chapters;
		if (chapters.size() > checkStates.length) {
			checkStates = Arrays.copyOf(checkStates, chapters.size());
		}
	}

	public void markCheckAll() {
		checkAllRequested = true;
	}

	/**
	 * 0 sends message 2 and 1 sends message 1. Any other value is stored without a message.
	 */
	public void setSelectAllState(int i) {
		selectAllState = i;
		if (selectAllState == 0) {
			handler.sendEmptyMessage(2);
		} else if (selectAllState == 1) {
			Logger.logInfo("zhangsan", "执行全选");
			handler.sendEmptyMessage(1);
		}
	}

	public int[] getCheckStates() {
		return checkStates;
	}

	public int getSelectAllState() {
		return selectAllState;
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return getChapter(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AudioChapter chapter = chapters.get(position);

		if (convertView == null) {

			holder = new ChapterItemHolder(this);
			convertView = inflater.inflate(R.layout.listen_chapterlist_item,
					null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.chapterlist_item_title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.chapterlist_item_subtitle);
			holder.durationView = (TextView) convertView
					.findViewById(R.id.chapter_size);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.booklist_item_author_text);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.chapterlist_item_status);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.chapterlist_item_icon);
			holder.selectCheckBox = (CheckBox) convertView
					.findViewById(R.id.chapterlist_fragment_select_checkbox);
			holder.percentView = (TextView) convertView
					.findViewById(R.id.chapter_downloading_percent);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.chapter_downloading_progress);
			holder.playIcon = (ImageView) convertView
					.findViewById(R.id.chapterlist_item_play_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ChapterItemHolder) convertView.getTag();
		}
		// The book is queried on every bind and dereferenced without a check, so every chapter's
		// book must exist.
		AudioBook book = ListenDataAccess.getBook(activity, chapter.getBookid());
		holder.titleView.setText(chapter.getChaptername());
		// Converts bytes to megabytes with one decimal. For example, 3670016 / 1024 / 1024 = 3.5
		// is shown as 大小：3.5MB.
		float size = chapter.getFilesize() * 1.0F / 1024 /  1024;
		holder.durationView.setText("大小："+sizeFormat.format(size)+"MB");
		Bitmap coverBit = (Bitmap) coverCache.get(book.getBookid() + "");
		if (coverBit == null) {
			coverBit = ListenTools.loadScaledPicture(activity,
					book.getBookid() + "", 124, 171);
			coverCache.put(book.getBookid() + "", coverBit);
		}
		holder.percentView.setText(chapter.getDownLoadPercent() + "%");
		holder.progressBar.setProgress(chapter.getDownLoadPercent());
		this.setDownloadStateIcon(chapter, holder.coverImage);
		String show = "";
		// Names longer than 6 characters are cut to their first 5 characters plus "...", so a
		// 7-character author shows 5 characters and the ellipsis. The same show variable is reused
		// for the broadcaster.
		if (book.getAuthor().length() > 6) {
			try {
				show = book.getAuthor().substring(0, 5) + "...";
			} catch (StringIndexOutOfBoundsException e) {
			}
		} else {
			show = book.getAuthor();
		}
		holder.sizeView.setText(show);
		if (book.getBroadcaster().length() > 6) {
			try {
				show = book.getBroadcaster().substring(0, 5) + "...";

			} catch (StringIndexOutOfBoundsException e) {
			}
		} else {
			show = book.getBroadcaster();
		}
		holder.statusView.setText(show);
		holder.subtitleView.setText("时长:"
				+ ListenTools.formatDuration(chapter.getAudiolength()));
		holder.coverImage.setOnClickListener(new ChapterDownloadListener(this,
				chapter, holder.coverImage));
		holder.selectCheckBox.setOnClickListener(new ChapterCheckListener2(
				this, position, chapter));
		// Values other than 0 or 1 leave the recycled checkbox's previous state.
		if (checkStates[position] == 0) {
			holder.selectCheckBox.setChecked(false);
		} else if (checkStates[position] == 1) {
			holder.selectCheckBox.setChecked(true);
		}

		// The cover goes into playIcon, because coverImage carries the download-state background.
		if (coverBit != null) {
			holder.playIcon.setImageBitmap(coverBit);
		}
		// Mode 0 shows the download icon and mode 1 the checkbox. Because the field is static,
		// every adapter follows the same mode.
		if (selectionMode == 0) {
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.selectCheckBox.setVisibility(View.GONE);
		} else if (selectionMode == 1) {

			holder.coverImage.setVisibility(View.GONE);
			holder.selectCheckBox.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}

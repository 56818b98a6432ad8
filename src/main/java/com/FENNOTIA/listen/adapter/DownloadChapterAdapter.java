/*
 * Lists a book's chapters with download progress, file size, duration and an access badge, and
 * gives each row a DownloadButtonClickListener. The constructor parses a comma-separated id string
 * into sortedIds, sorts it, and getView binary-searches it for chargtype-3 chapters. The listeners
 * read and write the package fields activity, book, chapters, canDownload and lastClickTime, so
 * the adapter is also the shared state for all row taps.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.view.RoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

public class DownloadChapterAdapter extends BaseAdapter
{

	/**
	 * Package fields here are read and written by DownloadButtonClickListener as well as by this
	 * adapter.
	 */
	Activity activity;
	AudioBook book;
	List chapters;
	boolean canDownload;
	ProgressViewHolder holder;
	private LayoutInflater inflater;
	private int sortedIds[];
	final String purchaseQuery = "select * from user where  bookID=? and openID=? and buyFlag=2";
	/**
	 * Time of the last accepted row tap; shared by every row's listener for debouncing.
	 */
	long lastClickTime;
	boolean purchased;
	private DecimalFormat decimalFormat;

	private void swap(int ai[], int i, int j)
	{
		int k = ai[i];
		ai[i] = ai[j];
		ai[j] = k;
	}

	// 在已排序的数组中二分查找
	private boolean containsId(int ai[], int i)
	{
		// Needs ai sorted ascending, which parseChapterIds ensures. Example {2,5,7} searching 7:
		// mid 1 holds 5, so j becomes 2; mid 2 matches.
		int k = ai.length - 1;
		int j = 0;
		while(j <= k)
		{
			int mid = (j + k) / 2;
			if(ai[mid] == i)
				return true;
			if(i < ai[mid])
				k = mid - 1;
			if(i > ai[mid])
				j = mid + 1;
		}
		return false;
	}

	public void parseChapterIds(String s)
	{
		// A null or empty string leaves sortedIds null, which getView checks before searching.
		if(s != null && !s.equals("") && s.length() > 0)
		{
			String as[] = s.split(",");
			sortedIds = new int[as.length];
			Vector vector = new Vector();
			for(int i = 0; i < as.length; i++)
				sortedIds[i] = Integer.valueOf(as[i]).intValue();

			sortIds(sortedIds);
		}
	}

	public void sortIds(int ai[])
	{
		// Insertion sort by adjacent swaps, in place. Example {5,2,7}: at i=1, 2 < 5 swaps to give
		// {2,5,7}, and 7 stays in place.
		for(int i = 1; i < ai.length; i++)
		{
			int j = i - 1;
			for(int k = i; j >= 0 && ai[k] < ai[j]; j--)
			{
				swap(ai, k, j);
				k--;
			}

		}

	}

	public boolean isVip()
	{
		return NetConst.vip.equals("1");
	}

	public int getCount()
	{
		return chapters.size();
	}

	public Object getItem(int i)
	{
		// Returns the boxed position, not the chapter.
		return Integer.valueOf(i);
	}

	public long getItemId(int i)
	{
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup)
	{
		ProgressViewHolder progressviewholder;
		AudioChapter audiochapter;
		float f;
		// Views are recycled; holder always refers to the row being bound in this call.
		if(view == null)
		{
			holder = new ProgressViewHolder(this);
			view = inflater.inflate(0x7f03004c, null);
			holder.progressBar = (RoundProgressBar)view.findViewById(0x7f070148);
			holder.titleView = (TextView)view.findViewById(0x7f0700f9);
			holder.infoView = (TextView)view.findViewById(0x7f0700fc);
			holder.statusView = (TextView)view.findViewById(0x7f0700fb);
			holder.cover = (ImageView)view.findViewById(0x7f0701b8);
			holder.container = (LinearLayout)view.findViewById(0x7f0700f5);
			view.setTag(holder);
		} else
		{
			progressviewholder = (ProgressViewHolder)view.getTag();
			holder = progressviewholder;
		}
		audiochapter = (AudioChapter)chapters.get(i);
		holder.titleView.setText(audiochapter.getChaptername());
		// Bytes to megabytes with one decimal: 1572864 bytes gives "1.5".
		f = audiochapter.getFilesize() * 1.0F / 1024F / 1024F;
		holder.infoView.setText((new StringBuilder("\u5927\u5C0F\uFF1A")).append(decimalFormat.format(f)).append("MB").toString());
		holder.statusView.setText((new StringBuilder("\u65F6\u957F\uFF1A")).append(com.FENNOTIA.listen.util.ListenTools.formatDuration(audiochapter.getAudiolength())).toString());
		// The branches are tried in order, and the first three show the same image. When book is
		// null the cover keeps whatever state the recycled row had.
		if(book != null)
			if(book.getOpertype() == 3)
			{
				holder.cover.setVisibility(View.VISIBLE);
				holder.cover.setImageResource(0x7f0200a4);
			} else
			if(com.FENNOTIA.listen.util.ListenTools.isLoggedIn() && isVip() && book.getChargtype() == 1)
			{
				holder.cover.setVisibility(View.VISIBLE);
				holder.cover.setImageResource(0x7f0200a4);
			} else
			if(audiochapter.getChargtype() == 0)
			{
				holder.cover.setVisibility(View.VISIBLE);
				holder.cover.setImageResource(0x7f0200a4);
			} else
			if(audiochapter.getChargtype() == 3 && com.FENNOTIA.listen.util.ListenTools.isLoggedIn())
			{
				// The chapter index is narrowed to int before the search. With index 7 and
				// sortedIds {2,5,7}, the badge is shown.
				if(sortedIds != null && sortedIds.length > 0 && containsId(sortedIds, Long.valueOf(audiochapter.getChapterindex()).intValue()))
				{
					holder.cover.setVisibility(View.VISIBLE);
					holder.cover.setImageResource(0x7f02005f);
				} else
				{
					holder.cover.setVisibility(View.GONE);
				}
			} else
			if(audiochapter.getChargtype() == 2 && com.FENNOTIA.listen.util.ListenTools.isLoggedIn())
			{
				// Same text as purchaseQuery; it checks whether a purchase row exists for this
				// book and the current open id on each bind.
				purchased = com.FENNOTIA.listen.dao.ChapterDao.getInstance(activity).queryExists("select * from user where  bookID=? and openID=? and buyFlag=2", new String[] {
					(new StringBuilder(String.valueOf(book.getBookid()))).toString(), NetConst.qqopenid
				});
				if(purchased)
				{
					holder.cover.setVisibility(View.VISIBLE);
					holder.cover.setImageResource(0x7f02005f);
				} else
				{
					holder.cover.setVisibility(View.GONE);
				}
			} else
			{
				holder.cover.setVisibility(View.GONE);
			}
		holder.progressBar.setProgress(audiochapter.getDownLoadPercent());
		holder.progressBar.setDownState(audiochapter.getDownloadFlag());
		// A fresh listener is made for each bind, so a recycled row never acts on a previously
		// shown chapter.
		holder.container.setOnClickListener(new DownloadButtonClickListener(this, audiochapter, holder.progressBar));
		// The title is highlighted only when the stored current book and chapter ids both match
		// this row; a missing preference reads as 0.
		if(com.FENNOTIA.listen.util.ListenTools.prefs.getLong("currentbookID", 0L) == audiochapter.getBookid() && com.FENNOTIA.listen.util.ListenTools.prefs.getLong("currentchapterID", 0L) == audiochapter.getChapterid())
			holder.titleView.setTextColor(activity.getResources().getColor(0x7f050016));
		else
			holder.titleView.setTextColor(activity.getResources().getColor(0x7f05001a));
		return view;
	}

	public DownloadChapterAdapter(Activity activity1, List list, AudioBook audiobook, String s)
	{
		canDownload = true;
		lastClickTime = 0L;
		purchased = false;
		activity = activity1;
		inflater = LayoutInflater.from(activity1);
		chapters = list;
		decimalFormat = new DecimalFormat("0.0");
		book = audiobook;
		parseChapterIds(s);
	}
}

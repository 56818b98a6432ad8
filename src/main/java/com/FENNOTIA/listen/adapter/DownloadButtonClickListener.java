/*
 * Handles taps on one downloadable chapter row and drives that chapter's download flag through the
 * download manager. onClick ignores a tap that comes within 500 ms of the previous tap on any row
 * of the same adapter. It then branches on the flag: 2 asks to confirm deletion, -1 and 4 start a
 * download, 1 pauses, and 3 resumes all downloads. Any other value checks the network and starts a
 * confirmation that reports through confirmHandler. runDownloadAction performs a first download
 * and fetches the chapter's URL first when it has none.
 */
package com.FENNOTIA.listen.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.RoundProgressBar;
import com.tencent.stat.StatService;

class DownloadButtonClickListener
	implements android.view.View.OnClickListener
{
	WebUiListener fetchCallback;
	final DownloadChapterAdapter adapter;
	AudioChapter chapter;
	Handler confirmHandler;
	private final int confirmWhat;
	ImageView downloadButton;
	private final int cancelWhat;

	public DownloadButtonClickListener(DownloadChapterAdapter downloadchapteradapter, AudioChapter audiochapter, RoundProgressBar roundprogressbar)
	{
		adapter = downloadchapteradapter;
		confirmWhat = 291;
		cancelWhat = 292;
		// Both callbacks are built with this listener so that their results can reach this chapter
		// and the adapter.
		confirmHandler = new DownloadHandler(this);
		fetchCallback = new WebCallback(this);
		chapter = audiochapter;
		downloadButton = roundprogressbar;
	}

	private void fetchChapter()
	{
		// Looks the chapter up by book id and chapter index; ChapterReceiveListener receives the
		// result for this listener.
		Welmeza.DataProvider.getChapterByChapterIndex1(chapter.getBookid(), chapter.getChapterindex(), new ChapterReceiveListener(this));
	}

	final void runDownloadAction(int i)
	{
		switch(i)
		{
		case 0:
			if(com.FENNOTIA.listen.util.NetworkChecker.getInstance().isNetworkAvailable(adapter.activity))
			{
				// When updateUserFlag does not return 1, the user's download flag is written as 1
				// and the user-count events fire. The book-count events below fire on every call.
				if(com.FENNOTIA.listen.dao.ListenDataAccess.updateUserFlag(adapter.activity, com.FENNOTIA.listen.dao.ListenDataAccess.selectDownloadFlag, com.FENNOTIA.listen.util.ListenTools.getQqOpenId()) != 1)
				{
					com.FENNOTIA.listen.dao.ListenDataAccess.execSql(adapter.activity, com.FENNOTIA.listen.dao.ListenDataAccess.updateUserDownloadFlag, new Object[] {
						Integer.valueOf(1), com.FENNOTIA.listen.util.ListenTools.getQqOpenId()
					});
					Analytics.getInstance().event(adapter.activity, "Down_usercount");
					StatService.trackCustomEvent(adapter.activity, "Down_usercount");
				}
				Analytics.getInstance().event(adapter.activity, "Down_bookcount");
				StatService.trackCustomEvent(adapter.activity, "Down_bookcount");
				com.FENNOTIA.listen.util.ListenTools.openBookPage(adapter.activity, adapter.book, 2);
				// The book is saved with the adapter's current canDownload, which is then cleared.
				// Later downloads from this adapter therefore save the book with false.
				com.FENNOTIA.listen.dao.ListenDataAccess.saveAudioBookWithFlag(adapter.activity, adapter.book, adapter.canDownload);
				if(adapter.canDownload)
					adapter.canDownload = false;
				// A null or empty URL means the chapter must be fetched before it can be queued;
				// otherwise it is queued straight to its file path.
				if(chapter.getChapterurl() == null || chapter.getChapterurl().equals(""))
					fetchChapter();
				else
					Welmeza.DownloadManager.addDownload(chapter, chapter.getFilePath());
			} else
			{
				Toast.makeText(adapter.activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	public void onClick(View view)
	{
		// Runs on every tap, including taps that the debounce below drops.
		com.FENNOTIA.listen.util.ListenTools.setNextFlag(false);
		long l = System.currentTimeMillis();
		// lastClickTime lives on the adapter, so the 500 ms window covers all rows, not just this
		// one.
		if(l - adapter.lastClickTime >= 500L)
		{
			adapter.lastClickTime = l;
			if(chapter.getDownloadFlag() == 2)
			{
				ActivityOptionDialog activityoptiondialog = new ActivityOptionDialog(adapter.activity, 0x7f030056);
				activityoptiondialog.setTexts("\u63d0\u793a", "\u786e\u5b9a\u5220\u9664\u5df2\u4e0b\u8f7d\u7ae0\u8282\uFF1F", 0x7f07013a, 0x7f0701e5);
				activityoptiondialog.bindButtons(new DeleteClickListener(this, activityoptiondialog), 0x7f0701e7, 0x7f0701e6);
				activityoptiondialog.show2();
			} else
			if(chapter.getDownloadFlag() == -1)
			{
				// The chapter is stored under the adapter's book id before the download is forced,
				// and its flag becomes 1 (downloading).
				com.FENNOTIA.listen.dao.ChapterDao.getInstance(adapter.activity).saveChapter(adapter.book.getBookid(), chapter);
				chapter.setDownloadFlag(1);
				// Target path example: book 12, chapter 34 gives MUSIC_AUDIO_PATH + "/12_34.mp3".
				Welmeza.DownloadManager.forceDownload(chapter, (new StringBuilder(String.valueOf(com.FENNOTIA.listen.media.util.WelmezaDataConst.MUSIC_AUDIO_PATH))).append("/").append(chapter.getBookid()).append("_").append(chapter.getChapterid()).append(".mp3").toString());
				// Finds the first other chapter with flag 1 and sets it to 3, so the newly started
				// chapter is the only one left at 1. Example: A at 1 and tapped B at -1 end as A
				// at 3 and B at 1. Rows with the same chapter name as the tapped one are skipped.
				int i = 0;
				do
				{
					if(i >= adapter.chapters.size())
						break;
					AudioChapter audiochapter1 = (AudioChapter)adapter.chapters.get(i);
					if(audiochapter1.getChaptername().equals(chapter.getChaptername()) || audiochapter1.getDownloadFlag() != 1)
					{
						i++;
						continue;
					}
					((AudioChapter)adapter.chapters.get(i)).setDownloadFlag(3);
					break;
				} while(true);
				adapter.notifyDataSetChanged();
			} else
			if(chapter.getDownloadFlag() == 1)
			{
				Analytics.getInstance().event(adapter.activity, "downloading_pause");
				Welmeza.DownloadManager.pauseDownload(chapter);
				chapter.setDownloadFlag(3);
				// The image is set directly so the button changes before the list redraw rebinds
				// it.
				downloadButton.setImageResource(0x7f020091);
				adapter.notifyDataSetChanged();
			} else
			if(chapter.getDownloadFlag() == 4)
			{
				chapter.setDownloadFlag(1);
				Welmeza.DownloadManager.forceDownload(chapter, (new StringBuilder(String.valueOf(com.FENNOTIA.listen.media.util.WelmezaDataConst.MUSIC_AUDIO_PATH))).append("/").append(chapter.getBookid()).append("_").append(chapter.getChapterid()).append(".mp3").toString());
				int j = 0;
				do
				{
					if(j >= adapter.chapters.size())
						break;
					AudioChapter audiochapter = (AudioChapter)adapter.chapters.get(j);
					if(audiochapter.getChaptername().equals(chapter.getChaptername()) || audiochapter.getDownloadFlag() != 1)
					{
						j++;
						continue;
					}
					((AudioChapter)adapter.chapters.get(j)).setDownloadFlag(3);
					adapter.notifyDataSetChanged();
					break;
				} while(true);
				adapter.notifyDataSetChanged();
			} else
			if(chapter.getDownloadFlag() == 3)
			{
				// Flag 4 marks the chapter as waiting; the resume call restarts every paused
				// download, not only this one.
				chapter.setDownloadFlag(4);
				Welmeza.DownloadManager.resumeAllDownload();
			} else
			{
				StatService.trackCustomEvent(adapter.activity, "play_chapterdownloads");
				Analytics.getInstance().event(adapter.activity, "play_chapterdownloads");
				// Set before the network check, so it stays true even when the method returns
				// early.
				com.FENNOTIA.listen.util.AppConstants.upgrading = true;
				if(!com.FENNOTIA.listen.util.NetworkChecker.getInstance().isNetworkAvailable(adapter.activity))
				{
					Toast.makeText(adapter.activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_LONG).show();
					return;
				}
				// Holds the ChapterDao instance's lock while the confirmation starts, so this does
				// not interleave with other blocks synchronized on that instance.
				synchronized(com.FENNOTIA.listen.dao.ChapterDao.getInstance(adapter.activity))
				{
					com.FENNOTIA.listen.util.ListenTools.checkNetworkAndPlay(adapter.activity, "\u6D41\u91CF\u4FDD\u62A4\u5DF2\u5F00\u542F\uFF0C\u786E\u8BA4\u5728\u975EWi-Fi\u4E0B\u8FDB\u884C\u4E0B\u8F7D\uFF1F", confirmHandler, null);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

}

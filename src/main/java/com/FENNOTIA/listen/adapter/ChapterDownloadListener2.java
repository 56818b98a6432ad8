/*
 * Handles a click on a chapter's download icon according to the chapter's download flag: 2 deletes
 * the downloaded file, -1 and 4 force a fresh download, 1 pauses, 3 resumes downloads, and any
 * other value checks the network and continues through DownloadHandler3. Clicks within 1500 ms of
 * the previous accepted one, across all rows of the adapter, are ignored. When the handler calls
 * handleAction(0), the user's download flag is recorded and the book is saved. The chapter is then
 * queued for download or, lacking a URL, first fetched from the server.
 */
package com.FENNOTIA.listen.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.tencent.stat.StatService;

class ChapterDownloadListener2 implements View.OnClickListener {
    private final int msgError = 0x123;
    private final int msgDone = 0x124;
    AudioChapter chapter;
    /**
     * Each listener has its own handler; it is passed to checkNetworkAndPlay, and its messages
     * lead back to handleAction.
     */
    Handler handler = new DownloadHandler3(this);
    final ChapterAdapter adapter;
    WebUiListener callback = new WebUiCallback(this);
    private ImageView icon;

    public ChapterDownloadListener2(ChapterAdapter adapter, AudioChapter chapter, ImageView icon) {
        this.adapter = adapter;
        this.chapter = chapter;
        // Constructing the listener overwrites the adapter's currentChapter, which happens for
        // every row getView binds.
        adapter.currentChapter = chapter;
        this.icon = icon;
    }

    /**
     * Used when the chapter has no URL; ChapterDownloadListener3 receives the chapter fetched by
     * book id and chapter index.
     */
    private void loadChapterFromServer() {
        Welmeza.DataProvider.getChapterByChapterIndex1(chapter.getBookid(), chapter.getChapterindex(), new ChapterDownloadListener3(this));
    }

    /**
     * Only action 0 does anything. Without a network it shows a toast and saves nothing.
     */
    final void handleAction(int i) {
        switch (i) {
            case 0: {
                if (NetworkChecker.getInstance().isNetworkAvailable(adapter.activity)) {
                    // Reads the stored download flag for the current user's open id; when it is
                    // not 1 it is set to 1 and the user-count events fire, so each user is counted
                    // once.
                    int downloadFlag = ListenDataAccess.updateUserFlag(adapter.activity, ListenDataAccess.selectDownloadFlag, ListenTools.getQqOpenId());
                    if (downloadFlag != 1) {
                        ListenDataAccess.execSql(adapter.activity, ListenDataAccess.updateUserDownloadFlag, new Object[]{1, ListenTools.getQqOpenId()});
                        Analytics.getInstance().event(adapter.activity, "Down_usercount");
                        StatService.trackCustomEvent(adapter.activity, "Down_usercount");
                    }
                    Analytics.getInstance().event(adapter.activity, "Down_bookcount");
                    StatService.trackCustomEvent(adapter.activity, "Down_bookcount");
                    ListenTools.openBookPage(adapter.activity, adapter.currentBook, 2);
                    // firstDownload is passed before it is cleared, so only the first call through
                    // this adapter passes true.
                    ListenDataAccess.saveAudioBookWithFlag(adapter.activity, adapter.currentBook, adapter.firstDownload);
                    if (adapter.firstDownload) {
                        adapter.firstDownload = false;
                    }
                    // A null or empty URL takes the server path; otherwise the chapter is queued
                    // with its own file path.
                    if (chapter.getChapterurl() == null || chapter.getChapterurl().equals("")) {
                        loadChapterFromServer();
                    } else {
                        Welmeza.DownloadManager.addDownload(chapter, chapter.getFilePath());
                    }
                } else {
                    Toast.makeText(adapter.activity, "", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // Example: clicks at 10,000 ms and 11,200 ms drop the second, since 1,200 is under 1,500,
        // and lastClickTime stays 10,000; a third click at 11,600 is accepted.
        if (currentClickTime - adapter.lastClickTime < 1500) {
            return;
        }
        adapter.lastClickTime = currentClickTime;
        AudioBook oldBook = ListenDataAccess.getBook(adapter.activity, Long.valueOf(chapter.getBookid()));
        // Flag 2: the file is removed, the chapter is reset to flag 0 with zero size and percent,
        // and the icon gets the plain download background.
        if (chapter.getDownloadFlag() == 2) {
            Analytics.getInstance().event(adapter.activity, "play_deletesection");
            StatService.trackCustomEvent(adapter.activity, "play_deletesection");
            ChapterDao.getInstance(adapter.activity).removeChapterFile(oldBook, chapter);
            ChapterDao.getInstance(adapter.activity).removeChapterFile(oldBook, chapter);
            chapter.setDownloadFlag(0);
            chapter.setDownloadSize(0);
            chapter.setDownLoadPercent(0);
            Toast.makeText(adapter.activity, "\u5df2\u5220\u9664\u79bb\u7ebf\u6587\u4ef6", Toast.LENGTH_SHORT).show();
            icon.setBackgroundResource(R.drawable.download_bg);
        } else if (chapter.getDownloadFlag() == -1) {
            ChapterDao.getInstance(adapter.activity).removeChapterFile(oldBook, chapter);
            chapter.setDownloadFlag(1);
            Welmeza.DownloadManager.forceDownload(chapter, WelmezaDataConst.MUSIC_AUDIO_PATH + "/" + chapter.getBookid() + "_" + chapter.getChapterid() + "");
            for (int i = 0; i < adapter.chapters.size(); i++) {
                if (!((AudioChapter) adapter.chapters.get(i)).getChaptername().equals(chapter.getChaptername()) && ((AudioChapter) adapter.chapters.get(i)).getDownloadFlag() == 1) {
                    ((AudioChapter) adapter.chapters.get(i)).setDownloadFlag(3);
                    return;
                }
            }
        } else if (chapter.getDownloadFlag() == 1) {//正在下载
            // Flag 1: the download is paused and the chapter set to flag 3, with the pause icon.
            Analytics.getInstance().event(adapter.activity, "downloading_pause");
            Welmeza.DownloadManager.pauseDownload(chapter);
            chapter.setDownloadFlag(3);
            icon.setBackgroundResource(R.drawable.download_pause);
        } else if (chapter.getDownloadFlag() == 4) {//正在等待下载
            // Flag 4: same forced download and hand-over as flag -1, but the list is refreshed
            // when another chapter was changed.
            chapter.setDownloadFlag(1);
            Welmeza.DownloadManager.forceDownload(chapter, WelmezaDataConst.MUSIC_AUDIO_PATH + "/" + chapter.getBookid() + "_" + chapter.getChapterid() + "");

            for (int i = 0; i < adapter.chapters.size(); i++) {
                if (!((AudioChapter) adapter.chapters.get(i)).getChaptername().equals(chapter.getChaptername()) && ((AudioChapter) adapter.chapters.get(i)).getDownloadFlag() == 1) {
                    ((AudioChapter) adapter.chapters.get(i)).setDownloadFlag(3);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (chapter.getDownloadFlag() == 3) {//暂停下载
            // Flag 3 becomes 4, and the manager is asked to resume all downloads, not only this
            // one.
            chapter.setDownloadFlag(4);
            Welmeza.DownloadManager.resumeAllDownload();
        } else {
            StatService.trackCustomEvent(adapter.activity, "play_chapterdownloads");
            Analytics.getInstance().event(adapter.activity, "play_chapterdownloads");
            // The global upgrading flag is set before the network check, so it stays set even when
            // the click ends at the no-network toast.
            AppConstants.upgrading = true;
            if (!NetworkChecker.getInstance().isNetworkAvailable(adapter.activity)) {
                Toast.makeText(adapter.activity, "", Toast.LENGTH_LONG).show();
                return;
            }
            // The call runs while holding the monitor of the ChapterDao singleton.
            synchronized (ChapterDao.getInstance(adapter.activity)) {
                ListenTools.checkNetworkAndPlay(adapter.activity, "", handler, null);
            }

            adapter.notifyDataSetChanged();
        }
    }
}

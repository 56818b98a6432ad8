/*
 * Handles one chapter's download button by moving that chapter's download flag through its states
 * and keeping the adapter's list and icon in step. onClick branches on the current flag to delete,
 * pause, resume or restart the download; for any other flag it checks the network and calls
 * ListenTools.checkNetworkAndPlay with the handler h. DownloadHandler2 passes results back to
 * performDownloadAction, where a result of 0 logs analytics, saves the book and either queues the
 * download or first fetches the chapter url through ChapterReceiver. The adapter's chapter,
 * enabled, lastRequestTime and chapters fields are shared state read and written here.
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

class ChapterDownloadListener implements View.OnClickListener {

    final ChapterListAdapter2 adapter;
    AudioChapter chapter;
    private ImageView down;

    public ChapterDownloadListener(ChapterListAdapter2 adapter,
                                   AudioChapter chapter, ImageView down) {
        this.adapter = adapter;
        this.chapter = chapter;
        // Overwrites the adapter's shared chapter field, so it holds the chapter of the most
        // recently built listener; onClick reads the book id from it.
        this.adapter.chapter = chapter;
        this.down = down;
    }

    private final int loadFailedMsg = 291;
    private final int loadSuccessMsg = 292;

    /**
     * Called from DownloadHandler2, either with the result of playChapterWithRetry or with 0 after
     * a reported success; every non-zero result does nothing.
     */
    final void performDownloadAction(int result) {
        switch (result) {
            case 0:
                if (!NetworkChecker.getInstance().isNetworkAllowed(
                        adapter.activity)) {
                    Toast.makeText(adapter.activity, "加载失败，请检查网络",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // When the value returned for this open id is not 1, the flag is written as 1 and
                // Down_usercount is logged; later calls skip that step as long as the value reads
                // back the stored flag.
                int flag = ListenDataAccess.updateUserFlag(adapter.activity,
                        ListenDataAccess.selectDownloadFlag,
                        ListenTools.getQqOpenId());
                if (flag != 1) {
                    ListenDataAccess.execSql(adapter.activity,
                            ListenDataAccess.updateUserDownloadFlag,
                            new Object[]{Integer.valueOf(1),
                                    ListenTools.getQqOpenId()});
                    Analytics.getInstance().event(adapter.activity,
                            "Down_usercount");
                    StatService.trackCustomEvent(adapter.activity,
                            "Down_usercount");
                }
                Analytics.getInstance().event(adapter.activity,
                        "Down_bookcount");
                StatService.trackCustomEvent(adapter.activity,
                        "Down_bookcount");
                ListenTools.openBookPage(adapter.activity, adapter.book,
                        2);
                // The book is saved with the adapter's enabled value, which is then cleared, so
                // only the first download through this adapter saves it with true.
                ListenDataAccess.saveAudioBookWithFlag(adapter.activity,
                        adapter.book, adapter.enabled);
                if(adapter.enabled){
                    adapter.enabled = false;
                }
                // without a chapter url it has to be fetched before downloading
                if (chapter.getChapterurl() == null
                        || chapter.getChapterurl().equals("")) {
                    fetchChapter();

                } else {
                    Welmeza.DownloadManager.addDownload(chapter,
                            chapter.getFilePath());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both are created with the listener; DownloadHandler2 binds to the looper of the constructing
     * thread, so the listener must be built on a thread that has one.
     */
    WebUiListener listener = new ProgressListener(this);
    Handler h = new DownloadHandler2(this);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // ignore clicks that come within 1.5 s of the previous one
        if ((currentTime - adapter.lastRequestTime) < 1500) {
            return;
        }
        adapter.lastRequestTime = currentTime;

        AudioBook book = ListenDataAccess.getBook(adapter.activity, adapter.chapter.getBookid());
        // Flag 2 goes to 0: the file is removed, size and percent are reset, and the icon is set
        // to none.
        if (chapter.getDownloadFlag() == 2) {
            Analytics.getInstance().event (
                    adapter.activity, "play_deletesection");
            StatService.trackCustomEvent(adapter.activity, "play_deletesection");
            ChapterDao.getInstance(adapter.activity).removeChapterFile(
                    book, chapter
            );
            chapter.setDownloadFlag(0);
            chapter.setDownloadSize(0);
            chapter.setDownLoadPercent(0);
            Toast.makeText(adapter.activity, "已删除离线文件", Toast.LENGTH_SHORT)
                    .show();
            down.setBackgroundResource(R.drawable.download_none);
            adapter.notifyDataSetChanged();
        } else if (chapter.getDownloadFlag() == -1) {
            ChapterDao.getInstance(adapter.activity).removeChapterFile(
                    book, chapter
            );
            chapter.setDownloadFlag(1);
            Welmeza.DownloadManager.forceDownload(chapter, WelmezaDataConst.MUSIC_AUDIO_PATH
                    + "/" + chapter.getBookid() + "_" + chapter.getChapterid()
                    + ".mp3");
            // pause the first other chapter that is still downloading
            for (int i = 0; i < adapter.chapters.size(); i++) {
                AudioChapter c = adapter.chapters.get(i);
                // Rows are compared by chapter name; only the list flag is set to 3, and no
                // pauseDownload call is made for that chapter.
                if (!c.getChaptername().equals(chapter.getChaptername())) {
                    if (c.getDownloadFlag() == 1) {
                        adapter.chapters.get(i).setDownloadFlag(
                                3);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if (chapter.getDownloadFlag() == 1) {
            Analytics.getInstance().event (
                    adapter.activity, "downloading_pause");
            Welmeza.DownloadManager.pauseDownload(chapter);
            chapter.setDownloadFlag(3);
            down.setBackgroundResource(R.drawable.download_paused);
            adapter.notifyDataSetChanged();
        } else if (chapter.getDownloadFlag() == 4) {
            chapter.setDownloadFlag(1);
            Welmeza.DownloadManager.forceDownload(chapter, WelmezaDataConst.MUSIC_AUDIO_PATH
                    + "/" + chapter.getBookid() + "_"
                    + chapter.getChapterid() + ".mp3");
            for (int i = 0; i < adapter.chapters.size(); i++) {
                AudioChapter c = adapter.chapters.get(i);
                if (!c.getChaptername().equals(chapter.getChaptername())) {
                    if (c.getDownloadFlag() == 1) {
                        adapter.chapters.get(i).setDownloadFlag(
                                3);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if (chapter.getDownloadFlag() == 3) {
            chapter.setDownloadFlag(4);

            Welmeza.DownloadManager.resumeAllDownload();
        } else {
            StatService.trackCustomEvent(adapter.activity, "play_chapterdownloads");
            Analytics.getInstance().event(adapter.activity,
                    "play_chapterdownloads");
            AppConstants.upgrading = true;
            if (!NetworkChecker.getInstance().isNetworkAllowed(adapter.activity)) {
                Toast.makeText(adapter.activity, "加载失败，请检查网络", Toast.LENGTH_LONG)
                        .show();
            } else {
                synchronized (ChapterDao.getInstance(adapter.activity)) {
                    ListenTools.checkNetworkAndPlay(adapter.activity,
                            "流量保护已开启，确认在非Wi-Fi下进行下载？", h, null);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Looks the chapter up by book id and index; ChapterReceiver then fills in the url and queues
     * the download, or sends 291 to h on failure.
     */
    private void fetchChapter() {
        Welmeza.DataProvider.getChapterByChapterIndex1(chapter.getBookid(),
                chapter.getChapterindex(), new ChapterReceiver(this));
    }
}

/*
 * Handles a tap on a chapter row and starts that chapter unless it is already playing. Taps are
 * throttled and tracked twice, through Analytics and StatService. For the current book and
 * chapter, the list is reloaded and the chapter reselected from it. Online taps go to
 * downloadOrPlayChapter, and offline taps play a downloaded file through a broadcast, fall back to
 * the hybrid player, or show a no-network toast.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.hybrid.Hybrid;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;

class MediaPlayListItemClickListener implements OnItemClickListener {

	/**
	 * Time in milliseconds of the last accepted tap; starting at 0 lets the first tap through.
	 */
	private long lastClickTime;
	final MediaPlayListFragment fragment;

	MediaPlayListItemClickListener(MediaPlayListFragment fragment) {
		this.fragment = fragment;
		this.lastClickTime = 0L;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

        // A tap at 10000 ms is accepted, one at 10600 ms gives 600 < 1000 and is dropped, and one
        // at 11200 ms is accepted. Only accepted taps move lastClickTime.
        long now = System.currentTimeMillis();
        // ignore clicks less than one second apart
        if (now - lastClickTime < 1000L) {
            return;
        }
        // Set before the already-playing check, so a tap on the playing chapter still sets this
        // flag.
        AppConstants.upgrading = true;
        lastClickTime = now;

        Analytics.getInstance().event(fragment.activity,
                "Listen_sectioncount");
        StatService.trackCustomEvent(fragment.activity, "Listen_sectioncount");
        // The position indexes chapterList directly, so the list must be in the same order the
        // view shows.
        fragment.currentChapter = fragment.chapterList.get(position);
        Welmeza.MediaPlayer.setPlayFlagOnlyLocal(false);
        // Tapping the chapter that is already playing stops here, after the analytics events.
        if (ListenTools.isCurrentChapterPlaying(fragment.currentChapter.getBookid(),
                fragment.currentChapter.getChapterid())) {
            return;
        }

        ListenTools.setNextFlag(false);

        // For the current book and chapter, the list is reloaded from the database and the chapter
        // picked again by its book and chapter ids, since the reloaded order may differ.
        if (ListenTools.isCurrentBookAndChapter(fragment.currentChapter.getBookid(),
                fragment.currentChapter.getChapterid())) {
            // The tapped object is kept so its ids can be compared after chapterList is replaced.
            AudioChapter tapped = fragment.currentChapter;
            // 更新播放列表info
            fragment.chapterList = ListenDataAccess.getAllChapters(fragment.activity,
                    fragment.book.getBookid());
            // Sorted as the list view shows it, so later taps index the same order.
            if (fragment.descending) {
                Collections.sort(fragment.chapterList, fragment.ascComparator);
            } else {
                Collections.sort(fragment.chapterList, fragment.descComparator);
            }
            // If no reloaded chapter has matching ids, currentChapter stays the tapped object.
            for (int i = 0; i < fragment.chapterList.size(); i++) {
                AudioChapter reloaded = fragment.chapterList.get(i);
                if (reloaded.getBookid() == tapped.getBookid()
                        && reloaded.getChapterid() == tapped.getChapterid()) {
                    fragment.currentChapter = reloaded;
                    break;
                }
            }

        }

        // With a network, the chapter always goes to downloadOrPlayChapter, whatever its download
        // state.
        if (NetworkChecker.getInstance().isNetworkAvailable(fragment.activity)) {
            Analytics.getInstance().event(fragment.activity,
                    "Listen_onlinesection");
            StatService.trackCustomEvent(fragment.activity,
                    "Listen_onlinesection");
            ListenTools.downloadOrPlayChapter(fragment.activity, fragment.currentChapter, fragment.handler);
            return;
        }

        Analytics.getInstance().event(fragment.activity,
                "Listen_localsection");
        StatService.trackCustomEvent(fragment.activity, "Listen_localsection");

        // Both checks are needed: a downloadFlag of 2 alone does not prove the file is still on
        // disk.
        if ((fragment.currentChapter.getDownloadFlag() == 2)
                && (new File(fragment.currentChapter.getFilePath())
                .exists())) {
            Intent intent = new Intent("com.chapterlist.play");
            intent.putExtra("audioChapter", (Serializable) fragment.currentChapter);
            // The class loader lets the receiver read the AudioChapter extra out of the intent.
            intent.setExtrasClassLoader(AudioChapter.class
                    .getClassLoader());
            fragment.activity.sendBroadcast(intent);
            return;
        }

        // Without a network, the hybrid player still gets the same downloadOrPlayChapter call as
        // the online path.
        if (Hybrid.USE_HYBRID_PLAYER) {
            ListenTools.downloadOrPlayChapter(fragment.activity,
                    fragment.currentChapter, fragment.handler);
        } else {
            Toast.makeText(fragment.activity, "暂无网络，请先检测网络后重试!",
                    Toast.LENGTH_SHORT).show();
        }
	}
}

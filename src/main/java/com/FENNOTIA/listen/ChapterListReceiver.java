/*
 * Keeps the fragment's chapter list in step with playback and downloads. Depending on the
 * broadcast action, it re-highlights the playing chapter, copies download flag and percent from a
 * broadcast AudioChapter onto the matching list entry, starts playback, refreshes or reloads the
 * list, or replaces currentChapter. The download-progress action is accepted and ignored. Chapters
 * are matched by index for playback and by name for downloads.
 */
package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaActionConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.tencent.stat.StatService;

class ChapterListReceiver extends BroadcastReceiver{

  final MediaPlayListFragment fragment;
  
  ChapterListReceiver(MediaPlayListFragment fragment){
    this.fragment=fragment;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.play.chapterlist")) {
      if (null != fragment.chapterAdapter) {
        boolean flag = false; // 当前选择播放位置在列表中显示位置
        for (int i = 0; i < fragment.chapterList.size(); i++) {
          // The list scrolls only when the playing chapter's index is among the loaded chapters;
          // the position used is that index minus 1, which matches ascending order with chapter n
          // at position n-1.
          if (fragment.chapterList.get(i).getChapterindex() == (int) ListenTools
              .getCurrentChapterIndex()) {
            flag = true;
            break;
          }
        }
        if (flag) {
          fragment.chapterListView
              .setSelection((int) (ListenTools.getCurrentChapterIndex() - 1));
        }
        fragment.chapterAdapter.notifyDataSetChanged();
      }
    } else if (intent
        .getAction().equals("android.intent.action.download_state_finish")) {
      // The event is recorded before the extra is read, so it counts every finish broadcast, even
      // one without a chapter.
      Analytics.getInstance().event(fragment.activity,"Down_sectioncount");
      StatService.trackCustomEvent(fragment.activity, "Down_sectioncount");
      try {
        AudioChapter _ac = (AudioChapter) intent
            .getSerializableExtra("audioChapter");
        if (_ac != null) {
          for (int i = 0; i < fragment.chapterList.size(); i++) {
            // Only the first entry with the same chapter name is updated; any exception in this
            // block is swallowed and skips the adapter refresh.
            if (fragment.chapterList.get(i).getChaptername().equals(_ac.getChaptername())) {
              fragment.chapterList.get(i).setDownloadFlag(_ac.getDownloadFlag());
              fragment.chapterList.get(i).setDownLoadPercent(_ac.getDownLoadPercent());
              break;
            }
          }
        }

        fragment.chapterAdapter.notifyDataSetChanged();
      } catch (Exception e) {

      }
    } else if (intent
        .getAction().equals("android.intent.action.download_err")) {
      // Same name-matched update as the finish case, but without the try block and without
      // recording an event.
      AudioChapter _ac = (AudioChapter) intent
          .getSerializableExtra("audioChapter");
      if (_ac != null) {
        for (int i = 0; i < fragment.chapterList.size(); i++) {
          if (fragment.chapterList.get(i).getChaptername().equals(_ac.getChaptername())) {
            fragment.chapterList.get(i).setDownloadFlag(_ac.getDownloadFlag());
            fragment.chapterList.get(i).setDownLoadPercent(_ac.getDownLoadPercent());
            break;
          }
        }
      }

      fragment.chapterAdapter.notifyDataSetChanged();
    } else if (intent.getAction()
        .equals("com.play.chapterlist.start")) {
      AudioChapter _ac = (AudioChapter) intent
          .getSerializableExtra("audioChapter");
      if (_ac != null) {
        // A missing extra leaves the previous currentChapter in place before playChapter runs.
        fragment.currentChapter = _ac;
      }

      fragment.playChapter();
    }else if(intent.getAction().equals("com.play.chapterlist.startchapter")){
      fragment.refreshChapterList();
    } else if (intent.getAction().equals("Refresh_list")) {
      if (null != fragment.chapterList) {
        // Reload from the start covers as many chapters as were loaded, or 50 when the list is
        // null.
        fragment.loadChapterRange(0, fragment.chapterList.size());
      } else
        fragment.loadChapterRange(0, 50);
    } else if (intent.getAction().equals("com.fennotia.listen.qqonlogin")){
      // These two actions assign the extra directly, so a broadcast without it sets currentChapter
      // to null.
      fragment.currentChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
    } else if (intent.getAction().equals("com.fennotia.listen.update.freetype")){
      fragment.currentChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
    } else if(intent.getAction().equals(WelmezaActionConst.ACTION_DOWNLOAD_PROGRESS_CHANGED)){
    }
  }

}

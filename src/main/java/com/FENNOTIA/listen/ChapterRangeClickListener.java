/*
 * Handles the confirm button of the range-download bar. It reads start and end chapter numbers
 * from two inputs and resets the fragment's download flags. It then collects each loaded chapter
 * in that range whose flag is not 2, hands the collection to a background ChapterDownloadRunnable,
 * and hides the sort bar.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

class ChapterRangeClickListener implements View.OnClickListener {

  final MediaPlayListFragment fragment;

  ChapterRangeClickListener(MediaPlayListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    String _start = fragment.startIndexInput.getText().toString();
    String _end = fragment.endIndexInput.getText().toString();
    fragment.hasActiveDownload = false;
    fragment.tempGroups.clear();
    fragment.needsPurchase = false;
    fragment.hasQueuedDownload = false;
    String purcharsedFlag = fragment.queryPurchaseFlag(fragment.book.getBookid());

    fragment.parseIndexes(purcharsedFlag);

    if (_start != null && _end != null) {
      try {
        int start = Integer.parseInt(_start);
        int end = Integer.parseInt(_end);
        int episodeCount = fragment.book.getEpisodenum();
        // Either bound above the book's episode count shows a toast and returns before any thread
        // starts; e.g. with 100 episodes, 90 to 120 is rejected.
        if (start > episodeCount || end > episodeCount) {

          Toast.makeText(fragment.activity, "输入的章节超过了范围",
              Toast.LENGTH_SHORT).show();
          return;
        } else {
          if (start <= fragment.book.getEpisodenum()
              && end <= fragment.book.getEpisodenum()
              && end >= start) {
            // For each chapter number, only the first loaded entry with that index is added, and
            // only when its flag is not 2. A start above end, or text that fails to parse, leaves
            // tempGroups empty.
            for (int i = start; i <= end; i++) {
              for (int j = 0; j < fragment.chapterList.size(); j++) {
                AudioChapter chapter = fragment.chapterList.get(j);
                if ((chapter.getChapterindex()) == i) {
                  if (chapter.getDownloadFlag() != 2) {
                    fragment.tempGroups.add(chapter);
                    break;
                  }

                }
              }
            }

          }
        }

      } catch (Exception e) {

      }
    }

    // The thread starts even when tempGroups is empty; it then only checks the needsPurchase and
    // hasQueuedDownload flags.
    new Thread(new ChapterDownloadRunnable(this)).start();

    fragment.chapterAdapter.notifyDataSetChanged();
    fragment.hasPendingChange = false;
    fragment.sortBar.setAnimation(fragment.hideAnimation);
    fragment.sortBar.startAnimation(fragment.hideAnimation);
    fragment.hideAnimation.setFillAfter(false);
    fragment.sortBar.setVisibility(View.GONE);
  }
}

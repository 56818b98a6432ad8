/*
 * Background body of a range download: it asks the fragment to download each chapter in
 * tempGroups, then signals the handler with 256 if a purchase is needed and 512 if a download was
 * queued.
 */
package com.FENNOTIA.listen;

class ChapterDownloadRunnable implements Runnable {

  final ChapterRangeClickListener clickListener;

  ChapterDownloadRunnable(ChapterRangeClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void run() {
    try {
      for (int i = 0; i < clickListener.fragment.tempGroups.size(); i++) {
        clickListener.fragment.downloadChapter(clickListener.fragment.tempGroups.get(i));

      }
      if (clickListener.fragment.needsPurchase) {
        clickListener.fragment.handler.sendEmptyMessage(256);
      }
      if (clickListener.fragment.hasQueuedDownload) {
        clickListener.fragment.handler.sendEmptyMessage(512);
      }
    } catch (Exception e) {

    }

  }

}

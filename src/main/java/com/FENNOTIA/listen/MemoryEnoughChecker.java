/*
 * Answers the download manager's storage check for a chapter by running the host's check and
 * returning the downloadState value the host holds afterwards.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.download.DownloadTaskManager.CheckMemoryEnoughListerner;

class MemoryEnoughChecker implements CheckMemoryEnoughListerner {

  final ApplicationInfo host;

  MemoryEnoughChecker(ApplicationInfo host) {
    this.host = host;
  }

  @Override
  public int isEnough(AudioChapter chapter) {
    host.checkStorageForChapter(chapter, host.mainHandler);
    return host.downloadState;
  }

}

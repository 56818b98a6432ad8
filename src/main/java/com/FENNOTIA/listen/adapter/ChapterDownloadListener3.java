/*
 * Handles the reply to a chapter request for ChapterDownloadListener2. A failure posts message 291
 * to the host's handler. A received AudioChapter only supplies its URL to the host's own chapter,
 * which is then queued with Welmeza.DownloadManager under that chapter's file path.
 */
package com.FENNOTIA.listen.adapter;

import android.os.Bundle;

import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.ReceiveListener;

class ChapterDownloadListener3 implements ReceiveListener
  {
    final ChapterDownloadListener2 host;

  	@Override
  	public void onReceiveFailed(int errCode, String errMsg) {
  		host.handler.sendEmptyMessage(291);
  	}

    public void onChapterReceived(AudioChapter audioChapter, Bundle extras) {
      host.chapter.setChapterurl(audioChapter.getChapterurl());
      Welmeza.DownloadManager.addDownload(host.chapter, host.chapter.getFilePath());
    }

    @Override
    public void onReceive(Object object, Bundle extras) {
      onChapterReceived((AudioChapter)object, extras);
    }

    ChapterDownloadListener3(ChapterDownloadListener2 host)
    {
      this.host = host;
    }
  }

/*
 * Click handler for the settings screen's clear-cache control. It passes the current chapter id,
 * as a string, to Welmeza.MediaPlayer.CleanCache, then sets the cache size label to 0 and shows a
 * toast.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.util.ListenTools;

import java.io.IOException;

/**
 * 缓存清理监听器
 */
class ClearCacheListener implements View.OnClickListener {
	final SetActivity activity;

	ClearCacheListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			long cur_chapterid = ListenTools.getCurrentChapterId();
			Welmeza.MediaPlayer.CleanCache(cur_chapterid + "");
			String text = activity.getResources().getString(R.string.cur_cache_unit, "0");
			activity.cacheSizeText.setText(text);
			Toast.makeText(activity.context, "缓存已清理", Toast.LENGTH_SHORT).show();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}

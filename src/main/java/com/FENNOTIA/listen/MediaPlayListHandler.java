/*
 * Applies the results of chapter loading, purchase and download requests to the fragment's chapter
 * list UI. Messages 358 and 44322 rebuild chapterList from the database, sort it and install a new
 * DownloadChapterAdapter. 44323 shows either the chapters already held or an empty state. Every
 * message, including codes not listed, ends by selecting currentIndex, refreshing the adapter and
 * completing the pull-to-refresh.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.adapter.DownloadChapterAdapter;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.util.AppConstants;

import java.util.Collections;

/**
 * 
 * 消息处理
 * 
 */
class MediaPlayListHandler extends Handler {
	/**
	 * The fragment whose views and list fields this handler reads and replaces.
	 */
	final MediaPlayListFragment f;

	MediaPlayListHandler(MediaPlayListFragment fragment) {
		this.f = fragment;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;

		case 256:
			Toast.makeText(f.getActivity(), "请检查您是否登录或有未购买的章节",
					Toast.LENGTH_SHORT).show();
			// Exceptions from resuming downloads are ignored, so the shared refresh steps after
			// the switch still run.
			try {
				Welmeza.DownloadManager.resumeAllDownload();
			} catch (Exception e) {
			}
			break;

		case -1:
			if (f.chapterAdapter != null) {
				f.chapterAdapter.notifyDataSetChanged();
			}
			break;

		case 1379:
		case 1380:
			f.playChapter();
			break;

		// 下载章节
		case 512:
			Toast.makeText(f.getActivity(), "批量下载已成功添加", Toast.LENGTH_SHORT)
					.show();
			try {
				Welmeza.DownloadManager.resumeAllDownload();
			} catch (Exception e) {
			}
			break;

		// 解析章节集合
		case 358:
			f.emptyLayout.setVisibility(View.GONE);
			f.refreshImage.setVisibility(View.GONE);
			f.chapterListView.setVisibility(View.VISIBLE);
			f.chapterList.clear();
			// The read is capped at the size of pendingChapters: with 120 pending chapters, at
			// most 120 rows come back.
			f.chapterList = ListenDataAccess.getChaptersByBookLimit(
					f.activity, f.book.getBookid(), f.pendingChapters.size());
			// descending true pairs with ascComparator and false with descComparator, the same
			// pairing MediaPlaySortClickListener uses, so a rebuild keeps the order the user
			// chose.
			if (f.descending) {
				Collections.sort(f.chapterList, f.ascComparator);
			} else {
				Collections.sort(f.chapterList, f.descComparator);
			}
			// Example: with episodenum 300 and 120 chapters loaded, hasMore becomes true; with 300
			// or more loaded it becomes false.
			if (f.book.getEpisodenum() > f.chapterList.size()) {
				f.hasMore = true;
			} else {
				f.hasMore = false;
			}
			// The adapter is rebuilt around the newly read list object, because chapterList was
			// just replaced.
			f.chapterAdapter = new DownloadChapterAdapter(f.activity,
					f.chapterList, f.book, f.buildBookKey());
			f.chapterListView.setAdapter(f.chapterAdapter);
			f.scrollToCurrentChapter();
			f.initialLoad = f.pendingChapters.size();
			f.loadingProgress.setVisibility(View.GONE);
			f.isLoadingMore = false;
			break;
		case 38:
			// Only arg1 equal to 1 counts as a successful purchase; any other value shows the busy
			// toast.
			final int buySucc = msg.arg1;
			if (buySucc == 1) {
				f.refreshChapterList();
				AppConstants.upgrading = true;
				MediaPlayAct.isActive = true;
				Toast.makeText(f.activity, "购买成功", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(f.activity, "系统繁忙", Toast.LENGTH_SHORT).show();
			}
			break;
		case 40978:
			// The purchase data in msg.obj is applied first, then the adapter re-parses chapter
			// ids from buildBookKey and redraws so purchase marks update.
			f.applyPurchaseHistory(msg.obj);
			if (f.chapterAdapter != null) {
				f.chapterAdapter.parseChapterIds(f.buildBookKey());
				f.chapterAdapter.notifyDataSetChanged();
			}
			break;

		// 加载章节目录出错
		case 44323: {
			f.loadingProgress.setVisibility(View.GONE);
			// With nothing loaded, the empty layout and refresh image appear so the user can
			// retry. Otherwise the existing chapters are kept, re-sorted and shown with a failure
			// toast.
			if (f.chapterList.size() <= 0) {
				f.emptyLayout.setVisibility(View.VISIBLE);
				f.refreshImage.setVisibility(View.VISIBLE);
			} else {
				// There is no new reply here, so initialLoad comes from the chapters already in
				// the list.
				f.initialLoad = f.chapterList.size();
				if (f.descending) {
					Collections.sort(f.chapterList, f.ascComparator);
				} else {
					Collections.sort(f.chapterList, f.descComparator);
				}
				if (f.book.getEpisodenum() > f.chapterList.size()) {
					f.hasMore = true;
				} else {
					f.hasMore = false;
				}
				f.chapterAdapter = new DownloadChapterAdapter(f.activity,
						f.chapterList, f.book, f.buildBookKey());
				f.chapterListView.setAdapter(f.chapterAdapter);
				f.scrollToNextChapter();

				f.chapterListView.setVisibility(View.VISIBLE);
				Toast.makeText(f.activity, "加载数据失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
			}
			// The footer is hidden and isLoadingMore cleared on both branches, so a later load is
			// not blocked.
			f.footerProgress.setVisibility(View.GONE);
			f.footerView.setVisibility(View.GONE);
			f.isLoadingMore = false;
			break;
		}

		case 44322: {
			f.emptyLayout.setVisibility(View.GONE);
			f.refreshImage.setVisibility(View.GONE);
			f.chapterListView.setVisibility(View.VISIBLE);
			f.chapterList.clear();
			f.chapterList = ListenDataAccess.getChaptersByBookLimit(
					f.activity, f.book.getBookid(), f.pendingChapters.size());
			if (f.descending) {
				Collections.sort(f.chapterList, f.ascComparator);
			} else {
				Collections.sort(f.chapterList, f.descComparator);
			}
			if (f.book.getEpisodenum() > f.chapterList.size()) {
				f.hasMore = true;
			} else {
				f.hasMore = false;
			}
			f.chapterAdapter = new DownloadChapterAdapter(f.activity,
					f.chapterList, f.book, f.buildBookKey());
			f.chapterListView.setAdapter(f.chapterAdapter);
			// This is the only difference from 358, which calls scrollToCurrentChapter.
			f.scrollToNextChapter();
			f.initialLoad = f.pendingChapters.size();
			f.loadingProgress.setVisibility(View.GONE);
			f.isLoadingMore = false;
			break;
		}
		}
		// Runs after every message, including default, so currentIndex is re-selected even for
		// codes that changed nothing.
		f.chapterListView.setSelection(f.currentIndex);
		if (f.chapterAdapter != null)
			f.chapterAdapter.notifyDataSetChanged();
		// The pull-to-refresh indicator is closed whatever message arrived.
		f.refreshListView.onRefreshComplete();
	}
}

/*
 * Applies asynchronous results to BatchbuyUIFragment on the handler's thread by writing straight
 * into its fields. Each message first dismisses the fragment's loading dialog if it is showing,
 * then is dispatched on its what code. 0 shows the downloaded cover, and 17 builds the offer grid
 * and resolves the end chapter. NEW_CHAPTER_LIST repeats that lookup after a chapter load, and -16
 * shows an empty state. -15, 18 and CANNOT_GET_CHAPTER finish the host activity, with a toast for
 * the two error cases.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.DiscountAdapter;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.login.ToastHolder;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.model.ChapterCountModel;

class UiMessageHandler extends Handler {

	final BatchbuyUIFragment fragment;

	UiMessageHandler(BatchbuyUIFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case -15:
			// 网络连接超时
			Toast.makeText(fragment.activity, "网络连接超时，请稍后重试", Toast.LENGTH_SHORT)
					.show();
			fragment.activity.finish();
			break;
		case 17:
			// 刷新UI
			fragment.contentLayout.setVisibility(View.VISIBLE);
			// As in refreshUi's batch mode, offer 0 is selected in the grid and as chapterCount,
			// and it is then anchored at startChapter.
			if (fragment.chapters.size() > 0) {
				fragment.chapterAdapter = new DiscountAdapter(fragment.activity,
						fragment.book, fragment.chapters);
				fragment.chapterAdapter.setSelectedPosition(0);
				fragment.chapterGrid.setAdapter(fragment.chapterAdapter);
				ChapterCountModel chapterCount = fragment.chapters
						.get(0);
				fragment.setChapterCount(chapterCount);
				fragment.chapterCount.setStartChapter(fragment.startChapter);
				int batchCount;
				// The end index spans the batch plus the already-bought chapters that were
				// filtered out. Example: start index 10, batch 20 and 3 filtered give batchCount
				// 23, so the end index is 10 + 22 = 32.
				if (fragment.chapterCount.getFiltersection() == 0) {
					batchCount = fragment.chapterCount.getBatchCountInt();
				} else {
					batchCount = fragment.chapterCount.getFiltersection()
							+ fragment.chapterCount.getBatchCountInt();
				}
				AudioChapter endchapter = ListenDataAccess.getChapterByIds(
						fragment.activity,
						fragment.startChapter.getBookid(),
						fragment.startChapter.getChapterindex()
								+ (batchCount - 1));
				// When the end chapter is not stored locally, loadChapters fetches more chapters,
				// and the NEW_CHAPTER_LIST message completes this step.
				if (endchapter != null) {
					fragment.chapterCount.setEndChapter(endchapter);
					fragment.setChapterCount(fragment.chapterCount);
				} else {
					fragment.loadChapters((int)(fragment.startChapter.getChapterindex() + (batchCount - 1)));
				}
			} else {
				// Reached only when chapters is empty; the grid is hidden and the empty layout
				// shows its image and string.
				if (fragment.chapters != null && fragment.chapters.size() <= 0) {
					fragment.chapterGrid.setVisibility(View.GONE);
					fragment.emptyLayout.setVisibility(View.VISIBLE);
					fragment.emptyImage
							.setImageResource(R.drawable.mybook_empty);
					fragment.emptyText.setText(R.string.emtytaddbook);
				}
			}
			break;
		case 0:
			// 封面下载完成
			fragment.coverImage.setImageBitmap(fragment.coverBitmap);
			break;
		case ChapterListReceiver.NEW_CHAPTER_LIST:
			ToastHolder.hideLoading();
			AudioChapter endChapter;
			int batchCount;
			// Same batchCount rule as message 17, now run against the chapters just saved;
			// setEndChapter receives whatever the lookup returns.
			if (fragment.chapterCount.getFiltersection() == 0) {
				batchCount = fragment.chapterCount.getBatchCountInt();
			} else {
				batchCount = fragment.chapterCount.getFiltersection()
						+ fragment.chapterCount.getBatchCountInt();
			}
			endChapter = ListenDataAccess.getChapterByIds(fragment.activity,
					fragment.startChapter.getBookid(),
					fragment.startChapter.getChapterindex() + (batchCount - 1));
			fragment.chapterCount.setEndChapter(endChapter);
			fragment.setChapterCount(fragment.chapterCount);
			break;
		case ChapterListReceiver.CANNOT_GET_CHAPTER:
			ToastHolder.hideLoading();
			Toast.makeText(fragment.activity, "加载章节列表出错，请重试",
					Toast.LENGTH_SHORT).show();
			fragment.activity.finish();
			break;
		case 18:
			fragment.activity.finish();
			break;

		case -16:
			// 没有可购买的章节
			fragment.contentLayout.setVisibility(View.VISIBLE);
			fragment.chapterGrid.setVisibility(View.GONE);
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			fragment.emptyImage.setVisibility(View.GONE);
			fragment.emptyText.setText("暂无可购买章节");
			break;
		}
		super.handleMessage(msg);
	}
}

/*
 * Handles the two buttons of the delete-confirmation dialog on the downloaded-chapters screen.
 * Cancel closes this dialog and any loading dialog. OK deletes the files of the chapters selected
 * in the adapter and then posts message 4 to the activity's handler.
 */
package com.FENNOTIA.listen;

import android.view.View;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.LoadingDialog;

import java.util.List;

class DownListDeleteClickListener implements View.OnClickListener{
	final DownListShowAct activity;
	private final ActivityOptionDialog dialog;
	private final AudioBook book;

	DownListDeleteClickListener(final DownListShowAct activity,final ActivityOptionDialog dialog,final AudioBook book){
		this.activity=activity;
		this.dialog=dialog;
		this.book=book;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_text_cancel:
				// The loading dialog is only created by the OK branch, so here it may be null or
				// already dismissed.
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
						activity.loadingDialog.dismiss();
				}
				dialog.dismiss();
				break;

			case R.id.dialog_text_ok:
				dialog.dismiss();
				// The dialog is stored on the activity so that other code holding the activity can
				// dismiss it. It closes with the back key but not with a touch outside.
				activity.loadingDialog = LoadingDialog.showLoading(activity);
				activity.loadingDialog.setMessage("正在删除中");
				activity.loadingDialog.setCancelable(true);
				activity.loadingDialog.setCanceledOnTouchOutside(false);
				// Files are removed one at a time on the calling thread, with one
				// removeChapterFile call per selected chapter. An empty selection deletes nothing
				// but still posts message 4.
				final List<AudioChapter> itemList = activity.adapter.getSelectedChapters();
				for (int i = 0; i < itemList.size(); i++) {
					ChapterDao.getInstance(activity.getApplicationContext()).removeChapterFile(book, itemList.get(i));
				}
				activity.handler.sendEmptyMessage(4);
				break;

			default:
				break;
		}

	}
}

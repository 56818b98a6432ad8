/*
 * Handles taps on a chapter row of SelectableChapterAdapter. The check area toggles the row's
 * selection and reports a state code to the adapter's selectionListener; the delete area logs an
 * event and asks for confirmation. It reads and writes the adapter's selected collection and
 * selectedMap directly, using the row position captured at construction.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.tencent.stat.StatService;

import java.util.List;

class ChapterClickListener implements View.OnClickListener {
	public ChapterClickListener(SelectableChapterAdapter adapter, int position, List chapters) {
		this.adapter = adapter;
		this.position = position;
		this.chapters = chapters;
	}

	int position;

	final SelectableChapterAdapter adapter;
	private List chapters;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_SingleBook_Check:
			// Deselecting while every row is selected first reports 3. After that, 1 or 0 follows
			// for some or no selection, and 2 is also reported when all rows are selected.
			// Example: with five rows all selected, tapping one reports 3, then 1 once four
			// remain.
			if ((Boolean) adapter.selectedMap.get( this.position)) {
				if (adapter.selected.size() == adapter.getCount()) {
					adapter.selectionListener.onProgress(3);
					
				}
				adapter.selected.remove(position);
				adapter.selectedMap.put(position, false);
			} else {
				adapter.selected.add(position);
				adapter.selectedMap.put(position, true);
			}
			if(adapter.selected.size()>0&&!adapter.selected.isEmpty()){
				adapter.selectionListener.onProgress(1);
			}else{
				adapter.selectionListener.onProgress(0);
			}
			if(adapter.selected.size()==adapter.getCount()){
				
				adapter.selectionListener.onProgress(2);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.linear_SingleBook_delete:
			// The event is recorded in both analytics services before the dialog opens.
			Analytics
				.getInstance()
				.event(adapter.activity,
					"downloaded_deletesection");
			StatService
				.trackCustomEvent(adapter.activity,
					"downloaded_deletesection");
			showDeleteChapterDialog(
					adapter.book, (AudioChapter) this.chapters
					.get(this.position));
			
			break;
		}
		
	}



	/**
	 * Shows a confirmation naming the chapter; DeleteClickListener2 handles its OK and cancel
	 * buttons.
	 */
	private void showDeleteChapterDialog(final AudioBook book, final AudioChapter chapter) {
			ActivityOptionDialog confirmDialog = new ActivityOptionDialog(this.adapter.activity, R.layout.login_dialog);
			confirmDialog.setTexts("删除确认", "确认删除" + chapter.getChaptername() + "吗？",
					R.id.loginName, R.id.tv_dialog_mess);
			confirmDialog.bindButtons(new DeleteClickListener2(this, book, chapter, confirmDialog), R.id.loginOk,
					R.id.loginCancel);
			confirmDialog.show2();
			return;
		
	}
	
}

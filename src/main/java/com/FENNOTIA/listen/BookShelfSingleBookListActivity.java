/*
 * Lists the downloaded chapters of one book, passed in as the "audioBook" extra, and supports
 * deleting them in batches. Each onResume reloads the chapters through loadChapters, which also
 * leaves batch mode and builds a new SelectableChapterAdapter. The edit button toggles batch mode
 * and clears any selection. Select-all toggles between selecting every list position and selecting
 * none. Delete opens a confirm dialog whose listener gets the selected set. The selection lives in
 * the adapter as a set of Integer positions.
 */
package com.FENNOTIA.listen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.adapter.SelectableChapterAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookShelfSingleBookListActivity extends Activity implements
		OnClickListener {

	private TextView titleView;
	private TextView backButton;
	private TextView editButton;
	private ListView listView;
	private LinearLayout batchBar;

	private Button deleteButton;
	Button selectAllButton;

	SelectableChapterAdapter adapter;

	/**
	 * Filled from the intent in initViews and read at once for the title, so the extra must be
	 * present.
	 */
	AudioBook audioBook;
	boolean batchMode = false;
	boolean allSelected = false;

	List chapters = new ArrayList();

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.title_text);
		backButton = (TextView) this.findViewById(R.id.title_back_button);
		editButton = (TextView) this.findViewById(R.id.editbook);
		listView = (ListView) this.findViewById(R.id.mydown_chapter_list);
		batchBar = (LinearLayout) this.findViewById(R.id.batch_bar);
		deleteButton = (Button) this.findViewById(R.id.batch_delete_btn);
		selectAllButton = (Button) this.findViewById(R.id.batch_select_all_btn);

		editButton.setText(R.string.choose_button_string);
		backButton.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.VISIBLE);
		editButton.setBackgroundResource(R.drawable.bad_net_reload_button_normal);

		audioBook = (AudioBook) this.getIntent().getSerializableExtra(
				"audioBook");
		titleView.setText(audioBook.getBookname());
	}

	/**
	 * The message shows the set size, so three selected rows read "确认要删除所选3项吗？". The listener is
	 * given the set, the context, the book and the dialog itself.
	 */
	private void showDeleteConfirm(Context context, Set set,
			final AudioBook book) {
		final ActivityOptionDialog del = new ActivityOptionDialog(this,
				R.layout.dialog_activity_option);
		del.setTexts("删除确认", "确认要删除所选" + set.size() + "项吗？",
				R.id.dialog_title_text, R.id.dialog_message_text);
		del.bindButtons(new DeleteChapterClickListener(this, set, context, book, del),
				R.id.conform_button, R.id.wait_button);
		del.show2();
	}

	/**
	 * Runs on every resume, so coming back from another screen refreshes the list and drops batch
	 * mode and any selection.
	 */
	final void loadChapters() {
		batchMode = false;
		editButton.setText(R.string.choose_button_string);
		batchBar.setVisibility(View.GONE);
		if (chapters.size() > 0 && !chapters.isEmpty()) {
			chapters.clear();
			chapters = new ArrayList();
		}
		// The book id is converted with Long.valueOf before the lookup of downloaded chapters.
		chapters = ListenDataAccess.getDownloadedChaptersByBook(this,
				Long.valueOf(audioBook.getBookid()));
		adapter = new SelectableChapterAdapter(this, chapters, audioBook);
		listView.setAdapter(adapter);
		// A new adapter is created on each load, so the selection listener has to be bound again
		// here.
		adapter.setSelectionListener(new SingleBookStateCallback(this));
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		listView.setOnItemClickListener(new SingleBookItemClickListener(this));
	}

	/**
	 * The button is disabled by making it unclickable and greying it, not with setEnabled;
	 * enableDeleteButton reverses all three steps.
	 */
	final void disableDeleteButton() {
		deleteButton.setClickable(false);
		deleteButton.setTextColor(getResources().getColor(R.color.spearate));
		deleteButton.setBackgroundResource(R.drawable.bg_check);
	}

	final void enableDeleteButton() {
		deleteButton.setClickable(true);
		deleteButton.setTextColor(getResources().getColor(R.color.white));
		deleteButton
				.setBackgroundResource(R.drawable.bad_net_reload_button_normal);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_button:
			this.finish();
			break;
		case R.id.editbook:
			this.batchMode = !this.batchMode;
			if (batchMode) {
				Analytics.getInstance().event(this, "downloaded_batchdelete");
				StatService.trackCustomEvent(this, "downloaded_batchdelete");
				editButton.setText(R.string.cancel_edit_button_string);
				batchBar.setVisibility(View.VISIBLE);

				selectAllButton.setText(R.string.select_all_string);
				allSelected = false;
				// Delete starts unclickable on entering batch mode because any earlier selection
				// is cleared just below.
				deleteButton.setClickable(false);
				Set set = adapter.getSelected();
				if (!set.isEmpty() && set.size() > 0) {
					adapter.setSelected(new HashSet());
				}
			} else { // 取消批量操作
				editButton.setText(R.string.choose_button_string);
				this.disableDeleteButton();
				batchBar.setVisibility(View.GONE);
			}
			// The mode is pushed to the adapter, and notifyDataSetChanged then redraws the rows in
			// the new mode.
			adapter.setSelectMode(Boolean.valueOf(batchMode));
			adapter.notifyDataSetChanged();
			break;
		case R.id.batch_select_all_btn: // 全选
			allSelected = !this.allSelected;
			if (allSelected) {
				selectAllButton.setText(R.string.cancel_select_all_string);
				this.enableDeleteButton();
				// 全选
				if (chapters.size() > 0 && !chapters.isEmpty()) {
					// Selects every position from 0 to len-1, so four chapters give {0, 1, 2, 3};
					// an empty list leaves the selection unchanged, but delete is still enabled.
					int len = chapters.size();
					Set set = new HashSet();
					for (int i = 0; i < len; i++) {
						set.add(Integer.valueOf(i));
					}
					adapter.setSelected(set);
				}
			} else { // 取消全选
				selectAllButton.setText(R.string.select_all_string);
				this.disableDeleteButton();
				// 取消全选
				Set set = adapter.getSelected();
				if (!set.isEmpty() && set.size() > 0) {
					adapter.setSelected(new HashSet());
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.batch_delete_btn:
			// 批量删除
			Set set = adapter.getSelected();
			this.showDeleteConfirm(this, set, audioBook);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_single_book_downed_list);
		this.initViews();
		this.bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this,
				BookShelfSingleBookListActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading before the analytics calls means every resume rebuilds the list from stored
		// downloads.
		this.loadChapters();

		Analytics.getInstance().pageStartAndResume(this,
				BookShelfSingleBookListActivity.class.getName());
		StatService.onResume(this);
	}
}

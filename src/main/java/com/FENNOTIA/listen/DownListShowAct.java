/*
 * Lists the chapters of a book (from the "book" extra) that are stored locally, and lets the user
 * pick and delete them. onCreate builds the views, and every onResume queries the chapters again,
 * builds a new ChapterListAdapter and returns to view mode. The top-right button switches between
 * edit and view mode by comparing its label text, and it shows or hides the bottom bar that holds
 * select-all and delete. Select-all writes directly into the adapter's checkedStates array and
 * signals DownListHandler with message 1 or 2, while delete requires a selection and then opens a
 * confirmation dialog.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.adapter.ChapterListAdapter;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DownListShowAct extends Activity implements OnClickListener {

	private TextView titleView, backButton;

	private TextView editButton;
	/**
	 * A placeholder that onCreate replaces with the book name before initViews sets the title.
	 */
	String title = "标题";
	/**
	 * Holds the button label, either "编辑" or "完成"; onClick compares this string to choose the
	 * mode, so the label and the mode must stay in step.
	 */
	String editState = "编辑";
	ListView listView;

	LinearLayout bottomBar;

	RelativeLayout selectAllLayout;

	RelativeLayout deleteLayout;

	TextView deleteText, selectAllText;

	/**
	 * Replaced by the query result each time loadChapters runs.
	 */
	List chapters = new ArrayList();

	AudioBook book;

	ChapterListAdapter adapter;

	LoadingDialog loadingDialog;
	@SuppressLint("HandlerLeak")
	Handler handler = new DownListHandler(this);

	private void confirmDelete(AudioBook book) {
		// Both the confirm and cancel buttons are bound to one DownListDeleteClickListener, which
		// also receives the dialog and the book.
		final ActivityOptionDialog dialog = new ActivityOptionDialog(this, R.layout.delete_confirm);

		dialog.setTexts("删除确认", "确认删除选择的章节吗？", R.id.loginName, R.id.tv_dialog_mess);
		dialog.bindButtons(new DownListDeleteClickListener(this, dialog, book), R.id.dialog_text_ok,
				R.id.dialog_text_cancel);
		dialog.show2();
	}

	private void loadChapters() {
		// Each call replaces the list and builds a new adapter from the query, and the adapter is
		// given the handler.
		this.chapters = ListenDataAccess.getDownloadedChaptersByBook(this, Long.valueOf(this.book.getBookid()));

		this.adapter = new ChapterListAdapter(this, this.chapters, this.book, this.handler);
		this.listView.setAdapter(this.adapter);

		this.adapter.setCheckMode(0);
		this.adapter.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	public void initViews() {

		this.titleView = ((TextView) findViewById(R.id.title));
		this.backButton = ((TextView) findViewById(R.id.back));
		this.titleView.setText(this.title);
		this.editButton = ((TextView) findViewById(R.id.button_right));

		this.editButton.setVisibility(View.VISIBLE);
		this.editButton.setText("编辑");
		this.editButton.setTextColor(Color.GRAY);

		this.listView = ((ListView) findViewById(R.id.chapterlist));

		this.bottomBar = ((LinearLayout) findViewById(R.id.bottombar));
		this.selectAllLayout = ((RelativeLayout) findViewById(R.id.selectalllayout));
		this.deleteLayout = ((RelativeLayout) findViewById(R.id.deletelayout));

		// The bottom bar stays hidden until edit mode is turned on.
		this.bottomBar.setVisibility(View.GONE);
		this.deleteText = ((TextView) findViewById(R.id.deletetext));
		this.selectAllText = ((TextView) findViewById(R.id.selectalltext));

		this.selectAllLayout.setOnClickListener(this);
		this.deleteLayout.setOnClickListener(this);

		this.editButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);

		// These layouts have touch listeners as well as the click listeners set above.
		this.selectAllLayout.setOnTouchListener(new DownListAllTouchListener(this));
		this.deleteLayout.setOnTouchListener(new DownListDeleteTouchListener(this));

		this.listView.setOnItemClickListener(new DownListItemClickListener(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button_right:

			// Switches mode based on the current label: "编辑" turns on check mode 1 and shows the
			// bar, "完成" returns to mode 0 and hides it.
			if (this.editState.equals("编辑")) {
				this.editState = "完成";

				this.adapter.setCheckMode(1);
				this.bottomBar.setVisibility(View.VISIBLE);
			} else if (this.editState.equals("完成")) {
				this.editState = "编辑";

				this.adapter.setCheckMode(0);
				this.bottomBar.setVisibility(View.GONE);
			}
			this.editButton.setText(this.editState);
			this.adapter.notifyDataSetChanged();
			break;
		case R.id.selectalllayout:
			// Select action 0 checks every entry and action 1 clears them, while entries in state
			// 2 are left alone: [0,2,1] becomes [1,2,1], and clearing it gives [0,2,0].
			if (this.adapter.getSelectAction() == 0) {
				this.adapter.setSelectAction(1);
				this.selectAllText.setText("  取消全选");

				if ((this.adapter != null) && (this.adapter.checkedStates != null)) {
					for (int i = 0; i < this.adapter.checkedStates.length; i++) {
						if (this.adapter.checkedStates[i] != 2) {
							this.adapter.checkedStates[i] = 1;
						}

					}

				}

				this.handler.sendEmptyMessage(1);
			} else if (this.adapter.getSelectAction() == 1) {
				this.adapter.setSelectAction(0);
				this.selectAllText.setText("  全选");

				if ((this.adapter != null) && (this.adapter.checkedStates != null)) {
					for (int i = 0; i < this.adapter.checkedStates.length; i++) {
						if (this.adapter.checkedStates[i] != 2) {
							this.adapter.checkedStates[i] = 0;
						}
					}
				}

				this.handler.sendEmptyMessage(2);
			}

			this.adapter.notifyDataSetChanged();
			break;
		case R.id.deletelayout:

			// If nothing is selected a toast asks the user to choose chapters; otherwise the
			// confirmation dialog opens.
			List selectedChapters = this.adapter.getSelectedChapters();
			if (selectedChapters.size() == 0) {
				Toast.makeText(this, "请选择要删除的章节", Toast.LENGTH_SHORT).show();
			} else {

				confirmDelete(this.book);
			}

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.down_list);
		this.book = ((AudioBook) getIntent().getSerializableExtra("book"));
		this.title = this.book.getBookname();

		initViews();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the adapter exists
		// before any click reaches onClick; any exception here is caught and nothing else happens.
		try {
			loadChapters();

			this.editState = "编辑";
			this.adapter.setCheckMode(0);
			this.bottomBar.setVisibility(View.GONE);

			this.adapter.notifyDataSetChanged();
			this.editButton.setText(this.editState);

		} catch (Exception e) {

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}

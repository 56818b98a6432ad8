/*
 * Shows a batch-purchase screen as a full-window, dialog-styled activity and fills it with one of
 * two fragments, chosen by the launching intent's extras. onCreate sets up the window, then
 * initLayout, then initFragment, which reads the batch type, book, chapter, state and chapter list
 * and adds the matching fragment. The screen reports back to its caller only through activity
 * results: the back key returns result code 1300, and updateWebUI returns 1299 with a
 * "type_update" extra.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.fragment.batchbuy.BatchbuyOneBook;
import com.FENNOTIA.listen.fragment.batchbuy.BatchbuyUIFragment;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.tencent.stat.StatService;

import java.util.ArrayList;

public class BatchBuyChapterActivity extends FragmentActivity implements
		WebUiListener {

	private BatchbuyUIFragment batchFragment;
	private BatchbuyOneBook oneBookFragment;

	private LinearLayout container;
	private int batchType;
	/**
	 * Static, so each launch overwrites it in initFragment and the last value stays readable from
	 * other classes; only 0 and 1 add a fragment.
	 */
	public static int state = 0;

	private AudioBook audioBook;
	private AudioChapter audioChapter;

	private ArrayList chapterCount;

	private void initLayout() {
		container = (LinearLayout) findViewById(R.id.batch_body_linearlayout);
		if (ApplicationInfo.screenWidth >= 1200.0F) {
			container.setPadding(0, 0, 0, 0);
		} else {
			container.setPadding(0, 0, 0, 0);
		}
	}

	private void initFragment() {
		Intent intent = getIntent();
		// A missing extra defaults to 1, and any other value is folded to 2, so 0 or 5 both become
		// 2.
		batchType = intent.getIntExtra("batch_type", 1);
		if (batchType != 1) {
			batchType = 2;
		}
		audioBook = (AudioBook) intent.getSerializableExtra("audioBook");
		audioChapter = (AudioChapter) intent.getSerializableExtra("audioChapter");
		state = intent.getIntExtra("state", 0);
		chapterCount = (ArrayList) intent.getSerializableExtra("chapterCount");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// A state other than 0 or 1 commits nothing and leaves the fragment container empty.
		if(state==0) {
			// Passing this as the listener lets the fragment call updateWebUI and close the screen
			// with a result.
			batchFragment = new BatchbuyUIFragment(batchType, audioBook, audioChapter,
					this, this.chapterCount);
			fragmentTransaction.add(R.id.batch_body_layout, batchFragment);
			fragmentTransaction.commit();
		}else if(state==1) {
			oneBookFragment = new BatchbuyOneBook(audioBook);
			fragmentTransaction.add(R.id.batch_body_layout, oneBookFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setFinishOnTouchOutside only exists from Honeycomb on, and with false a touch outside
		// the window does not close the screen.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}
		this.setContentView(R.layout.batch_ui_layout);
		// This runs after setContentView and stretches the dialog-themed window to the full screen
		// in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setWindowAnimations(R.style.dialog_animation);
		this.initLayout();
		this.initFragment();
	}

	@Override
	public void finishActivity(Activity act) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is the only case handled, and the method returns false for every key, including
		// back after finish.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The launching intent is reused as the result data, so the caller receives its own
			// extras back along with code 1300.
			Intent backIntent = this.getIntent();
			this.setResult(1300, backIntent);
			this.finish();
		}
		return false;
	}

	@Override
	public void updateWebUI(int operId) {
		// The operation id is added to the launching intent under "type_update" before it is
		// returned with code 1299.
		Intent intent = this.getIntent();
		intent.putExtra("type_update", operId);
		this.setResult(1299, intent);
		this.finish();
	}

	@Override
	public void update() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page-end and page-start calls in onPause and onResume form a pair keyed by this
		// class's name.
		Analytics.getInstance().pageEndAndPause(this,
				BatchBuyChapterActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this,
				BatchBuyChapterActivity.class.getName());
		StatService.onResume(this);
	}
}

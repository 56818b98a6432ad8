/*
 * Hosts the bookshelf inside a sliding menu, with LeftFragment in the left frame and one swappable
 * fragment in the center frame. onCreate stores the activity in a static context, finds the menu,
 * starts a background BookShelfWaitThread, inflates both menu panes and commits the first
 * fragments, then gets the notification manager. The static context and currentFragment let other
 * screens call showCenterFragment without a reference to the activity. The back key goes through
 * an exit dialog, and exitApp stops the media service's foreground state before
 * ListenTools.exitApp.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.sliding.fragment.BookShelfCenterFragment;
import com.FENNOTIA.listen.sliding.fragment.BookShelfDowningFragment;
import com.FENNOTIA.listen.sliding.fragment.BookShelfLocalAudioFragment;
import com.FENNOTIA.listen.sliding.fragment.LeftFragment;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.SlidingMenu;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * 此Activity包括左右两个Fragment，左边是LeftFragment，右边是书架内容的Fragment
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class BookShelfFragmentActivity extends FragmentActivity {

	// Points to the most recently created instance and is null until onCreate runs.
	private static Context activityContext;
	private static NotificationManager notificationManager = null;

	private SlidingMenu slidingMenu;
	private LeftFragment leftFragment;
	// Static, and every show method replaces it with a new fragment instance.
	private static Fragment currentFragment;

	// This class never assigns it, so getBookList returns null until something else sets it.
	List bookList; // 书架中书籍的列表

	ActivityOptionDialog exitDialog;

	Handler handler = new BookShelfHandler(this);

	private void startBackgroundTask() {
		// The thread is started before setupSlidingMenu in onCreate.
		BookShelfWaitThread thread = new BookShelfWaitThread(this);
		thread.start();
	}

	private void findSlidingMenu() {
		slidingMenu = (SlidingMenu) this.findViewById(R.id.slide_menu);
	}

    @SuppressLint("InflateParams")
    private void setupSlidingMenu() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// 为侧滑菜单设置布局
		slidingMenu.setLeftView(getLayoutInflater().inflate(
				R.layout.frame_left_menu, null));
		slidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.bookshelf_activity_main_center, null));

		// The replace calls target frames inside the views just inflated above, so the two setView
		// calls must come before this commit.
		leftFragment = new LeftFragment();
		fragmentTransaction.replace(R.id.left_menu_frame, leftFragment);
		currentFragment = new BookShelfCenterFragment();
		fragmentTransaction.replace(R.id.center_content_frame, currentFragment);
		fragmentTransaction.commit();
	}

	// Casts the static context, so it throws if no instance has been created. Each call builds a
	// new center fragment and sets its shelf type before the replace.
	public static void showCenterFragment(int showIndex) {
		FragmentManager manager = ((FragmentActivity) activityContext)
				.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		currentFragment = new BookShelfCenterFragment();
		BookShelfCenterFragment center = (BookShelfCenterFragment) currentFragment;
		center.setShelfType(showIndex);
		transaction.replace(R.id.center_content_frame, currentFragment);
		transaction.commit();
	}

	public void showDownloadingFragment() {
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		currentFragment = new BookShelfDowningFragment();
		transaction.replace(R.id.center_content_frame, currentFragment);
		transaction.commit();
	}

	public void showLocalAudioFragment() {
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		currentFragment = new BookShelfLocalAudioFragment();
		transaction.replace(R.id.center_content_frame, currentFragment);
		transaction.commit();
	}

	public void toggleMenu() {
		slidingMenu.toggleMenu();
	}

	public List getBookList() {
		return bookList;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bookshelf_activity_main);
		activityContext = this;
		this.findSlidingMenu();
		this.startBackgroundTask();
		this.setupSlidingMenu();
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// On the first call the dialog is built, given its texts and bound to three buttons. Later
	// calls reuse it, dismissing it when showing and otherwise calling show2.
	private void showExitDialog() {
		Logger.logInfo("dev_user", "exit");
		if (exitDialog == null) {
			exitDialog = new ActivityOptionDialog(this,
					R.layout.dialog_activity_option);
			exitDialog.setTexts("提示", "是否退出示例听书?", R.id.dialog_title_text,
					R.id.dialog_message_text);
			exitDialog.bindButtons(new ExitDialogListener(this),
					R.id.conform_button, R.id.wait_button,
					R.id.mydown_cancel_button);
		} else {
			if (exitDialog.isShowing()) {
				exitDialog.dismiss();
			} else {
				exitDialog.show2();
			}
		}
	}

	final void exitApp() {
		// The manager is only set in onCreate, so the service is only stopped and notification
		// 3411 only cancelled after that has run.
		if (notificationManager != null) {
			WelmezaMediaService service = WelmezaMediaService.getInstance();
			service.stopFore();
			notificationManager.cancel(3411);
		}
		ListenTools.exitApp(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys return false so the system can still change the volume; every other key
		// returns true and is consumed here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			return false;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return false;
		case KeyEvent.KEYCODE_BACK:
			// While the guide view is showing, back is swallowed and no exit dialog appears.
			if (GuideView.getInstance().isShowing()) {
				return true;
			} else {
				this.showExitDialog(); // 退出提示框
				return true;
			}
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this,
				BookShelfFragmentActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this,
				BookShelfFragmentActivity.class.getName());
		StatService.onResume(this);
	}
}

/*
 * Shows a lock-screen player for the current audiobook chapter, with a clock and date, book and
 * chapter names, cover art, playback progress and prev/play/next buttons. onCreate reads the
 * current chapter from MediaControl, loads its book and cover, registers the PlayOrPause receiver
 * for play-state and headset broadcasts, and sets itself as the player's progress listener so that
 * onProgress repaints text and cover as playback advances. onResume fills in the date and the play
 * icon and starts the clock handler. onDestroy unregisters the receiver. Back is swallowed, and a
 * left-to-right swipe finishes the screen.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.WelmezaMediaPlayerProgressListener;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LockScreenActivity extends Activity implements View.OnClickListener, WelmezaMediaPlayerProgressListener {
	/**
	 * Static flag shared across instances. It is set true in onResume and false only in onDestroy,
	 * so it stays true while the activity is paused but not destroyed.
	 */
	public static boolean visible = false;
	TextView timeText;
	TextView dateText;
	/**
	 * Captured once in onCreate. onResume reads month, day and weekday from it without refreshing
	 * it, so the date shown is the one from when the activity was created.
	 */
	Calendar calendar;
	TextView bookNameText;
	TextView chapterNameText;
	TextView progressText;
	// MediaPlay控制按钮
	ImageView coverImage;
	ImageView prevButton;
	ImageView nextButton;
	ImageView playButton;
	RelativeLayout rootLayout;

	// 声音动画
	ImageView animationView;
	AnimationDrawable animation;

	AudioChapter currentChapter;
	AudioBook currentBook;

	long lastTime = 0;
	/**
	 * Replaced on every onProgress call. Null means no cover could be loaded, and the default
	 * cover drawable is shown instead.
	 */
	Bitmap coverBitmap;

	/**
	 * 播放/暂停广播检测
	 */
	PlayOrPause playReceiver = new PlayOrPause(this);

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new LockScreenClockHandler(this);

	@Override
	public void onClick(View v) {
		// Dispatches the three playback buttons by view id. Clicks on any other view are ignored.
		switch (v.getId()) {
		case R.id.play_way_stop:
			// 播放、或是暂停
			if (MediaControl.isPlayingOnSurface()) {
				MediaControl.pause();
				playButton.setImageResource(R.drawable.center_way_play);
			} else {
				MediaControl.resume();
				if (MediaControl.isPlayingOnSurface())
					playButton.setImageResource(R.drawable.center_way_stop);
				else
					playButton.setImageResource(R.drawable.center_way_stop);
			}
			break;
		case R.id.play_way_pre:
			// Chapter indices start at 1 here, so prev is only sent to the player from the second
			// chapter on; on the first chapter a toast appears instead.
			if (ListenTools.getCurrentChapterIndex() == 1) {
				Toast.makeText(this, "当前已是第一章", Toast.LENGTH_SHORT).show();
			} else {
				Welmeza.MediaPlayer.prev();
			}
			break;
		case R.id.play_way_next:
			// The last chapter is the book's episode count. For example, with 20 episodes, chapter
			// 20 shows a toast instead of asking MediaControl to play the next one.
			if (ListenTools.getCurrentChapterIndex() == currentBook.getEpisodenum())
				Toast.makeText(this, "当前已是最后一章", Toast.LENGTH_SHORT).show();
			else
				MediaControl.playNext();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if a feature is
		// requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lock_screen);
		timeText = (TextView) findViewById(R.id.lock_screen_time);
		dateText = (TextView) findViewById(R.id.lock_screen_date);
		calendar = Calendar.getInstance();

		bookNameText = (TextView) findViewById(R.id.book_name);
		chapterNameText = (TextView) findViewById(R.id.chapter_name);
		progressText = (TextView) findViewById(R.id.play_progress);
		coverImage = (ImageView) findViewById(R.id.lock_screen_cover);
		prevButton = (ImageView) findViewById(R.id.play_way_pre);
		nextButton = (ImageView) findViewById(R.id.play_way_next);
		playButton = (ImageView) findViewById(R.id.play_way_stop);
		animationView = (ImageView) findViewById(R.id.lock_screen_sound_animation);
		animationView.setBackgroundResource(R.anim.sound_animation);
		// The cast works because the background was just set from the sound animation resource;
		// start() begins the frame loop immediately.
		animation = (AnimationDrawable) animationView.getBackground();
		animation.start();
		rootLayout = (RelativeLayout) findViewById(R.id.lock_screen_root_layout);

		playButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// The chapter's book id selects the book from local data, and that book id as a string
		// names the cover, scaled to 155 by 224.
		currentChapter = MediaControl.getCurrentChapter();
		currentBook = ListenDataAccess.getBook(this, currentChapter.getBookid());
		coverBitmap = ListenTools.loadScaledPicture(this, currentBook.getBookid() + "", 155, 224);
		if (coverBitmap == null) {
			coverImage.setImageResource(R.drawable.book_default_cover);
		} else {
			coverImage.setImageBitmap(coverBitmap);
		}

		// Five actions: the player's play/pause toggle, the system headset plug event, and the
		// app's play, pause and stop broadcasts. PlayOrPause handles all of them.
		IntentFilter playFilter = new IntentFilter();
		playFilter.addAction("com.welmeza.PlayOrPause");
		playFilter.addAction("android.intent.action.HEADSET_PLUG");
		playFilter.addAction("com.fennotia.listen.play");
		playFilter.addAction("com.fennotia.listen.pause");
		playFilter.addAction("com.fennotia.listen.stop");
		registerReceiver(playReceiver, playFilter);

		// From here on, the player reports progress by calling onProgress on this activity.
		Welmeza.MediaPlayer.setOnPlayerProgress(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate. The visible flag is cleared here, not in
		// onPause.
		unregisterReceiver(playReceiver);
		visible = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and does nothing, so this screen closes through the swipe in
		// onTouchEvent. Every other key gets the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	public void onProgress(AudioChapter chapter, long bufferLen, long totalLen) {
		// The book and cover are reloaded on each progress callback, so a chapter from a different
		// book updates the whole screen.
		currentBook = ListenDataAccess.getBook(this, chapter.getBookid());
		// The position is the chapter length scaled by the buffered fraction. For example, length
		// 600 with 250 of 1000 gives 600*250/1000 = 150 before formatting. Multiplying before
		// dividing in long arithmetic keeps the fraction from truncating to zero.
		String progress = ListenTools.formatDuration(chapter.getAudiolength() * bufferLen / totalLen);
		String lenStr = ListenTools.formatDuration(chapter.getAudiolength());
		progressText.setText(progress + " / " + lenStr);
		chapterNameText.setText(chapter.getChaptername());
		bookNameText.setText(currentBook.getBookname());
		// Here the cover is scaled to 124 by 171, smaller than the 155 by 224 used in onCreate.
		coverBitmap = ListenTools.loadScaledPicture(this, currentBook.getBookid() + "", 124, 171);
		if (coverBitmap == null) {
			coverImage.setImageResource(R.drawable.book_default_cover);
		} else {
			coverImage.setImageBitmap(coverBitmap);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		// Calendar.MONTH is zero-based, hence the +1. DAY_OF_WEEK runs from 1 for Sunday to 7 for
		// Saturday, and the chain below maps each value to a weekday character.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		String weekDayString = "";
		if (weekDay == 1) {
			weekDayString = "天";
		} else if (weekDay == 2) {
			weekDayString = "一";
		} else if (weekDay == 3) {
			weekDayString = "二";
		} else if (weekDay == 4) {
			weekDayString = "三";
		} else if (weekDay == 5) {
			weekDayString = "四";
		} else if (weekDay == 6) {
			weekDayString = "五";
		} else if (weekDay == 7) {
			weekDayString = "六";
		}
		String dateString = month + "月" + day + "号" + " " + "星期" + weekDayString;
		dateText.setText(dateString);
		// currentChapter is only assigned in onCreate, so this restores the chapter name from
		// creation time; onProgress may overwrite it later.
		if (currentChapter != null)
			chapterNameText.setText(currentChapter.getChaptername());
		if (MediaControl.isPlayingOnSurface())
			playButton.setImageResource(R.drawable.center_way_stop);
		else
			playButton.setImageResource(R.drawable.center_way_play);
		// Restarts the clock handler on every resume.
		refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * X positions from the down and up events of one gesture, compared when the finger lifts.
	 */
	int downX = 0;
	int upX = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) (event.getX());
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = (int) (event.getX());
		}
		// Checked when the touch lifts. A left-to-right distance over 45 px finishes, e.g. down at
		// 100 and up at 150 gives 50.
		if (event.getAction() == MotionEvent.ACTION_UP && upX - downX > 45 && upX > downX) {
			finish();
		}
		// The event still goes to the default handling, whether or not finish was called.
		return super.onTouchEvent(event);
	}

	/**
	 * 播放或者暂停
	 * 
	 */
	public static class PlayOrPause extends BroadcastReceiver {
		/**
		 * Activity whose playButton each broadcast repaints. The receiver never registers or
		 * unregisters itself.
		 */
		final LockScreenActivity activity;

		public PlayOrPause(LockScreenActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Every branch checks for a non-null action before comparing, so an intent without an
			// action matches nothing.
			if (intent.getAction() != null && intent.getAction().equals("com.welmeza.PlayOrPause")) {
				if (MediaControl.isPlayingOnSurface())
					activity.playButton.setImageResource(R.drawable.center_way_stop);
				else
					activity.playButton.setImageResource(R.drawable.center_way_play);
			} else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				// Only the unplug state 0 triggers a repaint from MediaControl's current state.
				// State 1, any other value or a missing extra changes nothing.
				if (intent.hasExtra("state")) {
					int state = intent.getIntExtra("state", 0);
					// state：1，插入耳机；0，拔出耳机
					if (state != 1) {
						if (state == 0) {
							if (MediaControl.isPlayingOnSurface())
								activity.playButton.setImageResource(R.drawable.center_way_stop);
							else
								activity.playButton.setImageResource(R.drawable.center_way_play);
						}
					}
				}
			} else if (intent.getAction() != null && intent.getAction().equals("com.fennotia.listen.play")) {
				// The app's own play, pause and stop actions set the icon directly without asking
				// MediaControl. Pause and stop both show the play icon.
				activity.playButton.setImageResource(R.drawable.center_way_stop);
			} else if (intent.getAction() != null && intent.getAction().equals("com.fennotia.listen.pause")) {
				activity.playButton.setImageResource(R.drawable.center_way_play);
			} else if (intent.getAction() != null && intent.getAction().equals("com.fennotia.listen.stop")) {
				activity.playButton.setImageResource(R.drawable.center_way_play);
			}
		}

	}
}

/*
 * Shows the audio files of one folder as a list and drives playback through the shared
 * MediaPlayControl. handleIntent takes the folder from the intent, which holds either a file URI
 * or a folder path extra, and starts a ScanThread. onScanned stores the resulting list and posts
 * messages to PlayerHandler, which refreshes the list, seek bar and time labels. Player callbacks
 * update the play button, rebuild the custom notification, and save or restore each track's
 * position in AudioDatabase, using the static lastPosition that the progress listeners write. A
 * folder is recorded in the database the first time it is played, and a folder whose scan finds no
 * audio is deleted from it.
 */
package com.FENNOTIA.listen.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.MainActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.AudioDatabase;
import com.FENNOTIA.listen.local.adapter.LocalMusicAdapter;
import com.FENNOTIA.listen.local.music.MediaPlayControl;
import com.FENNOTIA.listen.local.music.a.PlayerEventListener;
import com.FENNOTIA.listen.local.music.b.MusicItem;
import com.FENNOTIA.listen.local.music.service.MusicScanner;
import com.FENNOTIA.listen.local.music.service.MusicService;
import com.FENNOTIA.listen.local.music.service.PlaybackState;
import com.FENNOTIA.listen.local.scan.MusicUtils;
import com.FENNOTIA.listen.local.scan.ScanCallback;
import com.FENNOTIA.listen.local.scan.ScanThread;
import com.FENNOTIA.listen.model.LocalAudioFolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class LocalityMusicPlayerActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, ScanCallback,
		PlayerEventListener {
	public static String parcelableKey = "arcelable";
	public static String keyName = "key_name";
	/**
	 * Extras key for the folder path; handleIntent reads it when the intent has no data URI, and
	 * the notification's content intent sets it.
	 */
	public static String keyPath = "key_path";
	/**
	 * Position of the current track as last reported by PlaybackProgressListener or
	 * ServiceProgressListener; being static, it is shared across activity instances, and it is the
	 * value that onPaused, onError and onItemClick save to AudioDatabase.
	 */
	static long lastPosition = 0;
	
	/**
	 * Extra set to true on the MainActivity intent from goBack when playback is running.
	 */
	public static String keyIsPlaying = "local_music_is_playing";

	private ImageView nextView, prevView;
	TextView currentTimeView, totalTimeView;
	String TAG = LocalityMusicPlayerActivity.class.getSimpleName();
	ListView listView;
	ProgressBar progressBar;
	MediaPlayControl playerManager;
	/**
	 * Message codes for PlayerHandler: 0x0a01, 0x0a02 and 0x0a03 equal 2561, 2562 and 2563, the
	 * literal values used by its switch and by the progress listeners.
	 */
	private final int msgListReady = 0x0a01, msgProgress = 0x0a02,
			msgNoAudio = 0x0a03;
	/**
	 * MusicItem entries for the current folder; onScanned replaces the whole list, and onItemClick
	 * and playIndex read it by position.
	 */
	List audioList = new ArrayList();
	LocalMusicAdapter adapter;
	SeekBar seekBar;
	private String folderPath;

	private RelativeLayout controlsLayout;

	private Button playButton;
	private TextView fileNameView;
	private TextView titleView;
	private TextView backView;

	/**
	 * Path of the file given by a data URI, or null when the activity was opened with a folder
	 * path; it decides whether onScanned auto-plays and whether goBack launches MainActivity.
	 */
	private String filePath = null;

	@SuppressLint("SimpleDateFormat")
	void updateTime(int progress, int total) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String s = sdf.format(new Date(progress));
		String current = getString(R.string.current_time, s);
		currentTimeView.setText(current);
		totalTimeView.setText(sdf.format(new Date(total)));
	}

	/**
	 * Takes the folder from the data URI's parent directory or, without a URI, from the keyPath
	 * extra, and shows its last path segment as the title, e.g. /sdcard/Music/Rock gives Rock.
	 * Without a URI the extras must carry keyPath, because folderPath is dereferenced at once;
	 * bindViews and playerManager must already be set up.
	 */
	private void handleIntent(Intent intent) {
		Uri uri = intent.getData();
		if (uri != null) {
			filePath = uri.getPath();
			folderPath = new File(filePath).getParent();
		} else {
			filePath = null;
			Bundle bundle = intent.getExtras();
			folderPath = bundle.getString(keyPath);
		}
		titleView.setText(folderPath.substring(
				folderPath.lastIndexOf("/") + 1));
		// Shows the pause icon when the shared player is already playing as the screen opens.
		if (playerManager.getService().equals(PlaybackState.Playing)) {
			updatePlayButton(PlayState.Playing);
		}
		
		updateTitleAndTime();
		showEmptyTime();
		
		// The list arrives later through onScanned.
		loadAudioList(folderPath);
	}
	
	/**
	 * Stores the folder with its last path segment as the name and the current list size as the
	 * file count.
	 */
	private void recordFolder(String folderPath2, List audioList) {
		LocalAudioFolder myAudioFolder = new LocalAudioFolder(folderPath2, folderPath2.substring(folderPath2.lastIndexOf("/")+1), audioList.size());
		AudioDatabase database = AudioDatabase.getInstance(this);
		database.insertFolder(myAudioFolder);
	}

	/**
	 * Hands the whole list to the player as a SparseArray together with the start index, then
	 * records the folder in AudioDatabase the first time anything is played from it.
	 */
	private void playIndex(int index) {
		SparseArray<MusicItem> sparseArray = MusicUtils.toPathSparseArray(audioList);
		playerManager.setPlaylist(index, sparseArray);
		if(!AudioDatabase.getInstance(this).hasFolder(folderPath)){
			recordFolder(folderPath, audioList);
		}
	}

	/**
	 * Pause shows the play icon; any other state shows the pause icon.
	 */
	private void updatePlayButton(PlayState state) {
		if (state == PlayState.Pause) {
			playButton.setBackgroundResource(R.drawable.play);
		} else {
			playButton.setBackgroundResource(R.drawable.pause);
		}
	}

	/**
	 * The spinner stays visible until PlayerHandler hides it on message 2561; the scanner reports
	 * back through onScanned because this activity is passed as the callback.
	 */
	private void loadAudioList(String path) {
		progressBar.setVisibility(View.VISIBLE);
		new ScanThread(new MusicScanner(path), this).start();
	}

	/**
	 * Looks up the views and wires the listeners; it must run after setContentView and before
	 * handleIntent.
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.title_text);
		// Initial title, which handleIntent replaces with the folder name.
		titleView.setText("搜索结果");
		
		backView = (TextView) findViewById(R.id.back_txt);
		backView.setOnClickListener(this);
		 
		listView = (ListView) findViewById(R.id.list);
		fileNameView = (TextView) findViewById(R.id.filename);
		playButton = (Button) findViewById(R.id.play_button);
		nextView = (ImageView) findViewById(R.id.next);
		prevView = (ImageView) findViewById(R.id.prev);
		currentTimeView = (TextView) findViewById(R.id.currenttime);
		totalTimeView = (TextView) findViewById(R.id.totaltime);
		seekBar = (SeekBar) findViewById(R.id.bar);
		seekBar.setOnSeekBarChangeListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		controlsLayout = 
				(RelativeLayout) findViewById(R.id.bottom_container);
		
		listView.setOnItemClickListener(this);
		playButton.setOnClickListener(this);
		nextView.setOnClickListener(this);
		prevView.setOnClickListener(this);
	}

	/**
	 * Shows the controls and the current track's name with its last four characters cut, so
	 * song.mp3 shows song.
	 */
	private void updateTitleAndTime() {
		MusicItem item = playerManager.getTrackInfo();
		if (item != null) {
			controlsLayout.setVisibility(View.VISIBLE);
			String fileName = item.getName();
			// A name shorter than four characters throws here, and the catch then stops playback
			// and zeroes the time labels.
			try {
				// strip the file extension
				fileNameView.setText(fileName.substring(0, fileName.length() - 4));
			} catch (java.lang.StringIndexOutOfBoundsException e) {
				playerManager.stop();
				currentTimeView.setText("00:00");
				totalTimeView.setText("00:00");
			}
		} else {
			controlsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When the activity was opened for a single file, it starts MainActivity and tells it whether
	 * playback is running; in every case this activity then finishes.
	 */
	final void goBack() {
		if (filePath != null) {
			Intent intent = new Intent(this, MainActivity.class);
			if (playerManager.getService() == PlaybackState.Playing) {
				intent.putExtra(keyIsPlaying, true);
			}
			startActivity(intent);
		}
		finish();
	}

	private void playPrevious() {
		playerManager.playPrevious();
	}

	private void playNext() {
		playerManager.playNext();
	}
	
	/**
	 * Resets both time labels only when the player has no current track.
	 */
	private void showEmptyTime() {
		MusicItem item = playerManager.getTrackInfo();
		if (item == null) {
			String current = getString(R.string.current_time, "00:00", "00:00");
			currentTimeView.setText(current);
			totalTimeView.setText(current);
		}
	}
	
	/**
	 * Builds the ongoing notification with a custom layout whose previous, play, next and collapse
	 * buttons send actions to MusicService. Each service PendingIntent uses the hash code of its
	 * action string as request code so the four stay distinct, and FLAG_UPDATE_CURRENT refreshes
	 * an existing one. folderPath must be set, because its hash code is used below.
	 */
	public Notification buildNotification(PlayState state) {
		PendingIntent pendingIntent;
		pendingIntent = PendingIntent.getService(
				getApplicationContext(),
				"com.example.android.musicplayer.action.PREV".hashCode(),
				new Intent(this, MusicService.class)
						.setAction("com.example.android.musicplayer.action.PREV"),
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntentToggle = PendingIntent.getService(
				getApplicationContext(),
				"com.example.android.musicplayer.action.TOGGLE_PLAYBACK".hashCode(),
				new Intent(this, MusicService.class)
						.setAction("com.example.android.musicplayer.action.TOGGLE_PLAYBACK"),
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntentNext = PendingIntent.getService(
				getApplicationContext(),
				"com.example.android.musicplayer.action.NEXT".hashCode(),
				new Intent(this, MusicService.class)
						.setAction("com.example.android.musicplayer.action.NEXT"),
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntentStop = PendingIntent.getService(
				getApplicationContext(),
				"com.example.android.musicplayer.action.STOP".hashCode(),
				new Intent(this, MusicService.class)
						.setAction("com.example.android.musicplayer.action.STOP"),
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification builder = new Notification();
		builder.icon = R.drawable.notification_icon;
		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.custom_notification_layout);
		rv.setImageViewResource(R.id.notification_base_image, R.drawable.notification_icon);

		// Pause shows the play icon; Playing shows the pause icon and the track name with its last
		// four characters cut, handling a too-short name the same way as updateTitleAndTime.
		switch (state) {
		case Pause:
			rv.setImageViewResource(R.id.notification_base_play, R.drawable.music_notification_play_button);
			break;
		case Playing:
			rv.setImageViewResource(R.id.notification_base_play, R.drawable.music_notification_pause_button);
			MusicItem item1 = playerManager.getTrackInfo();
			if (item1 != null) {
				try {
					String fileName = item1.getName();
					rv.setTextViewText(R.id.notification_base_song_name, fileName.substring(0, fileName.length() - 4));
				} catch (java.lang.StringIndexOutOfBoundsException e) {
					playerManager.stop();
					currentTimeView.setText("00:00");
					totalTimeView.setText("00:00");
				}
			}
			break;
		default:
			break;
		}
		// RemoteViews btn views
		rv.setOnClickPendingIntent(R.id.notification_base_previous ,pendingIntent);
		rv.setOnClickPendingIntent(R.id.notification_base_play, pendingIntentToggle);
		rv.setOnClickPendingIntent(R.id.notification_base_next, pendingIntentNext);
		rv.setOnClickPendingIntent(R.id.notification_base_collapse, pendingIntentStop);

		builder.contentView = rv;

		// A tap reopens this activity with the folder path, which handleIntent reads because this
		// intent has no data URI; the path's hash code as request code gives each folder its own
		// PendingIntent.
		String path = folderPath;
		Bundle bundle = new Bundle();
		bundle.putString(LocalityMusicPlayerActivity.keyPath, path);
		Intent intent = new Intent(this,LocalityMusicPlayerActivity.class);
		intent.putExtras(bundle);
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				path.hashCode(), intent, 0);
		// FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all action.
		builder.flags = Notification.FLAG_NO_CLEAR;
		builder.contentIntent = contentIntent;
		return builder;
	}

	@Override
	public void onLoading() {
		updatePlayButton(PlayState.Playing);
		playerManager.setNotification(buildNotification(PlayState.Playing));
	}

	@Override
	public void onStateChanged(int state) {
		PlayState playState;
		if (state == 1) {
			playState = PlayState.Playing;
		} else {
			playState = PlayState.Pause;
		}
		updatePlayButton(playState);
		playerManager.setNotification(buildNotification(playState));
	}

	@Override
	public void onError(String error) {
		AudioDatabase.getInstance(this).saveListenTime(
				playerManager.getTrackInfo().getPath(), lastPosition);
		updatePlayButton(PlayState.Pause);
		Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStarted() {
		int time = (int) AudioDatabase.getInstance(this).getListenTime(
				playerManager.getTrackInfo().getPath());
		playerManager.seekTo(time);
		updateTitleAndTime();
		showEmptyTime();
	}

	@Override
	public void onPaused() {
		AudioDatabase.getInstance(this).saveListenTime(
				playerManager.getTrackInfo().getPath(), lastPosition);
		updatePlayButton(PlayState.Pause);
	}

	@Override
	public void onCompletion() {
		AudioDatabase.getInstance(this).saveListenTime(
				playerManager.getTrackInfo().getPath(), 0L);
		handler.sendEmptyMessage(msgListReady);
	}

	@Override
	public void onReleased() {
		updatePlayButton(PlayState.Pause);
		
		playerManager = MediaPlayControl.getInstance(this);
		playerManager.setListener(this);
		playerManager.setProgressListener(new ServiceProgressListener(this));
		String init = getString(R.string.current_time, "00:00", "00:00");
		currentTimeView.setText(init);
		totalTimeView.setText(init);
		seekBar.setProgress(0);

		handler.sendEmptyMessage(msgListReady);
	}

	@Override
	public void onPreparing() {
		handler.sendEmptyMessage(msgListReady);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.prev:
			playPrevious();
			handler.sendEmptyMessage(msgListReady);
			break;
		case R.id.next:
			playNext();
			handler.sendEmptyMessage(msgListReady);
			break;
		case R.id.play_button:
			playerManager.resume();
			break;
		case R.id.back_txt:
			goBack();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.al_music_play);
		
		playerManager = MediaPlayControl.getInstance(this);
		playerManager.setListener(this);
		playerManager.setProgressListener(new PlaybackProgressListener(this));
		
		bindViews();
		handleIntent(getIntent());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MusicItem item1 = playerManager.getTrackInfo();
		if ((playerManager.getService() != PlaybackState.Playing)
				|| !((MusicItem) audioList.get(position)).getPath().equals(item1.getPath())) {
			if (playerManager.getService() == PlaybackState.Playing) {
				AudioDatabase.getInstance(this).saveListenTime(item1.getPath(),
						lastPosition);
			}
			playIndex(position);
			handler.sendEmptyMessage(msgListReady);
		}
	}

	/**
	 * The handler is created while the activity is constructed, so it handles messages on the main
	 * thread's looper; scan and progress callbacks reach the views through it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PlayerHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			handled = true;
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		playerManager.seekTo(seekBar.getProgress());
		showEmptyTime();
	}


	@Override
	public void onScanned(Map item) {
		audioList = (List) item.get(folderPath);
		if(audioList != null && audioList.size()>0){
			handler.sendEmptyMessage(msgListReady);
			AudioDatabase.getInstance(LocalityMusicPlayerActivity.this)
			.updateFolderNum(folderPath, audioList.size());
		}else{
			AudioDatabase.getInstance(LocalityMusicPlayerActivity.this).deleteFolder(folderPath);
			handler.sendEmptyMessage(msgNoAudio);
		}
		// start the file the activity was opened with, if it is in the folder
		if (filePath != null && audioList != null) {
			File file = new File(filePath);
			MusicItem music = new MusicItem(file.getName(), filePath, 0);
			// Finds the item through MusicItem's equals; when the opened file is not in the list,
			// indexOf gives -1 and nothing plays.
			int index = audioList.indexOf(music );
			if (index > -1) {
				playIndex(index);
			}
		}
	}
}

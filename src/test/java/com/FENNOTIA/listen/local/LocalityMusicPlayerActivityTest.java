/*
 * Drives the local player screen against a real MusicService instance. setUp binds the service as
 * the app does and keeps it. The shadow application only records startService calls, so run hands
 * each recorded MusicService start to onStartCommand before moving the main looper on. Every media
 * source reports 3000 ms of length with a 10 ms preparation delay, so run(3000) carries a track
 * past its end.
 */
package com.FENNOTIA.listen.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.FENNOTIA.listen.MainActivity;
import com.FENNOTIA.listen.Phone;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.AudioDatabase;
import com.FENNOTIA.listen.local.music.b.MusicItem;
import com.FENNOTIA.listen.local.music.service.MusicBinder;
import com.FENNOTIA.listen.local.music.service.MusicService;
import com.FENNOTIA.listen.local.music.service.PlaybackState;
import com.FENNOTIA.listen.model.LocalAudioFolder;
import com.FENNOTIA.listen.util.ListenTools;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The local player plays a folder's tracks in turn on MusicService. */
@RunWith(RobolectricTestRunner.class)
public class LocalityMusicPlayerActivityTest {
	private Application app;
	private MusicService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The provider answers for every source, so the empty files made by the tests play like
		// real tracks.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 10));
		// the service the app binds (its start's local player controller); the system delivers
		// its starts to it (run)
		app.bindService(new Intent(app, MusicService.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// The binding is only answered once the main looper idles, which setUp does next;
				// service stays null until then.
				service = ((MusicBinder) binder).getService();
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Delivers the service starts the app sent, then lets the player run for the given time. */
	private void run(int millis) {
		// Works in 100 ms steps, so run(500) makes five rounds; each round drains pending starts
		// first, so the service sees a command before time moves.
		for (int t = 0; t < millis; t += 100) {
			Intent start;
			while ((start = shadowOf(app).getNextStartedService()) != null) {
				// Starts meant for other services are taken off the queue and dropped.
				if (start.getComponent().getClassName().equals(MusicService.class.getName()))
					service.onStartCommand(start, 0, 0);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void shelvedFolderPlaysItsFirstTrackThenTheNext() throws Exception {
		File dir = new File(app.getExternalFilesDir(null), "Stories");
		LocalScanAudioActivityTest.file(dir, "a.mp3");
		LocalScanAudioActivityTest.file(dir, "b.mp3");
		// Registering the folder with a count of 2 shelves it, as the scan screen would.
		AudioDatabase.getInstance(app).insertFolder(new LocalAudioFolder(dir.getPath(), "Stories", 2));

		Intent open = new Intent(app, LocalityMusicPlayerActivity.class).putExtra(LocalityMusicPlayerActivity.keyPath, dir.getPath());
		LocalityMusicPlayerActivity activity = Robolectric.buildActivity(LocalityMusicPlayerActivity.class, open).setup().get();
		Phone.await(() -> activity.adapter != null);
		List tracks = activity.audioList;
		assertEquals(2, activity.adapter.getCount());

		// Tapping row 0 sends the play command; run(500) delivers it and lets the 10 ms
		// preparation finish.
		activity.listView.performItemClick(null, 0, 0);
		run(500);
		assertEquals(PlaybackState.Playing, service.getState());
		assertEquals(((MusicItem) tracks.get(0)).getPath(), service.getCurrentTrack().getPath());
		// The playing path is also stored under LocalityPath in ListenTools.prefs.
		assertEquals(((MusicItem) tracks.get(0)).getPath(), ListenTools.prefs.getString("LocalityPath", null));
		Intent played = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			// The last broadcast with this action is kept; the test only needs one to exist.
			if ("com.fennotia.listen.play".equals(sent.getAction())) played = sent;
		}
		assertNotNull(played);

		// Track 0 ends 3000 ms after it started, so the service has moved on to track 1 and the
		// screen's index follows.
		run(3000);
		assertEquals(PlaybackState.Playing, service.getState());
		assertEquals(((MusicItem) tracks.get(1)).getPath(), service.getCurrentTrack().getPath());
		assertEquals(1, activity.playerManager.getCurrentIndex());

		activity.findViewById(R.id.prev).performClick();
		run(500);
		assertEquals(((MusicItem) tracks.get(0)).getPath(), service.getCurrentTrack().getPath());
		activity.findViewById(R.id.next).performClick();
		run(500);
		assertEquals(((MusicItem) tracks.get(1)).getPath(), service.getCurrentTrack().getPath());

		// After the folder's last track the service stops.
		run(3000);
		assertEquals(PlaybackState.Stopped, service.getState());
	}

	@Test
	public void anAudioFileOpenedFromElsewherePlaysAndBackLeadsToTheMainScreen() throws Exception {
		File dir = new File(app.getExternalFilesDir(null), "Talks");
		LocalScanAudioActivityTest.file(dir, "a.mp3");
		File second = LocalScanAudioActivityTest.file(dir, "b.mp3");
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(second), "audio/mpeg");
		// The manifest must route ACTION_VIEW of audio/mpeg to the player screen.
		ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
		assertEquals(LocalityMusicPlayerActivity.class.getName(), handler.activityInfo.name);

		LocalityMusicPlayerActivity activity = Robolectric.buildActivity(LocalityMusicPlayerActivity.class, view).setup().get();
		Phone.await(() -> activity.adapter != null);
		run(500);
		assertEquals(PlaybackState.Playing, service.getState());
		// The opened file is what plays, not the folder's first track, and its folder is added to
		// the database.
		assertEquals(second.getPath(), service.getCurrentTrack().getPath());
		assertTrue(AudioDatabase.getInstance(app).hasFolder(dir.getPath()));

		activity.findViewById(R.id.back_txt).performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Back starts MainActivity and tells it that playback is running.
		assertTrue(main.getBooleanExtra(LocalityMusicPlayerActivity.keyIsPlaying, false));
	}
}

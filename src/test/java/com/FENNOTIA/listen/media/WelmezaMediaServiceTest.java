/*
 * Plays chapters of book 1013 through the static Welmeza player API, against a ListenServer
 * started for each test and stopped after it. setUp saves the book with an episode count of 3,
 * which marks its last chapter, and gives every media source a 60-second length with no
 * preparation delay. It also records each ShadowMediaPlayer as it is created, so the last entry is
 * the decoder now in use. awaitPlaying is the common check after every action: it polls until the
 * expected chapter plays, verifies the decoder's source and state, then waits out the fade-in.
 */
package com.FENNOTIA.listen.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.util.WelmezaEventConst.PlayStateEventType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import server.ListenServer;

/**
 * The online player service as the app's start binds it (Welmeza.bindService), driven through
 * Welmeza: a chapter list plays, moves on when a chapter ends, and back and forth; a call pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class WelmezaMediaServiceTest {
	private ListenServer server;
	/**
	 * Grows by one for every MediaPlayer created; tests compare its size to see whether a new one
	 * was made.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = new ListenServer();
		// Set before any chapter is fetched, because chapter() and the decoder both use URLs on
		// this server.
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		AudioBook book = new AudioBook(); // a free book of the catalogue, 3 chapters
		book.setBookid(1013);
		book.setBookname("睡前故事·小兔搬家");
		book.setEpisodenum(3);
		ChapterDao.getInstance(RuntimeEnvironment.getApplication()).saveBook(book);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// the binding the start made creates the service
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Chapter index of book 1013 as the server gives it, with the URL of its audio there. */
	private AudioChapter chapter(long index) {
		// Asks the server, so it needs the prefix set in setUp; assertSame later relies on the
		// player holding these very objects.
		return WelmezaProvider.getInstance().getChapterByChapterIndex(1013, index);
	}

	/**
	 * Lets the player's worker threads and the main looper run until the chapter plays, then lets
	 * the volume fade in (skips are ignored while it runs).
	 */
	private void awaitPlaying(AudioChapter expected) throws Exception {
		// At most 200 rounds of 100 ms of looper time and 20 ms of real sleep: up to 20 s of
		// player time and about 4 s of wall time.
		for (int i = 0; i < 200 && !(Welmeza.MediaPlayer.getState() == PlayStateEventType.PLAY_STATE_PLAY
				&& Welmeza.getCurrentChapter() == expected); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertSame(expected, Welmeza.getCurrentChapter());
		assertEquals(PlayStateEventType.PLAY_STATE_PLAY, Welmeza.MediaPlayer.getState());
		ShadowMediaPlayer decoder = players.get(players.size() - 1);
		// The newest decoder must hold the chapter's URL and be started; the player's reported
		// state alone is not enough.
		assertEquals(DataSource.toDataSource(expected.getChapterurl()), decoder.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, decoder.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}

	@Test
	public void chapterListPlaysAndMovesOnAtAChaptersEndBackAndForthUntilTheBooksLast() throws Exception {
		AudioChapter[] list = { chapter(1), chapter(2), chapter(3) };

		Welmeza.MediaPlayer.playSongs(list, 0);
		awaitPlaying(list[0]);

		// Sixty seconds is the length every source reports, so chapter 1 ends and the list moves
		// on to chapter 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		awaitPlaying(list[1]);

		Welmeza.MediaPlayer.prev();
		awaitPlaying(list[0]);

		Welmeza.MediaPlayer.next();
		awaitPlaying(list[1]);

		// Past the book's last chapter (its episode count) the list ends and nothing more plays.
		Welmeza.MediaPlayer.next();
		awaitPlaying(list[2]);
		int decoders = players.size();
		// The third chapter is the book's last by its episode count, so this next plays nothing
		// further and creates no new decoder.
		Welmeza.MediaPlayer.next();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(WelmezaMediaService.getInstance().isPlayingOnTheSurface());
		assertEquals(decoders, players.size());
	}

	@Test
	public void aCallPausesPlaybackAndItsEndResumesIt() throws Exception {
		AudioChapter[] list = { chapter(1) };
		Welmeza.MediaPlayer.playSongs(list, 0);
		awaitPlaying(list[0]);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) WelmezaMediaService.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE));

		// The call state reaches the service through the shadow TelephonyManager; four seconds
		// covers the pause.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(PlayStateEventType.PLAY_STATE_PAUSE, Welmeza.MediaPlayer.getState());
		// Only one chapter was started, so the first decoder recorded is the one that must be
		// paused.
		assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());

		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		awaitPlaying(list[0]);
	}

	@Test
	public void aPausedChapterResumesWhereItStoppedOrFromItsStartOnceSoughtThere() throws Exception {
		AudioChapter[] list = { chapter(1) };
		Welmeza.MediaPlayer.playSongs(list, 0);
		awaitPlaying(list[0]);
		// The position right after the fade-in, about the time awaitPlaying let pass.
		long fadedIn = Welmeza.MediaPlayer.getCurrentPlay();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

		Welmeza.MediaPlayer.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		long stopped = Welmeza.MediaPlayer.getCurrentPlay();
		Welmeza.MediaPlayer.resume();
		awaitPlaying(list[0]);
		// Resume continues where pause left off, and awaitPlaying adds about one more fade-in:
		// with stopped at 24000 and fadedIn at 4000, the position lands near 28000, within 500 ms.
		assertEquals(stopped + fadedIn, Welmeza.MediaPlayer.getCurrentPlay(), 500);

		Welmeza.MediaPlayer.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Seeking to 0 while paused makes the resume start from the beginning, so the position
		// again comes to about one fade-in.
		Welmeza.MediaPlayer.seekTo(0);
		Welmeza.MediaPlayer.resume();
		awaitPlaying(list[0]);
		assertEquals(fadedIn, Welmeza.MediaPlayer.getCurrentPlay(), 500);
	}

	@Test
	public void aPlayingChapterShowsItsNotificationWhoseButtonsMoveOnAndExit() throws Exception {
		AudioChapter[] list = { chapter(1), chapter(2) };
		Welmeza.MediaPlayer.playSongs(list, 0);
		awaitPlaying(list[0]);
		View shown = notification();
		assertEquals("睡前故事·小兔搬家 睡前故事·小兔搬家 第1集", ((TextView) shown.findViewById(R.id.notification_base_song_name)).getText().toString());

		// The notification's next button moves playback on to chapter 2.
		shown.findViewById(R.id.notification_base_next).performClick();
		awaitPlaying(list[1]);

		// The notification is looked up again rather than reusing the earlier inflated view;
		// collapse then ends surface playback and removes notification 3411.
		notification().findViewById(R.id.notification_base_collapse).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(WelmezaMediaService.getInstance().isPlayingOnTheSurface());
		assertNull(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3411));
	}

	/** The playing notification 3411 as the phone shows it. */
	private View notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Applying the RemoteViews gives real views whose buttons can be clicked as on a phone.
		return shadowOf(manager).getNotification(3411).contentView.apply(RuntimeEnvironment.getApplication(), null);
	}
}

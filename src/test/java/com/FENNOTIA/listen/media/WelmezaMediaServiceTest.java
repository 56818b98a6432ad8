package com.FENNOTIA.listen.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.player.MediaState;
import com.FENNOTIA.listen.util.ListenTools;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

/** The online player service: a chapter list plays, moves on when a chapter ends, and back and forth; a call pauses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WelmezaMediaServiceTest {
	private LocalServer server;
	private WelmezaMediaService service;
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// What ApplicationInfo's start sets up for the player, until that start runs under Robolectric.
		Application app = RuntimeEnvironment.getApplication();
		ApplicationInfo.appContext = app;
		ListenTools.cachePrefs = app.getSharedPreferences("listen_time", 0);
		ListenTools.cachePrefsEditor = ListenTools.cachePrefs.edit();
		service = Robolectric.buildService(WelmezaMediaService.class).create().get();
	}

	@After
	public void tearDown() {
		service.stop();
		server.stop();
	}

	private AudioChapter chapter(long index) {
		AudioChapter c = new AudioChapter(NetConst.url_prefix + "9/" + index + ".mp3");
		c.setBookid(9);
		c.setChapterid(900 + index);
		c.setChapterindex(index);
		c.setChaptername("chapter " + index);
		return c;
	}

	/**
	 * Lets the player's worker threads and the main looper run until the chapter plays, then lets
	 * the volume fade in (skips are ignored while it runs).
	 */
	private void awaitPlaying(AudioChapter expected) throws Exception {
		for (int i = 0; i < 200 && !(service.isPlayingOnTheSurface() && service.getCurrent() == expected); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertSame(expected, service.getCurrent());
		assertEquals(MediaState.PLAY_STATE_PLAY, service.getPlayState());
		ShadowMediaPlayer decoder = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(expected.getChapterurl()), decoder.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, decoder.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}

	@Test
	public void chapterListPlaysAndMovesOnAtAChaptersEndBackAndForthUntilTheBooksLast() throws Exception {
		AudioBook book = new AudioBook();
		book.setBookid(9);
		book.setBookname("book 9");
		book.setEpisodenum(3);
		ChapterDao.getInstance(RuntimeEnvironment.getApplication()).saveBook(book);
		AudioChapter[] list = { chapter(1), chapter(2), chapter(3) };

		service.setList(list, null, list[0]);
		service.playPos(0);
		awaitPlaying(list[0]);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		awaitPlaying(list[1]);

		service.next(true);
		awaitPlaying(list[0]);

		service.next(false);
		awaitPlaying(list[1]);

		// Past the book's last chapter (its episode count) the list ends and nothing more plays.
		service.next(false);
		awaitPlaying(list[2]);
		int decoders = players.size();
		service.next(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(service.isPlayingOnTheSurface());
		assertEquals(decoders, players.size());
	}

	@Test
	public void aCallPausesPlaybackAndItsEndResumesIt() throws Exception {
		AudioChapter[] list = { chapter(1) };
		service.setList(list, null, list[0]);
		service.playPos(0);
		awaitPlaying(list[0]);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE));

		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(MediaState.PLAY_STATE_PAUSE, service.getPlayState());
		assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());

		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		awaitPlaying(list[0]);
	}
}

/*
 * Plays a chapter from a local ListenServer, then turns the screen on to open the lock-screen
 * player. The test uses that screen's stop button and touch gestures. The broadcast reaches the
 * ScreenOnOff receiver that ApplicationInfo registered. The receiver starts LockScreenActivity
 * from the application, so the test builds the activity from that captured intent. The server is
 * stopped in tearDown, which needs the field set even if the test fails later.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.MediaControl;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ListenServer;

/** The lock-screen player: the screen turning on while a chapter plays opens it, it pauses the chapter, and a right swipe closes it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
	private ListenServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theScreenTurningOnWhilePlayingOpensTheLockScreenThatPausesAndClosesOnARightSwipe() throws Exception {
		server = new ListenServer();
		int port = server.start(0);
		NetConst.url_prefix = "http://127.0.0.1:" + port + "/service/";
		// Every source reports a 60000 ms duration with no preparation delay, matching the
		// chapter's audiolength of 60 seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(Looper.getMainLooper()).idle();
		// the catalogue's free book 1007 and its first chapter
		AudioBook book = new AudioBook();
		book.setBookid(1007);
		book.setBookname("雾港疑案");
		book.setEpisodenum(6);
		AudioChapter chapter = new AudioChapter("http://127.0.0.1:" + port + "/files/audio/1007/1.wav");
		chapter.setBookid(1007);
		chapter.setChapterid(1007001);
		chapter.setChapterindex(1);
		chapter.setChaptername("雾港疑案 第1集");
		chapter.setAudiolength(60);
		ListenDataAccess.saveAudioBook(app, book);
		ListenDataAccess.saveChapters(app, 1007L, new ArrayList<AudioChapter>(Arrays.asList(chapter)));
		Welmeza.play(chapter, 0, false);
		// Playback starts asynchronously, so the broadcast is sent only once MediaControl reports
		// the chapter playing.
		Phone.await(() -> MediaControl.isPlayingOnSurface());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Running the main looper delivers the broadcast to the receiver.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
		// The lock screen must show the playing chapter's name.
		assertEquals("雾港疑案 第1集", ((TextView) lock.findViewById(R.id.chapter_name)).getText().toString());

		lock.findViewById(R.id.play_way_stop).performClick();
		// The stop button pauses the chapter, and pausing also happens asynchronously.
		Phone.await(() -> !MediaControl.isPlayingOnSurface());

		// A down and up at the same x, 200, is a tap and must not close the screen.
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0)); // a tap
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 10, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 100, 10, 0));
		assertFalse(lock.isFinishing());
		// This second gesture moves from x 100 to 160, 60 px to the right over 300 ms, and it is
		// the one that finishes the activity.
		lock.dispatchTouchEvent(MotionEvent.obtain(1000, 1300, MotionEvent.ACTION_UP, 160, 10, 0));
		assertTrue(lock.isFinishing());
	}
}

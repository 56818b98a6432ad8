package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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

/** The lock-screen player: the screen turning on while a chapter plays opens it, and it pauses the chapter. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
	private MediaPlayActTest.Server server;

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	@Test
	public void theScreenTurningOnWhilePlayingOpensTheLockScreenThatPauses() throws Exception {
		server = new MediaPlayActTest.Server();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(Looper.getMainLooper()).idle();
		AudioBook book = new AudioBook();
		book.setBookid(602);
		book.setBookname("Book");
		book.setEpisodenum(3);
		AudioChapter chapter = new AudioChapter(NetConst.url_prefix + "602/1.mp3");
		chapter.setBookid(602);
		chapter.setChapterid(60201);
		chapter.setChapterindex(1);
		chapter.setChaptername("ch1");
		chapter.setAudiolength(60);
		ListenDataAccess.saveAudioBook(app, book);
		ListenDataAccess.saveChapters(app, 602L, new ArrayList<AudioChapter>(Arrays.asList(chapter)));
		Welmeza.play(chapter, 0, false);
		Phone.await(() -> MediaControl.isPlayingOnSurface());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
		assertEquals("ch1", ((TextView) lock.findViewById(R.id.chapter_name)).getText().toString());

		lock.findViewById(R.id.play_way_stop).performClick();
		Phone.await(() -> !MediaControl.isPlayingOnSurface());
	}
}

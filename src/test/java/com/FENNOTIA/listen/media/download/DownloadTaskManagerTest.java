/*
 * Drives DownloadTaskManager against a ListenServer that each test starts on a local port. The
 * first test queues a chapter and polls ChapterDao's download flag until it reads 2. It then
 * compares the saved file with a fresh full download of the same URL and checks that the stored
 * percent is 100. The second test seeds a record with flag 3 and gets the manager twice. It checks
 * that the seeded chapter is listed once, and that pausing a chapter the manager never had reports
 * state 7 to the listener.
 */
package com.FENNOTIA.listen.media.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.mine.downloadmanager.DownloadEventListener;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ListenServer;

/** A chapter queued for download is fetched in byte ranges from the server into the audio folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {
	private ListenServer server;
	private int port;
	/**
	 * The state values from onStateChange, in the order the manager reports them.
	 */
	private final List<Integer> states = new ArrayList<Integer>();
	private final DownloadEventListener listener = new DownloadEventListener() {
		public void update(Object o, long cur, long total, long used, long remain) {}
		public void onStateChange(Object o, int state) { states.add(state); }
		public void setAllLength(Object o, long total) {}
		public void onFinish(Object o) {}
		public void onError(Object o, String msg) {}
	};

	@Before
	public void setUp() throws Exception {
		server = new ListenServer();
		port = server.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void queuedChapterIsFetchedIntoTheAudioFolderAndMarkedDownloaded() throws Exception {
		// chapter 2 of the catalogue's book 1007, served with ranges
		AudioChapter chapter = new AudioChapter("http://127.0.0.1:" + port + "/files/audio/1007/2.wav");
		chapter.setBookid(1007);
		chapter.setChapterid(1007002);
		chapter.setChapterindex(2);
		chapter.setChaptername("雾港疑案 第2集");
		ChapterDao dao = ChapterDao.getInstance(RuntimeEnvironment.getApplication());

		DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication(), new DownloadEventListener() {
			public void update(Object o, long cur, long total, long used, long remain) {}
			public void onStateChange(Object o, int state) {}
			public void setAllLength(Object o, long total) {}
			public void onFinish(Object o) {}
			public void onError(Object o, String msg) {}
		}).addDownload(chapter, null, false);

		// Polls every 100 ms for at most 100 rounds, about 10 seconds, and stops early once the
		// flag reads 2.
		for (int i = 0; i < 100 && dao.getDownloadFlagByUrl(chapter.getChapterurl()) != 2; i++)
			Thread.sleep(100);
		assertEquals(2, dao.getDownloadFlagByUrl(chapter.getChapterurl()));
		// The file is named as the book id, an underscore and the chapter id, with .mp3, in the
		// book's folder, even though the server sends a .wav.
		File file = new File(WelmezaDataConst.MUSIC_AUDIO_PATH + "1007/1007_1007002.mp3");
		try (InputStream audio = new URL(chapter.getChapterurl()).openStream()) {
			// openStream sends no range, so the bytes on disk must equal the whole file as the
			// server holds it.
			assertArrayEquals(audio.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		assertEquals(100, dao.getChapterByUrl(chapter.getChapterurl()).getDownLoadPercent());
	}

	@Test
	public void aChapterLeftPausedIsQueuedOnceAndPausingAnotherFindsNothingToStart() {
		AudioChapter paused = new AudioChapter("http://127.0.0.1:" + port + "/files/audio/1007/3.wav");
		paused.setBookid(1007);
		paused.setChapterid(1007003);
		ChapterDao dao = ChapterDao.getInstance(RuntimeEnvironment.getApplication());
		// The record is saved first so the flag update below has a row to change; 3 is the flag
		// this test treats as paused.
		dao.saveChapterRecord(paused);
		dao.updateDownloadFlagByUrl(paused.getChapterurl(), 3);

		DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication(), listener);
		// getInstance is called a second time with the same context, and the list still holds one
		// entry, so the paused record is not queued twice.
		DownloadTaskManager manager = DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication(), listener);
		assertEquals(1, manager.getDownloadingList().size());

		AudioChapter other = new AudioChapter("http://127.0.0.1:" + port + "/files/audio/1007/4.wav");
		other.setBookid(1007);
		other.setChapterid(1007004);
		// This chapter was never saved or queued.
		manager.pauseDownload(other);
		// The only state reported is 7; nothing is reported for the paused chapter that sits in
		// the list.
		assertEquals(Arrays.asList(7), states);
	}
}

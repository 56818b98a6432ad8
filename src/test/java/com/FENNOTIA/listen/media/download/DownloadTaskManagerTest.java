package com.FENNOTIA.listen.media.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.mine.downloadmanager.DownloadEventListener;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chapter queued for download is fetched in byte ranges from the server into the audio folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {
	private final byte[] audio = new byte[10001];
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		new Random(7).nextBytes(audio);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			int from = 0, to = audio.length - 1, status = 200;
			if (range != null) {
				String[] r = range.substring("bytes=".length()).split("-");
				from = Integer.parseInt(r[0]);
				to = Math.min(Integer.parseInt(r[1]), to);
				status = 206;
			}
			exchange.sendResponseHeaders(status, to - from + 1);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(audio, from, to - from + 1);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void queuedChapterIsFetchedIntoTheAudioFolderAndMarkedDownloaded() throws Exception {
		AudioChapter chapter = new AudioChapter("http://127.0.0.1:" + server.getAddress().getPort() + "/7/3.mp3");
		chapter.setBookid(7);
		chapter.setChapterid(703);
		chapter.setChapterindex(3);
		chapter.setChaptername("chapter 3");
		ChapterDao dao = ChapterDao.getInstance(RuntimeEnvironment.getApplication());

		DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication(), new DownloadEventListener() {
			public void update(Object o, long cur, long total, long used, long remain) {}
			public void onStateChange(Object o, int state) {}
			public void setAllLength(Object o, long total) {}
			public void onFinish(Object o) {}
			public void onError(Object o, String msg) {}
		}).addDownload(chapter, null, false);

		for (int i = 0; i < 100 && dao.getDownloadFlagByUrl(chapter.getChapterurl()) != 2; i++)
			Thread.sleep(100);
		assertEquals(2, dao.getDownloadFlagByUrl(chapter.getChapterurl()));
		File file = new File(WelmezaDataConst.MUSIC_AUDIO_PATH + "7/7_703.mp3");
		assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
		assertEquals(100, dao.getChapterByUrl(chapter.getChapterurl()).getDownLoadPercent());
	}
}

package com.FENNOTIA.listen.media.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.DataPacket;
import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.media.net.ReceiveListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paged chapter replies read into DataPacket through WelmezaProvider, as the player and lists ask for them. */
@RunWith(RobolectricTestRunner.class)
public class WelmezaProviderTest {
	private LocalServer server;
	private final CountDownLatch done = new CountDownLatch(1);
	private volatile Object received;
	private volatile String failure;

	private final ReceiveListener listener = new ReceiveListener() {
		@Override
		public void onReceive(Object output, Bundle query) {
			received = output;
			done.countDown();
		}

		@Override
		public void onReceiveFailed(int status, String message) {
			failure = status + " " + message;
			done.countDown();
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String chapterJson(long id, long index) {
		return "{\"chapterid\":" + id + ",\"chapterindex\":" + index + ",\"chaptername\":\"ch" + index
				+ "\",\"chapterurl\":\"http://127.0.0.1/12/" + index + ".mp3\"}";
	}

	@Test
	public void chapterPageIsReadWithItsPaystatus() throws Exception {
		server.reply = "{\"content\":[" + chapterJson(1201, 1) + "," + chapterJson(1202, 2)
				+ "],\"totalCount\":40,\"curPageSize\":20,\"paystatus\":2}";

		WelmezaProvider.getInstance().getChaptersPacket_async(12L, 1, 20, listener);

		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("/service/bookchapterlist?bookid=12&pageNo=1&pageSize=20", server.target);
		DataPacket packet = (DataPacket) received;
		assertEquals(2, packet.getContent().size());
		AudioChapter second = (AudioChapter) packet.getContent().get(1);
		assertEquals("ch2", second.getChaptername());
		assertEquals(12, second.getBookid());
		assertEquals(2, packet.getPaystatus());
	}

	@Test
	public void playUrlComesFromAOneChapterPage() {
		server.reply = "{\"content\":[" + chapterJson(1205, 5) + "]}";

		AudioChapter chapter = WelmezaProvider.getInstance().getChapterByChapterIndex(12, 5);

		assertEquals("/service/bookchapterlist?bookid=12&pageNo=5&pageSize=1", server.target);
		assertEquals("http://127.0.0.1/12/5.mp3", chapter.getChapterurl());
	}

	@Test
	public void errorAndEmptyRepliesAreReportedAsFailures() throws Exception {
		server.reply = "{\"code\":-1,\"info\":\"no book\"}";
		WelmezaProvider.getInstance().getChaptersPacket_async(12L, 1, 20, listener);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("-1 no book", failure);

		CountDownLatch empty = new CountDownLatch(1);
		server.reply = "{\"content\":[],\"totalCount\":0}";
		WelmezaProvider.getInstance().getChaptersPacket_async(12L, 2, 20, new ReceiveListener() {
			public void onReceive(Object output, Bundle query) {
			}

			public void onReceiveFailed(int status, String message) {
				failure = String.valueOf(status);
				empty.countDown();
			}
		});
		assertTrue(empty.await(10, TimeUnit.SECONDS));
		assertEquals("-2", failure);
	}
}

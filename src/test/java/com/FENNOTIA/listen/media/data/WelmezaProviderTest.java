/*
 * Tests WelmezaProvider's chapter lookups against a local ListenServer. Paged requests answer
 * asynchronously through a ReceiveListener that stores the result or failure and counts down a
 * latch the test waits on. Single-chapter lookups by index return directly, with null when the
 * book lacks that index.
 */
package com.FENNOTIA.listen.media.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.DataPacket;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.net.ReceiveListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ListenServer;

/** Paged chapter replies read into DataPacket through WelmezaProvider, as the player and lists ask for them. */
@RunWith(RobolectricTestRunner.class)
public class WelmezaProviderTest {
	private ListenServer server;
	private String host;
	/**
	 * JUnit builds a new instance for each test, so each test gets its own latch.
	 */
	private final CountDownLatch done = new CountDownLatch(1);
	/**
	 * volatile because the listener may run on another thread than the test.
	 */
	private volatile Object received;
	private volatile String failure;

	private final ReceiveListener listener = new ReceiveListener() {
		@Override
		public void onReceive(Object output, Bundle query) {
			received = output;
			// Both callbacks count down, so await returns on success and on failure alike.
			done.countDown();
		}

		@Override
		public void onReceiveFailed(int status, String message) {
			// A failure is kept as "status message" for one comparison.
			failure = status + " " + message;
			done.countDown();
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new ListenServer();
		// host is kept to build the expected play URL.
		host = "http://127.0.0.1:" + server.start(0);
		NetConst.url_prefix = host + "/service/";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void chapterPageIsReadWithItsPaystatus() throws Exception {
		// 1002: 8 chapters, sold by the chapter, not bought (paystatus 1); page 2 of 5 holds chapters 6 to 8
		WelmezaProvider.getInstance().getChaptersPacket_async(1002L, 2, 5, listener);

		// await returns false if no callback comes within 10 seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		DataPacket packet = (DataPacket) received;
		// With 8 chapters and pages of 5, page 2 holds 6, 7 and 8, so item 1 is episode 7.
		assertEquals(3, packet.getContent().size());
		AudioChapter second = (AudioChapter) packet.getContent().get(1);
		assertEquals("青云志异 第7集", second.getChaptername());
		assertEquals(1002, second.getBookid());
		// paystatus 1 is read from the reply onto the packet.
		assertEquals(1, packet.getPaystatus());
	}

	@Test
	public void playUrlComesFromAOneChapterPage() {
		AudioChapter chapter = WelmezaProvider.getInstance().getChapterByChapterIndex(1007, 5);

		// The play URL is the server's file path on the same host.
		assertEquals(host + "/files/audio/1007/5.wav", chapter.getChapterurl());
	}

	@Test
	public void aChapterIndexTheBookLacksGivesNoChapterAfterOneItHas() {
		// An index the book has is fetched first. After it, index 99 of a 6-chapter book gives
		// null from both lookups.
		WelmezaProvider.getInstance().getChapterByChapterIndex(1007, 5); // 1007: 6 chapters

		assertNull(WelmezaProvider.getInstance().getChapterByChapterIndex(1007, 99));
		assertNull(WelmezaProvider.getInstance().getChapterUrl(1007, 99));
	}

	@Test
	public void errorAndEmptyRepliesAreReportedAsFailures() throws Exception {
		WelmezaProvider.getInstance().getChaptersPacket_async(99L, 1, 20, listener); // no such book
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// An unknown book fails with status -1 and the server's message.
		assertEquals("-1 书籍不存在", failure);

		// A new latch is needed because done has already counted down.
		CountDownLatch empty = new CountDownLatch(1);
		// Page 2 of 20 for a 6-chapter book is empty, which is reported as status -2.
		WelmezaProvider.getInstance().getChaptersPacket_async(1007L, 2, 20, new ReceiveListener() { // past the last page: none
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

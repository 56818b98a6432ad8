package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.fragment.batchbuy.BatchbuyOneBook;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.util.ListenTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Buying with coins from the purchase screens: a whole book, and a paid chapter the player reached. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private LocalServer server;
	private final AudioBook book = new AudioBook();

	@Before
	public void setUp() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		ListenTools.saveUserId("11");
		ListenTools.setQqOpenId("open11");
		ListenTools.setVirtualMoney(500);
		server = new LocalServer();
		// the order is created, then reported paid; the balance after it comes back
		server.reply = "{\"code\":0,\"content\":\"{\\\"orderid\\\":\\\"o1\\\",\\\"timeStampID\\\":\\\"t1\\\"}\",\"virtualbalance\":200}";
		book.setBookid(604);
		book.setBookname("Book");
		book.setEpisodenum(3);
		book.setChargtype(3);
		ListenDataAccess.saveAudioBook(app, book);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aWholeBookIsBoughtAtItsPrice() throws Exception {
		book.setChargtype(1);
		book.setVirtualbookprice(300);
		book.setVipdisvtualbookprice(300);
		List<Integer> heard = new ArrayList<Integer>();
		BatchbuyOneBook.setPayCallback(new WebUiListener() {
			public void update() {
			}

			public void updateWebUI(int type) {
				heard.add(type);
			}

			public void finishActivity(Activity act) {
			}
		});
		Intent intent = new Intent(app, BatchBuyChapterActivity.class);
		intent.putExtra("audioBook", book);
		intent.putExtra("state", 1);
		Activity activity = Robolectric.buildActivity(BatchBuyChapterActivity.class, intent).setup().get();
		assertEquals("价格：300 听币", ((TextView) activity.findViewById(R.id.price)).getText().toString());

		activity.findViewById(R.id.pay).performClick();
		Phone.await(() -> !heard.isEmpty());
		assertEquals(Arrays.asList(1), heard);
		assertTrue(server.sent("alipayRecharge", "ordertype=5"));
		assertTrue(server.sent("alipayRecharge", "bookid=604"));
		assertTrue(server.sent("viporderupdate", "orderid=o1"));
		assertEquals(200, ListenTools.getVirtualMoney());
	}

	@Test
	public void aPaidChapterIsBoughtWithCoinsThenPlayed() throws Exception {
		AudioChapter chapter = new AudioChapter("http://127.0.0.1/604/2.mp3");
		chapter.setBookid(604);
		chapter.setChapterid(60402);
		chapter.setChapterindex(2);
		chapter.setChaptername("ch2");
		chapter.setChargtype(3);
		chapter.setVirtualchapterprice(100);
		ListenDataAccess.saveChapters(app, 604L, new ArrayList<AudioChapter>(Arrays.asList(chapter)));
		// buying the next chapter on its own is allowed
		ListenTools.setNextFlag(true);
		List<String> played = new ArrayList<String>();
		app.registerReceiver(new android.content.BroadcastReceiver() {
			public void onReceive(android.content.Context context, Intent intent) {
				played.add(((AudioChapter) intent.getSerializableExtra("audioChapter")).getChaptername());
			}
		}, new android.content.IntentFilter("com.chapterlist.play"));

		Intent intent = new Intent(app, BroadStartAct.class);
		intent.putExtra("audioChapter", (java.io.Serializable) chapter);
		Activity activity = Robolectric.buildActivity(BroadStartAct.class, intent).setup().get();
		Phone.await(() -> activity.isFinishing());

		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.sent("alipayRecharge", "chapterid=60402"));
		assertEquals(Arrays.asList("ch2"), played);
		assertEquals(60402, ListenTools.getCurrentChapterId());
		// reported paid, stored as bought, the balance from the reply
		assertTrue(server.sent("viporderupdate", "orderid=o1"));
		assertTrue(ListenDataAccess.hasUserRecord(app, ListenDataAccess.selectBoughtChapterRange,
				new String[] { "60402", "2", "2", "604", "open11" }));
		assertEquals(200, ListenTools.getVirtualMoney());
	}
}

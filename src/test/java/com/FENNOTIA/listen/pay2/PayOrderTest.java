package com.FENNOTIA.listen.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.RechargeActivity;

import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.util.ListenTools;
import com.alipay.sdk.app.PayTask;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Orders through PayOrder against a local server: a chapter bought with coins, and a recharge from
 * RechargeActivity through the Alipay stand-in, which pays only when the test says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayOrderTest {
	private LocalServer server;
	private Context context;
	private final List<Integer> heard = new ArrayList<Integer>();

	private final WebUiListener caller = new WebUiListener() {
		@Override
		public void update() {
		}

		@Override
		public void updateWebUI(int type) {
			heard.add(type);
		}

		@Override
		public void finishActivity(Activity act) {
		}
	};

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ListenTools.prefs = context.getSharedPreferences("audioBookFile", 0);
		ListenTools.prefsEditor = ListenTools.prefs.edit();
		ListenTools.saveUserId("11");
		ListenTools.setQqOpenId("open11");
		ListenTools.setVirtualMoney(500);
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.stop();
		PayTask.setPaid(false);
	}

	/** Runs the main looper until the caller has heard the order's end. */
	private int awaitCaller() throws InterruptedException {
		for (int i = 0; i < 500 && heard.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, heard.size());
		return heard.get(0);
	}

	private boolean sent(String command, String part) {
		for (String request : server.requests)
			if (request.startsWith("/service/" + command) && request.contains(part))
				return true;
		return false;
	}

	private boolean chapterBought(AudioChapter chapter) {
		return ListenDataAccess.hasUserRecord(context, ListenDataAccess.selectBoughtChapterRange,
				new String[] { "" + chapter.getChapterid(), "" + chapter.getChapterindex(),
						"" + chapter.getChapterindex(), "" + chapter.getBookid(), "open11" });
	}

	private static AudioChapter chapter(AudioBook book) {
		AudioChapter chapter = new AudioChapter();
		chapter.setBookid(book.getBookid());
		chapter.setChapterid(book.getBookid() * 100 + 3);
		chapter.setChapterindex(3);
		return chapter;
	}

	private static AudioBook book(long id) {
		AudioBook book = new AudioBook();
		book.setBookid(id);
		return book;
	}

	@Test
	public void chapterBoughtWithCoinsIsReportedAndStoredAsBought() throws Exception {
		// One reply serves both steps: the order in "content", the balance after it at the top.
		server.reply = "{\"code\":0,\"content\":\"{\\\"orderid\\\":\\\"o8\\\",\\\"timeStampID\\\":\\\"t8\\\"}\","
				+ "\"virtualbalance\":300}";
		AudioChapter chapter = chapter(book(81));
		new PayOrder(context, "2", 200, book(81), chapter, null, 0).setWebUI(caller);

		assertEquals(1, awaitCaller());
		assertTrue(server.target.startsWith("/service/viporderupdate"));
		assertTrue(server.body.contains("orderid=o8"));
		assertTrue(chapterBought(chapter));
		assertEquals(300, ListenTools.getVirtualMoney());
	}

	@Test
	public void chapterOrderTheServerRefusesStaysUnbought() throws Exception {
		server.reply = "{\"code\":-1,\"info\":\"not enough coins\"}";
		AudioChapter chapter = chapter(book(82));
		new PayOrder(context, "2", 200, book(82), chapter, null, 0).setWebUI(caller);

		assertEquals(-1, awaitCaller());
		assertTrue(server.target.startsWith("/service/alipayRecharge"));
		assertFalse(chapterBought(chapter));
		assertEquals(500, ListenTools.getVirtualMoney());
	}

	/** RechargeActivity with its price list loaded; a tap on the first price starts the order. */
	private Activity rechargeFirstPrice(String orderReply) throws Exception {
		server.reply = "[{\"virtualId\":1,\"virtualprice\":600,\"virtualnum\":60,\"virtualgivenum\":0}]";
		Activity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		ListView prices = (ListView) activity.findViewById(R.id.price_list);
		for (int i = 0; i < 500 && prices.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		server.reply = orderReply;
		prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);
		return activity;
	}

	/** Runs the main looper until the order's end reached RechargeActivity (message 38). */
	private String awaitToast(String text) throws InterruptedException {
		for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rechargeAlipayLeavesUnpaidIsReportedAsFailure() throws Exception {
		Activity activity = rechargeFirstPrice("{\"orderid\":\"o4\",\"timeStampID\":\"t4\",\"virtualbalance\":9999}");

		assertEquals("系统繁忙", awaitToast("系统繁忙"));
		assertTrue(sent("payFailureCallback", "orderid=o4"));
		assertFalse(sent("viporderupdate", ""));
		assertFalse(activity.isFinishing());
		assertEquals(500, ListenTools.getVirtualMoney());
	}

	@Test
	public void rechargeAlipayPaysIsReportedAndTheCallerHearsSuccess() throws Exception {
		PayTask.setPaid(true);
		Activity activity = rechargeFirstPrice("{\"orderid\":\"o5\",\"timeStampID\":\"t5\",\"virtualbalance\":560}");

		assertEquals("付费成功", awaitToast("付费成功"));
		assertTrue(sent("alipayRecharge", "virtualnum=60"));
		assertTrue(sent("viporderupdate", "orderid=o5"));
		assertTrue(activity.isFinishing());
		assertEquals(560, ListenTools.getVirtualMoney());
	}
}

package com.FENNOTIA.listen.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.FENNOTIA.listen.Phone;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Orders through PayOrder against a local server: a chapter order the server refuses (a bought
 * one is in PurchaseScreensTest), and a recharge from RechargeActivity through the Alipay
 * stand-in, which pays only when the test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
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

	@Test
	public void chapterOrderTheServerRefusesStaysUnbought() throws Exception {
		server.reply = "{\"code\":-1,\"info\":\"not enough coins\"}";
		AudioBook book = new AudioBook();
		book.setBookid(82);
		AudioChapter chapter = new AudioChapter();
		chapter.setBookid(82);
		chapter.setChapterid(8203);
		chapter.setChapterindex(3);
		List<Integer> heard = new ArrayList<Integer>();
		new PayOrder(RuntimeEnvironment.getApplication(), "2", 200, book, chapter, null, 0).setWebUI(new WebUiListener() {
			public void update() {
			}

			public void updateWebUI(int type) {
				heard.add(type);
			}

			public void finishActivity(Activity act) {
			}
		});

		Phone.await(() -> !heard.isEmpty());
		assertEquals(-1, (int) heard.get(0));
		assertTrue(server.target.startsWith("/service/alipayRecharge"));
		assertFalse(ListenDataAccess.hasUserRecord(RuntimeEnvironment.getApplication(), ListenDataAccess.selectBoughtChapterRange,
				new String[] { "8203", "3", "3", "82", "open11" }));
		assertEquals(500, ListenTools.getVirtualMoney());
	}

	/** RechargeActivity with its price list loaded; a tap on the first price starts the order. */
	private Activity rechargeFirstPrice(String orderReply) throws Exception {
		server.reply = "[{\"virtualId\":1,\"virtualprice\":600,\"virtualnum\":60,\"virtualgivenum\":0}]";
		Activity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		ListView prices = (ListView) activity.findViewById(R.id.price_list);
		Phone.await(() -> prices.getAdapter() != null);
		server.reply = orderReply;
		prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);
		return activity;
	}

	@Test
	public void rechargeAlipayLeavesUnpaidIsReportedAsFailure() throws Exception {
		Activity activity = rechargeFirstPrice("{\"orderid\":\"o4\",\"timeStampID\":\"t4\",\"virtualbalance\":9999}");

		Phone.await(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()) && server.sent("payFailureCallback", "orderid=o4"));
		assertFalse(server.sent("viporderupdate", ""));
		assertFalse(activity.isFinishing());
		assertEquals(500, ListenTools.getVirtualMoney());
	}

	@Test
	public void rechargeAlipayPaysIsReportedAndTheCallerHearsSuccess() throws Exception {
		PayTask.setPaid(true);
		Activity activity = rechargeFirstPrice("{\"orderid\":\"o5\",\"timeStampID\":\"t5\",\"virtualbalance\":560}");

		Phone.await(() -> "付费成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.sent("alipayRecharge", "virtualnum=60"));
		assertTrue(server.sent("viporderupdate", "orderid=o5"));
		assertTrue(activity.isFinishing());
		assertEquals(560, ListenTools.getVirtualMoney());
	}
}

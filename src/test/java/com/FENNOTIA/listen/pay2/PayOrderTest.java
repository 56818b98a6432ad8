/*
 * Runs PayOrder and RechargeActivity against a ListenServer on a local port. tearDown restores
 * NetConst.url_prefix and clears PayTask's paid flag. The chapter test signs in an account with no
 * coins and waits for WebUiListener.updateWebUI to report the order's result. The recharge tests
 * tap the first price in RechargeActivity's list. When pay() answers unpaid, the screen stays open
 * and the server still holds the old balance. The paid case instead runs against a LocalServer
 * whose single reply is changed between loading the prices and placing the order, and then checks
 * which requests were sent.
 */
package com.FENNOTIA.listen.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.FENNOTIA.listen.Phone;
import com.FENNOTIA.listen.PurchaseScreensTest;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.RechargeActivity;
import com.FENNOTIA.listen.RechargeRecordActivity;

import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.media.net.NetConst;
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

import server.ListenServer;

/**
 * Orders through PayOrder against the replacement server: a chapter order beyond the balance is
 * refused (bought ones are in PurchaseScreensTest), and a recharge from RechargeActivity through the
 * Alipay stand-in stays unpaid; a paid one, which the server never sees, is answered by a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
	private ListenServer listen;
	private LocalServer server;
	/**
	 * JUnit builds a new instance for each test, so this reads the prefix before setUp changes it.
	 */
	private final String oldPrefix = NetConst.url_prefix;

	@Before
	public void setUp() throws Exception {
		listen = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + listen.start(0) + "/service/";
	}

	@After
	public void tearDown() {
		// Only the paid recharge test creates a LocalServer.
		if (server != null) server.stop();
		listen.stop();
		NetConst.url_prefix = oldPrefix;
		// The paid flag is static, so clearing it keeps a paid answer from reaching later tests.
		PayTask.setPaid(false);
	}

	@Test
	public void chapterOrderBeyondTheBalanceIsRefusedAndStaysUnbought() throws Exception {
		PurchaseScreensTest.signIn("newcomer", "newcomer1", true);
		AudioBook book = new AudioBook();
		book.setBookid(1002);
		AudioChapter chapter = new AudioChapter();
		chapter.setBookid(1002);
		chapter.setChapterid(1002003);
		chapter.setChapterindex(3);
		List<Integer> heard = new ArrayList<Integer>();
		// The order starts from its constructor; setWebUI attaches the listener, and the test
		// keeps every type that listener hears.
		new PayOrder(RuntimeEnvironment.getApplication(), "0.1", 10, book, chapter, null, 0).setWebUI(new WebUiListener() {
			public void update() {
			}

			public void updateWebUI(int type) {
				heard.add(type);
			}

			public void finishActivity(Activity act) {
			}
		});

		Phone.await(() -> !heard.isEmpty());
		// The first type heard, -1, is the refusal.
		assertEquals(-1, (int) heard.get(0));
		// The bought-range query is run with chapter id, index 3 to 3, book id and open id, and it
		// finds no row, so nothing was recorded as bought.
		assertFalse(ListenDataAccess.hasUserRecord(RuntimeEnvironment.getApplication(), ListenDataAccess.selectBoughtChapterRange,
				new String[] { "1002003", "3", "3", "1002", ListenTools.getQqOpenId() }));
		assertEquals(0, ListenTools.getVirtualMoney());
	}

	/** RechargeActivity with the server's price list loaded; a tap on the first price (60 coins for 6 yuan) starts the order. */
	private Activity rechargeFirstPrice() throws Exception {
		// setup() runs the activity through create, start and resume, which starts loading the
		// price list.
		Activity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		ListView prices = (ListView) activity.findViewById(R.id.price_list);
		// The adapter appears only once the price list has loaded, so tapping before that would
		// find no row.
		Phone.await(() -> prices.getAdapter() != null);
		prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);
		return activity;
	}

	@Test
	public void rechargeAlipayLeavesUnpaidIsReportedAsFailure() throws Exception {
		PurchaseScreensTest.signIn("listener", "listen123", false);
		Activity activity = rechargeFirstPrice();

		// This toast is what the test expects when pay() answers 6001.
		Phone.await(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// the server holds the balance as it was
		ListenTools.setVirtualMoney(0);
		ListenTools.refreshUserInfo(null, null);
		Phone.await(() -> ListenTools.getVirtualMoney() == 1000);
		// the recharge records (on Wi-Fi, which flow protection asks for) list the order, unpaid, at its price
		Phone.onWifi();
		RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
		ListView all = (ListView) records.findViewById(R.id.welmeza_activity_listview);
		// Waits for more than one record, so the list has been filled from the server.
		Phone.await(() -> all.getAdapter() != null && all.getAdapter().getCount() > 1);
		View row = all.getAdapter().getView(0, null, all);
		ArrayList<View> price = new ArrayList<View>();
		// Exactly one view in the first row shows the tapped price, ￥6.
		row.findViewsWithText(price, "￥6", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, price.size());
	}

	@Test
	public void rechargeAlipayPaysIsReportedAndTheCallerHearsSuccess() throws Exception {
		// The user id, open id and balance are set by hand, since the LocalServer has no sign-in.
		ListenTools.saveUserId("11");
		ListenTools.setQqOpenId("open11");
		ListenTools.setVirtualMoney(500);
		// the replacement server never sees a money payment paid (billing stays unpaid there): a server of the test's own answers this case
		server = new LocalServer();
		// The first reply answers the price-list request made when the activity loads: one price
		// of 60 coins for 600.
		server.reply = "[{\"virtualId\":1,\"virtualprice\":600,\"virtualnum\":60,\"virtualgivenum\":0}]";
		Activity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		ListView prices = (ListView) activity.findViewById(R.id.price_list);
		Phone.await(() -> prices.getAdapter() != null);
		// The paid flag is set after the list has loaded and before the tap, so only the order's
		// pay() sees it.
		PayTask.setPaid(true);
		// From here on, every request gets this one reply, both alipayRecharge and viporderupdate.
		server.reply = "{\"orderid\":\"o5\",\"timeStampID\":\"t5\",\"virtualbalance\":560}";
		prices.performItemClick(prices.getAdapter().getView(0, null, prices), 0, 0);

		Phone.await(() -> "付费成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.sent("alipayRecharge", "virtualnum=60"));
		assertTrue(server.sent("viporderupdate", "orderid=o5"));
		assertTrue(activity.isFinishing());
		// 560 comes from the reply's virtualbalance, not from 500 + 60.
		assertEquals(560, ListenTools.getVirtualMoney());
	}
}

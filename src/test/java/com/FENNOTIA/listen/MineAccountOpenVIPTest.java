/*
 * Buys VIP with coins from start to finish against a local ListenServer, then checks the result on
 * the wallet screen. The server is built in the constructor but started inside the test. tearDown
 * stops it and puts NetConst.url_prefix back, because that prefix is static and would otherwise
 * point later tests at a stopped server.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.FENNOTIA.listen.media.net.NetConst;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ListenServer;

/** VIP days bought with coins on the VIP page, through its purchase dialog and PayOrder, then shown on the wallet. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountOpenVIPTest {
	private final ListenServer server;
	/**
	 * Read when JUnit builds the instance, which it does for each test, so this is the prefix in
	 * force before the test changes it.
	 */
	private final String oldPrefix = NetConst.url_prefix;

	public MineAccountOpenVIPTest() throws Exception {
		server = new ListenServer();
	}

	@After
	public void tearDown() {
		server.stop();
		NetConst.url_prefix = oldPrefix;
	}

	@Test
	public void vipBoughtWithCoinsShowsOnTheWallet() throws Exception {
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		shadowOf(Looper.getMainLooper()).idle();
		PurchaseScreensTest.signIn("listener", "listen123", false);
		MineAccountOpenVIP page = Robolectric.buildActivity(MineAccountOpenVIP.class).setup().get();
		// the server's first offer: a month for 120 coins
		Phone.await(() -> page.selectedVip != null);
		page.findViewById(R.id.tv_buyVip).performClick();
		// Confirms the purchase dialog; the page then finishes with its result code and a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action).performClick();

		Phone.await(() -> page.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(593, shadowOf(page).getResultCode());
		assertEquals("30天VIP开通成功", ShadowToast.getTextOfLatestToast());

		Activity wallet = Robolectric.buildActivity(MineAccountActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已开通", ((TextView) wallet.findViewById(R.id.tv_status)).getText().toString());
		// 880 is the 1000 coins the account holds after login, less the 120 that the month cost.
		assertEquals("880 听币", ((TextView) wallet.findViewById(R.id.tv_amount_coins)).getText().toString());
		// The expiry is 30 days after today, in ISO yyyy-MM-dd form, matching the 30 days in the
		// toast.
		assertEquals(LocalDate.now().plusDays(30).toString(), ((TextView) wallet.findViewById(R.id.tv_expire)).getText().toString());
	}
}

package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.util.ListenTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** VIP days bought with coins on the VIP page, through its purchase dialog and PayOrder. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountOpenVIPTest {
	private LocalServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void vipBoughtWithCoinsIsTakenFromTheServerReply() throws Exception {
		ListenTools.saveUserId("11");
		ListenTools.setQqOpenId("open11");
		ListenTools.setVirtualMoney(500);
		server = new LocalServer();
		server.reply = "[{\"monthnum\":1,\"monthprice\":300,\"virtualprice\":300,\"discountprice\":300}]";
		MineAccountOpenVIP page = Robolectric.buildActivity(MineAccountOpenVIP.class).setup().get();
		Phone.await(() -> page.selectedVip != null);
		// One reply serves the order and its report: the order id, then the VIP state after it.
		server.reply = "{\"orderid\":\"o6\",\"timeStampID\":\"t6\",\"vip\":1,\"vipendtime\":\"2030-01-31\","
				+ "\"virtualbalance\":200}";
		page.findViewById(R.id.tv_buyVip).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action).performClick();

		Phone.await(() -> page.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(593, shadowOf(page).getResultCode());
		assertEquals("30天VIP开通成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests.get(1).startsWith("/service/alipayRecharge "));
		assertTrue(server.requests.get(2).startsWith("/service/viporderupdate "));
		assertEquals("1", ListenTools.getVip());
		assertEquals("2030-01-31", ListenTools.getDateEnd());
		assertEquals(200, ListenTools.getVirtualMoney());
	}
}

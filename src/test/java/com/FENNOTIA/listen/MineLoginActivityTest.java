package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.util.ListenTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A password login on the login screen against a local server: the user is saved, the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MineLoginActivityTest {
	private LocalServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void passwordLoginSavesTheUserAndClosesTheScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ListenTools.prefs = context.getSharedPreferences("audioBookFile", 0);
		ListenTools.prefsEditor = ListenTools.prefs.edit();
		server = new LocalServer();
		// The gift list asked first ignores code 3; the login takes it as success.
		server.reply = "{\"code\":3,\"content\":\"{\\\"vip\\\":\\\"0\\\",\\\"userid\\\":\\\"77\\\","
				+ "\\\"username\\\":\\\"reader\\\",\\\"virtualbalance\\\":40}\"}";
		MineLoginActivity activity = Robolectric.buildActivity(MineLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_account_edittext)).setText("reader");
		((EditText) activity.findViewById(R.id.login_password_edittext)).setText("secret1");
		activity.findViewById(R.id.login_submit_button).performClick();

		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(activity.isFinishing());
		assertEquals(1298, shadowOf(activity).getResultCode());
		assertTrue(server.requests.get(1).startsWith("/service/loginencrypt key="));
		assertTrue(ListenTools.isLoggedIn());
		assertEquals("77", ListenTools.getUserId());
		assertEquals(40, ListenTools.getVirtualMoney());
	}
}

package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.ListenTools;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A password login on the login screen against a local server: the request carries the app's
 * headers and a key the server decrypts with the shared key; the user is saved, the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MineLoginActivityTest {
	private LocalServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void passwordLoginSavesTheUserAndClosesTheScreen() throws Exception {
		server = new LocalServer();
		// The gift list asked first ignores code 3; the login takes it as success.
		server.reply = "{\"code\":3,\"content\":\"{\\\"vip\\\":\\\"0\\\",\\\"userid\\\":\\\"77\\\","
				+ "\\\"username\\\":\\\"reader\\\",\\\"virtualbalance\\\":40}\"}";
		MineLoginActivity activity = Robolectric.buildActivity(MineLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_account_edittext)).setText("reader");
		((EditText) activity.findViewById(R.id.login_password_edittext)).setText("secret1");
		String userid = NetConst.userid, openid = NetConst.qqopenid;
		activity.findViewById(R.id.login_submit_button).performClick();

		Phone.await(() -> activity.isFinishing());
		assertEquals(1298, shadowOf(activity).getResultCode());
		String login = server.requests.get(1);
		assertTrue(login.startsWith("/service/loginencrypt key="));
		assertEquals("POST", server.method);
		assertEquals(NetConst.version_name, server.headers.getFirst("c_version"));
		assertEquals("android", server.headers.getFirst("c_platform"));
		assertEquals(NetConst.channelID, server.headers.getFirst("channel"));
		assertEquals(userid, server.headers.getFirst("userid"));
		assertEquals(openid, server.headers.getFirst("qqopenid"));
		assertEquals(NetConst.sid, server.headers.getFirst("sid"));
		assertEquals(NetConst.mac, server.headers.getFirst("machineid"));
		String key = URLDecoder.decode(login.substring(login.indexOf("key=") + 4), "UTF-8");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("ListenServerKey1".getBytes(StandardCharsets.UTF_8), "AES"));
		JSONObject sent = new JSONObject(new String(cipher.doFinal(Base64.getMimeDecoder().decode(key)), StandardCharsets.UTF_8));
		assertEquals("reader", sent.getString("username"));
		assertEquals("secret1", sent.getString("password"));

		assertTrue(ListenTools.isLoggedIn());
		assertEquals("77", ListenTools.getUserId());
		assertEquals(40, ListenTools.getVirtualMoney());
	}
}

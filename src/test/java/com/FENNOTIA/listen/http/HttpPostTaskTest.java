package com.FENNOTIA.listen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.FENNOTIA.listen.crypto.AesEncryptor;
import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.media.net.NetConst;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A login request as ListenTools.loginWithPassword sends it: HttpPostTask with the AES "key". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpPostTaskTest {
	private LocalServer server;
	private String success;
	private Integer failure;

	private final ResponseListener listener = new ResponseListener() {
		@Override
		public void onFailure(int code) {
			failure = code;
		}

		@Override
		public void onSuccess(String response) {
			success = response;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.stop();
		NetConst.userid = "0";
		NetConst.qqopenid = "0";
	}

	private static Bundle loginBundle() throws Exception {
		JSONObject json = new JSONObject();
		json.put("username", "reader");
		json.put("password", "secret");
		Bundle bundle = new Bundle();
		bundle.putString("key", AesEncryptor.encrypt(json.toString()));
		return bundle;
	}

	@Test
	public void loginPostCarriesHeadersAndKeyThatDecryptsWithSharedKey() throws Exception {
		NetConst.userid = "42";
		NetConst.qqopenid = "open42";
		server.reply = "{\"code\":3,\"content\":\"{}\"}";

		new HttpPostTask(listener, "loginencrypt", loginBundle()).run();

		assertEquals("{\"code\":3,\"content\":\"{}\"}", success);
		assertEquals("POST", server.method);
		assertEquals("/service/loginencrypt", server.target);
		assertEquals(NetConst.version_name, server.headers.getFirst("c_version"));
		assertEquals("android", server.headers.getFirst("c_platform"));
		assertEquals(NetConst.channelID, server.headers.getFirst("channel"));
		assertEquals("42", server.headers.getFirst("userid"));
		assertEquals("open42", server.headers.getFirst("qqopenid"));
		assertEquals(NetConst.sid, server.headers.getFirst("sid"));
		assertEquals(NetConst.mac, server.headers.getFirst("machineid"));

		String key = URLDecoder.decode(server.body.substring("key=".length()), "UTF-8");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("ListenServerKey1".getBytes(StandardCharsets.UTF_8), "AES"));
		JSONObject sent = new JSONObject(new String(cipher.doFinal(Base64.getMimeDecoder().decode(key)), StandardCharsets.UTF_8));
		assertEquals("reader", sent.getString("username"));
		assertEquals("secret", sent.getString("password"));
	}

	@Test
	public void emptyReplyAndUnreachableServerReportMinus100() throws Exception {
		server.reply = "";
		new HttpPostTask(listener, "loginencrypt", loginBundle()).run();
		assertEquals(Integer.valueOf(-100), failure);

		failure = null;
		server.stop();
		new HttpPostTask(listener, "loginencrypt", loginBundle()).run();
		assertEquals(Integer.valueOf(-100), failure);
		assertNull(success);
	}
}

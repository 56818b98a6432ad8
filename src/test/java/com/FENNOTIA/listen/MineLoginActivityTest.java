package com.FENNOTIA.listen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.util.ListenTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ListenServer;

/**
 * A password login on the login screen against a local server: the request carries the app's
 * headers and a key the server decrypts with the shared key; the user is saved, the screen closes.
 * Against the replacement server: the profile screen's edits and avatar, the phone binding and the
 * password recovery.
 */
@RunWith(RobolectricTestRunner.class)
public class MineLoginActivityTest {
	private LocalServer server;
	private ListenServer listen;

	@After
	public void tearDown() {
		if (server != null) server.stop();
		if (listen != null) listen.stop();
	}

	private void startServer() throws Exception {
		listen = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + listen.start(0) + "/service/";
	}

	/** Logs in on the login screen. */
	private void login(String username, String password) throws Exception {
		MineLoginActivity activity = Robolectric.buildActivity(MineLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_account_edittext)).setText(username);
		((EditText) activity.findViewById(R.id.login_password_edittext)).setText(password);
		activity.findViewById(R.id.login_submit_button).performClick();
		Phone.await(() -> activity.isFinishing());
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

	@Test
	public void theMineScreenShowsTheLoginButtonSignedOutAndTheAccountSignedIn() throws Exception {
		startServer();
		ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
		View loginButton = mine.get().findViewById(R.id.alivc_common_title_login);
		assertTrue(loginButton.isShown());
		login("listener", "listen123");
		mine.pause().resume();
		assertFalse(loginButton.isShown());
		assertTrue(mine.get().findViewById(R.id.main_username_text).isShown());
	}

	@Test
	public void profileEditsAndTheAvatarAreKeptAndComeBackAtTheNextLogin() throws Exception {
		startServer();
		login("listener", "listen123");
		MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		assertEquals("listener@example.com", ((EditText) info.findViewById(R.id.emailEditText)).getText().toString());
		((EditText) info.findViewById(R.id.nicknameEditText)).setText("listener2");
		((EditText) info.findViewById(R.id.qqEditText)).setText("123456");
		((EditText) info.findViewById(R.id.emailEditText)).setText("new@example.com");
		info.sexPicker.listView.performItemClick(null, 1, 1); // 女
		info.findViewById(R.id.rightTextView).performClick();
		Phone.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));

		// the avatar: gallery, then crop, then the upload; the server serves the bytes it got
		info.photoPicker.listView.performItemClick(null, 1, 1);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		Phone.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String icon = ListenTools.getCachedIconName();
		try (InputStream served = new URL(icon).openStream()) {
			byte[] sent = Files.readAllBytes(new File(WelmezaDataConst.sdPath + WelmezaDataConst.WELMEZA_ROOT_PATH, "temp_photo.jpg").toPath());
			assertArrayEquals(sent, served.readAllBytes());
		}

		ListenTools.clearUserData();
		login("listener2", "listen123");
		assertEquals("listener2", ListenTools.getUsername());
		assertEquals("123456", ListenTools.getPassPortQq());
		assertEquals("new@example.com", ListenTools.getPassPortEmail());
		assertEquals("2", ListenTools.getGender());
		assertEquals(icon, ListenTools.getCachedIconName());
	}

	@Test
	public void aWrongVerifyCodeIsRefusedAndTheRightOneBindsTheMobile() throws Exception {
		startServer();
		login("listener", "listen123");
		ActivityController<BindPhoneNumActivity> controller = Robolectric.buildActivity(BindPhoneNumActivity.class).setup();
		BindPhoneNumActivity bind = controller.get();
		bind.phoneEdit.setText("13812345678");
		// the server sends no SMS: a person reads the code on its console
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(console, true));
		try {
			bind.findViewById(R.id.item_get_code).performClick();
			Phone.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setOut(out);
		}
		Matcher code = Pattern.compile("at 13812345678: (\\d+)").matcher(console.toString());
		assertTrue(code.find());

		EditText codeEdit = bind.findViewById(R.id.item_code);
		codeEdit.setText(code.group(1) + "0");
		bind.findViewById(R.id.item_code_confirm).performClick();
		Phone.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());

		codeEdit.setText(code.group(1));
		bind.findViewById(R.id.item_code_confirm).performClick();
		Phone.await(() -> bind.isFinishing());
		controller.destroy();
		ListenTools.setMobile(-1);
		ListenTools.refreshUserInfo(null, null);
		Phone.await(() -> ListenTools.getMobile() == 13812345678L);
	}

	@Test
	public void recoveryAnswersForTheAccountsEmailAndRefusesAnUnknownOne() throws Exception {
		startServer();
		MineFindBackPasswordActivity find = Robolectric.buildActivity(MineFindBackPasswordActivity.class).setup().get();
		EditText email = find.findViewById(R.id.email_input);
		email.setText("nobody@example.com");
		find.findViewById(R.id.btn_send).performClick();
		Phone.await(() -> "您输入的用户名有误".equals(ShadowToast.getTextOfLatestToast()));

		email.setText("listener@example.com");
		find.findViewById(R.id.btn_send).performClick();
		Phone.await(() -> find.getCaptchaCode() != null && !find.loadingDialog.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("listener@example.com", find.getCaptchaCode());
	}
}

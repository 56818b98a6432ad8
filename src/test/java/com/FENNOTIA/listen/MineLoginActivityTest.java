/*
 * Tests of login, the mine screen, profile edits and avatar upload, phone binding and password
 * recovery against a ListenServer. setUp starts a fresh server for every test and tearDown stops
 * it. The login helper drives the login screen and waits for it to finish, and the tests that need
 * a signed-in user call it first. Outcomes are read from toasts, from the user data that
 * ListenTools stores, and from the server's own replies.
 */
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

import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.util.ListenTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ListenServer;

/**
 * Against the replacement server: a password login on the login screen (a wrong password is refused;
 * the right one saves the user and closes the screen), the profile screen's edits and avatar, the
 * phone binding and the password recovery.
 */
@RunWith(RobolectricTestRunner.class)
public class MineLoginActivityTest {
	/**
	 * A new server is set for each test by setUp.
	 */
	private ListenServer listen;

	@Before
	public void setUp() throws Exception {
		listen = new ListenServer();
		// Port 0 lets the server pick a free port, and the app's requests go to it through
		// url_prefix.
		NetConst.url_prefix = "http://127.0.0.1:" + listen.start(0) + "/service/";
	}

	@After
	public void tearDown() {
		// Stopping the server frees the port and ends the server's threads before the next test
		// starts its own.
		listen.stop();
	}

	/** Logs in on the login screen. */
	private void login(String username, String password) throws Exception {
		// A new login screen is built for each call, so earlier screens do not affect it.
		MineLoginActivity activity = Robolectric.buildActivity(MineLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_account_edittext)).setText(username);
		((EditText) activity.findViewById(R.id.login_password_edittext)).setText(password);
		activity.findViewById(R.id.login_submit_button).performClick();
		// The screen finishes only after a successful login, so the helper returns once the user
		// is signed in.
		Phone.await(() -> activity.isFinishing());
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneSavesTheUserAndClosesTheScreen() throws Exception {
		MineLoginActivity activity = Robolectric.buildActivity(MineLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_account_edittext)).setText("listener");
		// The password field is kept so the same screen can be tried again.
		EditText password = activity.findViewById(R.id.login_password_edittext);
		// listen124 is not the account's password, which is listen123.
		password.setText("listen124");
		activity.findViewById(R.id.login_submit_button).performClick();
		Phone.await(() -> "您输入的帐号或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login leaves the screen open and the user signed out.
		assertFalse(activity.isFinishing());
		assertFalse(ListenTools.isLoggedIn());

		password.setText("listen123");
		activity.findViewById(R.id.login_submit_button).performClick();
		Phone.await(() -> activity.isFinishing());
		// On success the screen hands its caller result code 1298.
		assertEquals(1298, shadowOf(activity).getResultCode());
		// The user id and the 1000 virtual money come from the server's account reply.
		assertEquals("10001", ListenTools.getUserId());
		assertEquals(1000, ListenTools.getVirtualMoney());
	}

	@Test
	public void theMineScreenShowsTheLoginButtonSignedOutAndTheAccountSignedIn() throws Exception {
		// The controller is kept so that the lifecycle can be replayed on the same screen.
		ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
		View loginButton = mine.get().findViewById(R.id.alivc_common_title_login);
		assertTrue(loginButton.isShown());
		login("listener", "listen123");
		// pause then resume makes the screen re-read the login state after the helper signed in.
		mine.pause().resume();
		assertFalse(loginButton.isShown());
		assertTrue(mine.get().findViewById(R.id.main_username_text).isShown());
		// closed, the screen lets go of its top-up receiver
		mine.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().noneMatch(r -> r.getBroadcastReceiver() instanceof MineSignReceiver));
	}

	@Test
	public void profileEditsAndTheAvatarAreKeptAndComeBackAtTheNextLogin() throws Exception {
		// The profile screen fills its fields from the signed-in account.
		login("listener", "listen123");
		MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
		assertEquals("listener@example.com", ((EditText) info.findViewById(R.id.emailEditText)).getText().toString());
		((EditText) info.findViewById(R.id.nicknameEditText)).setText("listener2");
		((EditText) info.findViewById(R.id.qqEditText)).setText("123456");
		((EditText) info.findViewById(R.id.emailEditText)).setText("new@example.com");
		// Row 1 of the sex picker is 女, which is stored as gender "2" (see the last assertions).
		info.sexPicker.listView.performItemClick(null, 1, 1); // 女
		// rightTextView submits the edits to the server.
		info.findViewById(R.id.rightTextView).performClick();
		Phone.await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));

		// the avatar: gallery, then crop, then the upload; the server serves the bytes it got
		info.photoPicker.listView.performItemClick(null, 1, 1);
		// The gallery pick is started first. Its result feeds a content URI back, which starts the
		// crop.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 250x250 bitmap in "data", and the screen uploads it.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		Phone.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The cached icon name is the URL of the server's copy. Its bytes must equal the
		// temp_photo.jpg written locally.
		String icon = ListenTools.getCachedIconName();
		try (InputStream served = new URL(icon).openStream()) {
			byte[] sent = Files.readAllBytes(new File(WelmezaDataConst.sdPath + WelmezaDataConst.WELMEZA_ROOT_PATH, "temp_photo.jpg").toPath());
			assertArrayEquals(sent, served.readAllBytes());
		}

		// Clearing the local user data means the next login must bring every field back from the
		// server.
		ListenTools.clearUserData();
		// Logging in as listener2 shows that the edited nickname became the account's login name.
		login("listener2", "listen123");
		assertEquals("listener2", ListenTools.getUsername());
		assertEquals("123456", ListenTools.getPassPortQq());
		assertEquals("new@example.com", ListenTools.getPassPortEmail());
		assertEquals("2", ListenTools.getGender());
		assertEquals(icon, ListenTools.getCachedIconName());
	}

	@Test
	public void aWrongVerifyCodeIsRefusedAndTheRightOneBindsTheMobile() throws Exception {
		login("listener", "listen123");
		ActivityController<BindPhoneNumActivity> controller = Robolectric.buildActivity(BindPhoneNumActivity.class).setup();
		BindPhoneNumActivity bind = controller.get();
		bind.phoneEdit.setText("13812345678");
		// the server sends no SMS: a person reads the code on its console
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// System.out is swapped for an autoflushing stream to catch the server's console line. It
		// is restored in finally even if the wait fails.
		PrintStream out = System.out;
		System.setOut(new PrintStream(console, true));
		try {
			bind.findViewById(R.id.item_get_code).performClick();
			Phone.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setOut(out);
		}
		// The digits after "at 13812345678: " are the code the server printed.
		Matcher code = Pattern.compile("at 13812345678: (\\d+)").matcher(console.toString());
		assertTrue(code.find());

		EditText codeEdit = bind.findViewById(R.id.item_code);
		// Appending a 0 makes a code that cannot match.
		codeEdit.setText(code.group(1) + "0");
		bind.findViewById(R.id.item_code_confirm).performClick();
		Phone.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code leaves the binding screen open.
		assertFalse(bind.isFinishing());

		codeEdit.setText(code.group(1));
		bind.findViewById(R.id.item_code_confirm).performClick();
		Phone.await(() -> bind.isFinishing());
		// The finished screen is destroyed before the user info is read again.
		controller.destroy();
		// Setting the mobile to -1 means the wait below passes only once refreshUserInfo reloads
		// the number from the server.
		ListenTools.setMobile(-1);
		ListenTools.refreshUserInfo(null, null);
		// The long literal is needed because the number exceeds int.
		Phone.await(() -> ListenTools.getMobile() == 13812345678L);
	}

	@Test
	public void recoveryAnswersForTheAccountsEmailAndRefusesAnUnknownOne() throws Exception {
		MineFindBackPasswordActivity find = Robolectric.buildActivity(MineFindBackPasswordActivity.class).setup().get();
		EditText email = find.findViewById(R.id.email_input);
		// An email that no account has is refused with a toast.
		email.setText("nobody@example.com");
		find.findViewById(R.id.btn_send).performClick();
		Phone.await(() -> "您输入的用户名有误".equals(ShadowToast.getTextOfLatestToast()));

		email.setText("listener@example.com");
		find.findViewById(R.id.btn_send).performClick();
		// The wait lasts until the captcha code is set and the loading dialog has closed.
		Phone.await(() -> find.getCaptchaCode() != null && !find.loadingDialog.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// getCaptchaCode holds the email the server answered for.
		assertEquals("listener@example.com", find.getCaptchaCode());
	}
}

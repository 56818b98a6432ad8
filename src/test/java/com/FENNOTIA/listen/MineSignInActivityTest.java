/*
 * Signs in for the day on the sign-in web page against a local ListenServer, as account 10001, and
 * follows the result to the calendar and to the Mine screen's sign-in dot.
 * MineActivity.pointSignIn is a static flag: it is true before signing and false once loadHints
 * has run again afterwards. Each calendar read waits for a fresh Base64 reply in the web view's
 * tag, which signIn clears first. The try block makes sure the server is stopped even when an
 * assert fails.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.ListenTools;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ListenServer;

/** Daily sign-in against the replacement server, signed in as its account: the calendar, the sign-in and the Mine tab's dot. */
@RunWith(RobolectricTestRunner.class)
public class MineSignInActivityTest {
	@Test
	public void signingTodayShowsOnTheNextCalendarClearsTheDotAndIsRefusedASecondTime() throws Exception {
		ListenServer server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		ListenTools.saveUserId("10001");
		ListenTools.setQqOpenId("open10001");
		String today = LocalDate.now().toString();
		try {
			MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
			Phone.await(() -> MineActivity.pointSignIn);
			MineSignInActivity activity = Robolectric.buildActivity(MineSignInActivity.class).setup().get();
			WebView web = activity.webView;
			assertEquals(0, calendar(web).getInt("signedtoday"));

			signIn(web, today);
			Phone.await(() -> "签到获得10经验值".equals(ShadowToast.getTextOfLatestToast()));
			JSONObject calendar = calendar(web);
			assertEquals(1, calendar.getInt("signedtoday"));
			// The first entry of signed is today's day of the month, for example 14 on the 14th.
			assertEquals(LocalDate.now().getDayOfMonth(), calendar.getJSONArray("signed").getInt(0));
			shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
			assertEquals("javascript:pushSign('" + web.getTag() + "')", shadowOf(web).getLastLoadedUrl());
			// Asking for the hints again after signing is what lets the dot flag turn false.
			mine.loadHints();
			Phone.await(() -> !MineActivity.pointSignIn);

			// a second sign-in today: the server refuses it, so no experience and no toast
			int toasts = ShadowToast.shownToastCount();
			signIn(web, today);
			calendar = calendar(web);
			assertEquals(10, calendar.getInt("experience"));
			assertEquals(1, calendar.getInt("signcount"));
			assertEquals(toasts, ShadowToast.shownToastCount());
		} finally {
			server.stop();
		}
	}

	/** The page's sign-in link; the calendar is then loaded again. */
	private static void signIn(WebView web, String today) {
		// Clearing the tag lets calendar wait for the reply to this sign-in instead of returning
		// the previous calendar; the date goes in the link as yyyy-MM-dd from LocalDate.
		web.setTag(null);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://signmessage/@0@" + today);
	}

	/** The calendar content handed to the page, once it is. */
	private static JSONObject calendar(WebView web) throws Exception {
		Phone.await(() -> web.getTag() != null);
		// The basic decoder is used here, so the tag must carry plain Base64 with no line breaks.
		return new JSONObject(new String(Base64.getDecoder().decode(web.getTag().toString()), StandardCharsets.UTF_8)).getJSONObject("content");
	}
}

/*
 * Checks three screens of the settings tab. The about and recommended-apps screens load pages from
 * the app's assets and, once the WebView reports a page finished, pass data in through a
 * javascript: URL. The tests call onPageFinished themselves and read that URL back. The
 * recommended-apps and feedback tests go through a local ListenServer that is stopped in finally.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.FENNOTIA.listen.media.net.NetConst;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.ListenServer;

/** The settings tab's pages: about and recommended apps, loaded as the WebView would (onPageFinished), and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
	@Test
	public void aboutShowsItsPageWithTheChannel() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		WebView web = about.findViewById(R.id.webView);
		ShadowWebView page = shadowOf(web);
		// The loaded URL is an asset page that defines the function the activity calls once the
		// page is finished.
		assertTrue(asset(about, page.getLastLoadedUrl()).contains("function channelValue(ch)"));
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		assertEquals("javascript:channelValue('" + NetConst.channelID + "')", page.getLastLoadedUrl());
	}

	@Test
	public void recommendedAppsHandsThePageTheServersListAndItsDownloadLinksOpen() throws Exception {
		ListenServer server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		// The list is first fetched straight from the server, to compare with what the activity
		// hands its page.
		try (InputStream in = new URL(NetConst.url_prefix + "getsapprecommend").openStream()) {
			JSONArray apps = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("content").getJSONArray("applist");
			RecommendAppActivity activity = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
			ShadowWebView page = shadowOf(activity.webView);
			// Waits until the activity has tagged its WebView before reporting the page as loaded.
			Phone.await(() -> activity.webView.getTag() != null);
			assertTrue(asset(activity, page.getLastLoadedUrl()).contains("function appRecommend(b64)"));
			page.getWebViewClient().onPageFinished(activity.webView, page.getLastLoadedUrl());
			String call = page.getLastLoadedUrl();
			assertTrue(call, call.startsWith("javascript:appRecommend('") && call.endsWith("')"));
			// 25 is the length of javascript:appRecommend(' and the last 2 characters are '), so
			// the substring is only the Base64 argument.
			String handed = new String(Base64.getMimeDecoder().decode(call.substring(25, call.length() - 2)), StandardCharsets.UTF_8);
			assertEquals(apps.toString(), new JSONObject(handed).getJSONObject("content").getJSONArray("applist").toString());

			String url = apps.getJSONObject(0).getString("url");
			// Download links point under /files/ on the same local server.
			assertTrue(url, url.startsWith(NetConst.url_prefix.replace("/service/", "/files/")));
			// True means the activity handled the link itself instead of letting the WebView load
			// it; it then opens the URL with an ACTION_VIEW intent.
			assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "sendmessage://downloadapp/@" + url));
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW + " " + url, view.getAction() + " " + view.getDataString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void feedbackWithAQqNumberAndAnEmailIsSent() throws Exception {
		ListenServer server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		try {
			FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
			((EditText) feedback.findViewById(R.id.contentedit)).setText("第三集后半段没有声音");
			((EditText) feedback.findViewById(R.id.qqedit)).setText("12345678");
			((EditText) feedback.findViewById(R.id.emailedit)).setText("listener@example.com");
			// Sending finishes the screen and shows the sent toast once the server has answered,
			// so the test waits for the finish.
			feedback.findViewById(R.id.button_right).performClick();
			Phone.await(feedback::isFinishing);
			assertEquals("反馈已发送成功", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	/** The text of a page the WebView loaded from the app's assets. */
	private static String asset(android.content.Context context, String url) throws Exception {
		assertTrue(url, url.startsWith("file:///android_asset/"));
		try (InputStream in = context.getAssets().open(url.substring(22))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}

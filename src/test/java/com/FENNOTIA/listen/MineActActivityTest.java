/*
 * Opens the events screen against a local ListenServer and follows the data from the server into
 * the asset page, then follows one event link out to WebViewLevelActivity. The event list reply is
 * kept Base64-encoded in the web view's tag. The asset page is loaded first, and onPageFinished
 * then passes the tag to ajaxActivityMain.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.FENNOTIA.listen.media.net.NetConst;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import server.ListenServer;

/** The events page: the event list goes to activitymain.html, and an event opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class MineActActivityTest {
	@Test
	public void theEventListIsShownAndAnEventOpens() throws Exception {
		ListenServer server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		MineActActivity activity = Robolectric.buildActivity(MineActActivity.class).setup().get();
		WebView web = activity.webView;
		ShadowWebView page = shadowOf(web);
		Phone.await(() -> web.getTag() != null);
		// The tag is decoded here only to check the first event; the page itself is handed the
		// still-encoded text.
		JSONArray events = new JSONObject(new String(Base64.getMimeDecoder().decode((String) web.getTag()), StandardCharsets.UTF_8))
				.getJSONObject("content").getJSONArray("activitylist");
		assertEquals("新用户听书礼", events.getJSONObject(0).getString("title")); // the catalogue's events
		assertEquals("file:///android_asset/web/welmeza/activitymain.html", page.getLastLoadedUrl());
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		assertEquals("javascript:ajaxActivityMain('" + web.getTag() + "')", page.getLastLoadedUrl());

		// The link's fields after '@' are the public id 301 and a percent-encoded title; true
		// means the client took the link itself and started the event screen.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://getactivityinfo@301@%E6%B4%BB%E5%8A%A8"));
		Intent event = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewLevelActivity.class.getName(), event.getComponent().getClassName());
		assertEquals(10, event.getIntExtra("level", 0));
		assertEquals("301", event.getStringExtra("publicid"));
		assertEquals("活动", event.getStringExtra("titleName"));
		server.stop();
	}
}

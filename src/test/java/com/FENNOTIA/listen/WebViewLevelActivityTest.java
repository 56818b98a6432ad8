package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.FENNOTIA.listen.media.net.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A second-level page of the book city: a category's books, then the next page when the list is scrolled. */
@RunWith(RobolectricTestRunner.class)
public class WebViewLevelActivityTest {
	@Test
	public void aCategoryPageGetsItsBooksAndTheNextPage() throws Exception {
		LocalServer server = new LocalServer();
		server.reply = "{\"code\":0,\"content\":[]}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewLevelActivity.class)
				.putExtra("level", 2).putExtra("titleName", "武侠").putExtra("publicid", "5")
				.putExtra("urllevel", "file:///android_asset/web/welmeza/classifyinfo.html");
		WebViewLevelActivity activity = Robolectric.buildActivity(WebViewLevelActivity.class, intent).setup().get();
		WebView web = activity.webView;
		ShadowWebView page = shadowOf(web);
		Phone.await(() -> web.getTag() != null);
		assertRequest(server.target, "pageno=1&");
		assertEquals("file:///android_asset/web/welmeza/classifyinfo.html", page.getLastLoadedUrl());

		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		assertEquals("javascript:ajaxUIClassifyInfoData('" + web.getTag() + "')", page.getLastLoadedUrl());

		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://ajaxclassifymorelist@2@20"));
		Phone.await(() -> page.getLastLoadedUrl().startsWith("javascript:ajaxUIClassifyInfoNextData"));
		assertRequest(server.target, "pageno=2&");
		server.stop();
	}

	private static void assertRequest(String target, String page) {
		assertTrue(target, target.startsWith("/service/getclassifyinfo?") && target.contains(page)
				&& target.contains("pagesize=20&") && target.contains("typeid=5&"));
	}
}

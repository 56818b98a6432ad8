package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.FENNOTIA.listen.adapter.HomePagerAdapter;
import com.FENNOTIA.listen.dao.AdManager;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.model.Ad;
import com.FENNOTIA.listen.view.webview.HostCustomParentView;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowWebView;

import server.ListenServer;

/**
 * The book city (MainActivity's default tab) against the replacement server. Its pages run no
 * script here: the test loads them as the WebView would (onPageFinished) and reads what the app
 * hands them, then follows their links as the page's clicks would. Frames are drawn as the clock
 * moves, as on a phone (the marquee over the recommend page asks for one on each layout).
 */
@RunWith(RobolectricTestRunner.class)
public class BookCityActivityTest {
	private ListenServer server;

	@Before
	public void setUp() throws Exception {
		ShadowChoreographer.setPaused(true);
		server = new ListenServer();
		// start(0) takes any free port and returns it. Every request the app makes is built on
		// url_prefix, so it must be set before any activity starts.
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theRecommendPageShowsTheServersDataOpensABookAndShowsTheCachedCopyWithoutTheServer() throws Exception {
		// The server's own reply, fetched directly, is the baseline. Only its content object is
		// compared with what the page receives.
		String reply = new JSONObject(fetch("getrecommendjson")).getJSONObject("content").toString();
		HostCustomParentView recommend = bookCity().findViewById(R.id.parentView);
		WebView web = recommend.getWebView();
		String data = handed(web, "ajaxUIRecommendData");
		assertEquals(reply, new JSONObject(data).getJSONObject("content").toString());
		// the banner shows the server's banner ads
		Phone.await(() -> AdManager.getInstance(web.getContext()).getAdsByIdentify(Ad.IDENTIFIED_BANNER).size() == 3);
		assertEquals(View.VISIBLE, recommend.getBannerSlideView().getVisibility());

		// The first book of the first recommend list. Its JSON, Base64-encoded, is the single
		// argument the page's book link carries.
		JSONObject book = new JSONObject(data).getJSONObject("content").getJSONArray("recommendlist").getJSONObject(0)
				.getJSONArray("booklist").getJSONObject(0);
		click(web, "ajaxbookinfo", Base64.getEncoder().encodeToString(book.toString().getBytes(StandardCharsets.UTF_8)));
		// MediaPlayAct is started from the activity behind the web view, so the intent is read
		// from that context.
		Intent player = shadowOf((android.app.Activity) web.getContext()).getNextStartedActivity();
		assertEquals(MediaPlayAct.class.getName(), player.getComponent().getClassName());
		assertEquals(book.getString("bookid"), player.getStringExtra("bookId"));

		// With the server stopped, a freshly built book city must hand the page exactly the same
		// string, so it can only come from the copy kept by the first load.
		server.stop();
		assertEquals(data, handed(((HostCustomParentView) bookCity().findViewById(R.id.parentView)).getWebView(), "ajaxUIRecommendData"));
	}

	@Test
	public void aCategoryOpensItsPageWithItsBooks() throws Exception {
		BookCityActivity city = bookCity();
		// The pager is static on BookCityActivity. Moving it to page 3 makes the adapter create
		// that page's view before it is read.
		BookCityActivity.viewPager.setCurrentItem(3);
		View classify = ((HomePagerAdapter) BookCityActivity.viewPager.getAdapter()).getItem(3).getView();
		WebView web = ((PullToRefreshWebView) classify.findViewById(R.id.pull_refresh_web)).getRefreshableView();
		// The first category's typeid, typename and amount drive everything that follows.
		JSONObject category = new JSONObject(handed(web, "ajaxUIClassifyData")).getJSONObject("content")
				.getJSONArray("typelist").getJSONObject(0);

		// The name is URL-encoded because the arguments are joined with @ into one URL, as the
		// page's own link would carry them.
		click(web, "ajaxtypeinfo", category.getString("typeid"), URLEncoder.encode(category.getString("typename"), "UTF-8"));
		Intent open = shadowOf(city).getNextStartedActivity();
		assertEquals(WebViewLevelActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("level", 0));
		WebViewLevelActivity level = Robolectric.buildActivity(WebViewLevelActivity.class, open).setup().get();
		JSONArray books = new JSONObject(handed(level.webView, "ajaxUIClassifyInfoData")).getJSONObject("content")
				.getJSONArray("booklist");
		// Every book in the reply must belong to the clicked category, and there must be as many
		// as its amount.
		assertEquals(category.getInt("amount"), books.length());
		for (int i = 0; i < books.length(); i++) {
			assertEquals(category.getInt("typeid"), books.getJSONObject(i).getInt("typeid"));
		}

		// at the list's end the page asks for the next page
		click(level.webView, "ajaxclassifymorelist", "2", "20");
		// The next page arrives over the network, so the test waits until the last loaded URL is
		// that call before decoding it.
		Phone.await(() -> shadowOf(level.webView).getLastLoadedUrl().startsWith("javascript:ajaxUIClassifyInfoNextData"));
		assertEquals(2, new JSONObject(call(level.webView, "ajaxUIClassifyInfoNextData")).getJSONObject("content").getInt("pageno"));
	}

	/** The book city as the home screen's default tab opens it. */
	private static BookCityActivity bookCity() throws InterruptedException {
		// MainActivity must be built first, because it sets the static tabHost whose current tab
		// holds the book city's intent.
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent tab = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(MainActivity.tabHost).getCurrentTabSpec()))
				.getContentAsIntent();
		assertEquals(BookCityActivity.class.getName(), tab.getComponent().getClassName());
		BookCityActivity city = Robolectric.buildActivity(BookCityActivity.class, tab).setup().get();
		Phone.await(() -> city.findViewById(R.id.parentView) != null); // the pager makes its pages at its first layout
		return city;
	}

	/** Waits for the web view's page, lets it finish loading and returns the data the app hands it through fn. */
	private static String handed(WebView web, String fn) throws Exception {
		ShadowWebView page = shadowOf(web);
		// A non-null tag and a loaded file: URL mean the page's HTML is in place. onPageFinished
		// is then called by hand, which is what makes the app hand the page its data.
		Phone.await(() -> web.getTag() != null && page.getLastLoadedUrl().startsWith("file:"));
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		return call(web, fn);
	}

	/** The data the app handed the page in its last call, which is to fn. */
	private static String call(WebView web, String fn) {
		// The app calls fn with one quoted argument. The group captures it, and the MIME decoder
		// accepts line breaks inside the Base64.
		Matcher call = Pattern.compile("javascript:" + fn + "\\('(.*)'\\)").matcher(shadowOf(web).getLastLoadedUrl());
		// The message is the URL actually loaded, so a failure shows which call came instead.
		assertTrue(shadowOf(web).getLastLoadedUrl(), call.matches());
		return new String(Base64.getMimeDecoder().decode(call.group(1)), StandardCharsets.UTF_8);
	}

	/** A link of the page: sendmessage://cmd/@arg@arg. */
	private static void click(WebView web, String cmd, String... args) {
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"sendmessage://" + cmd + "/@" + String.join("@", args)));
	}

	private static String fetch(String cmd) throws Exception {
		// Reads the whole reply as UTF-8 text, bypassing the app's own request code.
		try (InputStream in = new URL(NetConst.url_prefix + cmd).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}

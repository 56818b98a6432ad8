/*
 * Follows one search against a local ListenServer, from a hot word on the search page to its
 * results list, then the list's second page, then the book a result opens. The page's data is read
 * back from the javascript: call the activity loads, as the WebView would run it. The server stops
 * in finally, even when an assertion fails.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.net.NetConst;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import server.ListenServer;

/**
 * A hot word of the search page leads to its results, whose next page comes when the list is scrolled
 * to its end; a result opens its book.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest {
	@Test
	public void aHotWordOfTheSearchPageListsItsResultsAndTheirNextPageAndAResultOpensItsBook() throws Exception {
		ListenServer server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		try {
			SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
			WebView web = search.webView;
			ShadowWebView page = shadowOf(web);
			// Waits until the activity has set a String tag on the WebView before reporting the
			// page as loaded.
			Phone.await(() -> web.getTag() instanceof String);
			page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
			Matcher call = Pattern.compile("javascript:ajaxUISearchData\\('(.*)'\\)").matcher(page.getLastLoadedUrl());
			assertTrue(page.getLastLoadedUrl(), call.matches());
			// The call's argument is Base64 of UTF-8 JSON. The MIME decoder also accepts line
			// breaks inside the encoded text.
			JSONObject data = new JSONObject(new String(Base64.getMimeDecoder().decode(call.group(1)), StandardCharsets.UTF_8));
			String word = data.getJSONObject("content").getJSONArray("hotwords").getString(3);
			assertEquals("睡前故事", word); // a series of 22 books: more than a page

			// The word is URL-encoded, as a link in the page would carry it.
			page.getWebViewClient().shouldOverrideUrlLoading(web, "sendmessage://searchInfoGoto/@" + URLEncoder.encode(word, "UTF-8"));
			SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class,
					shadowOf(search).getNextStartedActivity()).setup().get();
			Phone.await(() -> results.results.size() == 20);
			ListView list = results.findViewById(R.id.result_list);
			// First visible row 0, with 21 of 21 rows visible, puts the last row on screen. When
			// the scroll then goes idle, the next page is requested, taking the results from 20 to
			// 22.
			results.onScroll(list, 0, 21, 21);
			results.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			Phone.await(() -> results.results.size() == 22);
			for (Object book : results.results) {
				assertTrue(((AudioBook) book).getBookname(), ((AudioBook) book).getBookname().startsWith(word));
			}

			list.performItemClick(null, 1, 1);
			Intent book = shadowOf(results).getNextStartedActivity();
			assertEquals(MediaPlayAct.class.getName(), book.getComponent().getClassName());
			// The book handed to MediaPlayAct equals the second result.
			assertEquals(results.results.get(1), book.getSerializableExtra("audioBook"));
		} finally {
			server.stop();
		}
	}
}

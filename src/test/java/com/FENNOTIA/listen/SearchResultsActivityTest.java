package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.util.ListenTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A search from the book city: the first page of results is listed, and a result opens the book. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest {
	@Test
	public void resultsAreListedAndOpenTheirBook() throws Exception {
		LocalServer server = new LocalServer();
		server.reply = "{\"code\":0,\"content\":{\"totalCount\":\"2\",\"hasNextPage\":\"0\",\"booklist\":["
				+ "{\"bookid\":11,\"bookname\":\"三国演义\"},{\"bookid\":12,\"bookname\":\"三国志\"}]}}";
		SearchActivity from = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListenTools.startSearch(from, "%E4%B8%89%E5%9B%BD", "");
		Intent search = shadowOf(from).getNextStartedActivity();
		SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class, search).setup().get();
		Phone.await(() -> activity.results.size() == 2);
		assertTrue(server.target, server.target.startsWith("/service/clicksearchbutton?key="));
		ListView list = activity.findViewById(R.id.result_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("三国志", ((AudioBook) list.getAdapter().getItem(1)).getBookname());

		list.performItemClick(null, 1, 1);
		Intent book = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaPlayAct.class.getName(), book.getComponent().getClassName());
		server.stop();
	}
}

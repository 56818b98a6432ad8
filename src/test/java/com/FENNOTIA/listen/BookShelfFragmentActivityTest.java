package com.FENNOTIA.listen;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.http.ResponseListener;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.request.RequestLauncher;
import com.FENNOTIA.listen.util.ListenTools;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ListenServer;

/**
 * The bookshelf tab opens on "my collection": the books a signed-in user keeps on the shelf; a kept
 * book with chapters the user has not seen is marked 【更新】 until it is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentActivityTest {
	@Test
	public void theCollectionListsTheBooksOnTheShelf() throws Exception {
		ListenServer server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		ListenTools.saveUserId("10001"); // the catalogue's account, with nothing kept on the server
		ListenTools.setQqOpenId("open10001");
		AudioBook kept = new AudioBook();
		kept.setBookid(9031);
		kept.setBookname("西游记");
		ChapterDao dao = ChapterDao.getInstance(RuntimeEnvironment.getApplication());
		dao.saveBook(kept);
		dao.updateCollectFlag(9031L, 1, true);

		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			BookShelfFragmentActivity shelf = Robolectric.buildActivity(BookShelfFragmentActivity.class).setup().get();
			Phone.await(() -> shelf.getBookList() != null);
			assertTrue(shelf.getBookList().contains(kept));
			ListView list = shelf.findViewById(R.id.bookList);
			assertTrue(shelfTitles(list).contains("西游记"));
		} finally {
			server.stop();
			dao.updateCollectFlag(9031L, 0, false); // the database outlives the test
		}
	}

	@Test
	public void aCollectedBookWithUnseenChaptersIsMarkedUntilItIsOpened() throws Exception {
		ListenServer server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		try {
			ActivityController<BookShelfFragmentActivity> shelf = shelfKeeping("1002,3"); // kept when 3 of its 8 chapters were out
			ListView list = shelf.get().findViewById(R.id.bookList);
			Phone.await(() -> "【更新】".equals(status(list, 1002)));

			int row = shelfTitles(list).indexOf("青云志异");
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			Phone.await(() -> "0".equals(fetch("getHintForCollectionUpdate")));
			shelf.pause().resume();
			Phone.await(() -> "【连载】".equals(status(list, 1002)));
		} finally {
			server.stop();
			ChapterDao.getInstance(RuntimeEnvironment.getApplication()).updateCollectFlag(1002L, 0, false);
		}
	}

	@Test
	public void aBookTakenOffTheShelfLeavesTheServersCollectionOnlyOnceConfirmed() throws Exception {
		ListenServer server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		try {
			BookShelfFragmentActivity shelf = shelfKeeping("1002").get();
			ListView list = shelf.findViewById(R.id.bookList);
			Phone.await(() -> status(list, 1002) != null);
			shelf.findViewById(R.id.collect_top_layout).findViewById(142272242).performClick(); // 编辑
			int row = shelfTitles(list).indexOf("青云志异");

			// the remove mark, then 取消: the book stays kept on the server
			list.getAdapter().getView(row, null, list).findViewById(R.id.collect_icon).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
			Thread.sleep(1000); // a request sent would have been answered by now
			assertTrue(fetch("getCollection").contains("青云志异"));
			// then confirmed: it goes
			list.getAdapter().getView(row, null, list).findViewById(R.id.collect_icon).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
			Phone.await(() -> !fetch("getCollection").contains("青云志异"));
		} finally {
			server.stop();
			ChapterDao.getInstance(RuntimeEnvironment.getApplication()).updateCollectFlag(1002L, 0, false);
		}
	}

	/** Signed in as the catalogue's account, keeps books ("BOOKID,EPISODES SEEN") in its collection on the server and opens the shelf. */
	private static ActivityController<BookShelfFragmentActivity> shelfKeeping(String collections) throws InterruptedException {
		ListenTools.saveUserId("10001");
		ListenTools.setQqOpenId("open10001");
		AtomicBoolean kept = new AtomicBoolean();
		RequestLauncher.startCollectionRequest("addCollection", collections, new ResponseListener() {
			public void onSuccess(String response) {
				kept.set(true);
			}

			public void onFailure(int code) {
			}
		});
		Phone.await(kept::get);
		Robolectric.buildActivity(MainActivity.class).setup();
		return Robolectric.buildActivity(BookShelfFragmentActivity.class).setup();
	}

	/** The status text of the book's row, or null while it is not listed. */
	private static String status(ListView list, long bookid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((AudioBook) list.getAdapter().getItem(i)).getBookid() == bookid) {
				return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.status)).getText().toString();
			}
		}
		return null;
	}

	/** The content of a command's reply for the signed-in user. */
	private static String fetch(String command) {
		try {
			URLConnection c = new URL(NetConst.url_prefix + command).openConnection();
			c.setRequestProperty("userid", NetConst.userid);
			try (InputStream in = c.getInputStream()) {
				return new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("content");
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static List<String> shelfTitles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((AudioBook) list.getAdapter().getItem(i)).getBookname());
		}
		return titles;
	}
}

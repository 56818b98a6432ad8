package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.ListenServer;

/** The player screen opened on a book id (as a push or a web page opens it): its chapter list, sorting and playing. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActTest {
	/**
	 * Answers each command with the reply set for it and the lower-case "vip" header the app reads
	 * (the JDK's HttpServer would send it as "Vip"); keeps the requests, as "target body".
	 */
	static class Server extends Thread {
		final ServerSocket socket;
		final Map<String, String> replies = new ConcurrentHashMap<String, String>();
		final List<String> requests = new CopyOnWriteArrayList<String>();
		final String oldPrefix = NetConst.url_prefix;

		Server() throws IOException {
			socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			NetConst.url_prefix = "http://127.0.0.1:" + socket.getLocalPort() + "/service/";
			start();
		}

		@Override
		public void run() {
			while (true) {
				try (Socket s = socket.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					String target = in.readLine().split(" ")[1];
					int length = 0;
					for (String line = in.readLine(); !line.isEmpty(); line = in.readLine())
						if (line.toLowerCase().startsWith("content-length:"))
							length = Integer.parseInt(line.substring(15).trim());
					char[] body = new char[length];
					for (int read = 0; read < length; read += in.read(body, read, length - read)) {
					}
					requests.add(target + (length > 0 ? " " + new String(body) : ""));
					String path = target.split("\\?")[0];
					byte[] out = replies.getOrDefault(path.substring(path.lastIndexOf('/') + 1), "").getBytes(StandardCharsets.UTF_8);
					OutputStream os = s.getOutputStream();
					os.write(("HTTP/1.1 200 OK\r\nvip: 0\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n")
							.getBytes(StandardCharsets.UTF_8));
					os.write(out);
				} catch (IOException e) {
					return;
				}
			}
		}

		void close() throws IOException {
			socket.close();
			NetConst.url_prefix = oldPrefix;
		}
	}

	private Server server;
	private MediaPlayAct activity;
	private MediaPlayListFragment list;

	private String chapter(int index) {
		return "{\"chapterid\":" + (60100 + index) + ",\"chapterindex\":" + index + ",\"chaptername\":\"ch" + index
				+ "\",\"chapterurl\":\"" + NetConst.url_prefix + "601/" + index + ".mp3\",\"audiolength\":60}";
	}

	@Before
	public void setUp() throws Exception {
		server = new Server();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// the phone is on wifi, so flow protection lets chapters stream without asking
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		server.replies.put("getbookinfo", "{\"code\":0,\"content\":{\"uservip\":0,\"paystatus\":0,"
				+ "\"bookinfo\":{\"bookid\":601,\"bookname\":\"Book\",\"episodenum\":3}}}");
		server.replies.put("bookchapterlistinc", "{\"content\":[" + chapter(1) + "," + chapter(2) + "," + chapter(3) + "]}");
		// the app's start has run its course (the player service is up) before the screen opens
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayAct.class);
		intent.putExtra("bookId", "601");
		activity = Robolectric.buildActivity(MediaPlayAct.class, intent).setup().get();
		Phone.await(() -> activity.pageFragments.size() == 3
				&& ((MediaPlayListFragment) activity.pageFragments.get(0)).chapterAdapter != null);
		list = (MediaPlayListFragment) activity.pageFragments.get(0);
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	/** Whether the server got the command with every one of the parts. */
	private boolean sent(String command, String... parts) {
		for (String request : server.requests) {
			boolean all = request.startsWith("/service/" + command);
			for (String part : parts)
				all &= request.contains(part);
			if (all)
				return true;
		}
		return false;
	}

	private String names() {
		String names = "";
		for (AudioChapter chapter : list.chapterList)
			names += chapter.getChaptername() + " ";
		return names.trim();
	}

	@Test
	public void opensOnABookIdWithItsDetailAndChapterList() {
		assertEquals("/service/getbookinfo?bookid=601&", server.requests.get(0));
		assertTrue(sent("bookchapterlistinc", "bookid=601", "firstresult=0", "maxresult=50"));
		assertEquals("Book", activity.currentBook.getBookname());
		assertEquals("ch1 ch2 ch3", names());
		// the detail and comments pages are built beside the list
		assertTrue(((MediaPlayBookDetailFragment) activity.pageFragments.get(1)).isAdded());
		assertTrue(((MediaPlayCommentsFrament) activity.pageFragments.get(2)).isAdded());
	}

	@Test
	public void theSortButtonReversesTheList() {
		list.sortToggleView.performClick();
		assertEquals("ch3 ch2 ch1", names());
		list.sortToggleView.performClick();
		assertEquals("ch1 ch2 ch3", names());
	}

	@Test
	public void tappingAChapterPlaysIt() throws Exception {
		list.chapterListView.performItemClick(null, 1, 1);
		Phone.await(() -> MediaControl.isPlayingOnSurface() && MediaControl.getCurrentChapter().getChapterindex() == 2);
		assertEquals("ch2", activity.currentChapter.getChaptername());
	}

	@Test
	public void theCommentsTabListsCommentsAndSendsANewOne() throws Exception {
		server.replies.put("addcommentinfos", "{\"code\":0,\"info\":\"评论成功\"}");
		ListenTools.saveUserId("11");
		ListenTools.setQqOpenId("open11");
		activity.findViewById(R.id.id_play_group).performClick();
		Phone.await(() -> sent("seecommentinfos", "bookid=601", "pageno=1"));

		MediaPlayCommentsFrament comments = (MediaPlayCommentsFrament) activity.pageFragments.get(2);
		comments.webViewClient.shouldOverrideUrlLoading(comments.webView, "sendmessage://addcommentinfo@good%20book@5");
		Phone.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sent("addcommentinfos", "commcontent=good+book", "commscore=5", "bookid=601"));
	}

	@Test
	public void theCollectButtonAddsTheBookToTheUsersCollection() throws Exception {
		ListenTools.saveUserId("11");
		ListenTools.setQqOpenId("open11");
		activity.findViewById(R.id.id_collect_layout).performClick();
		Phone.await(() -> sent("addCollection", "collections=601"));
	}

	/** A signed-in user opens a book sold chapter by chapter from the search results: it asks for the user's bought chapters and stays open. */
	@Test
	public void aBookSoldByTheChapterStaysOpenWithItsChapters() throws Exception {
		ListenServer listen = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + listen.start(0) + "/service/";
		try {
			ListenTools.saveUserId("10001"); // the catalogue's account
			ListenTools.setQqOpenId("open10001");
			SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
			ListenTools.startSearch(search, "青云志异", "");
			SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class,
					shadowOf(search).getNextStartedActivity()).setup().get();
			Phone.await(() -> results.results.size() == 1);
			results.<android.widget.ListView>findViewById(R.id.result_list).performItemClick(null, 0, 0);
			MediaPlayAct book = Robolectric.buildActivity(MediaPlayAct.class, shadowOf(results).getNextStartedActivity()).setup().get();
			assertEquals(3, book.currentBook.getChargtype());
			Phone.await(() -> book.loadingDialog != null && !book.loadingDialog.isShowing()
					&& ((MediaPlayListFragment) book.pageFragments.get(0)).chapterList.size() == 8);
			assertFalse(book.isFinishing());
		} finally {
			listen.stop();
		}
	}

	/** A comment sent on the comments tab is at the top of the list the page is handed next. */
	@Test
	public void aCommentSentShowsInTheNextList() throws Exception {
		ListenServer listen = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + listen.start(0) + "/service/";
		try {
			ListenTools.saveUserId("10001");
			ListenTools.setQqOpenId("open10001");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayAct.class).putExtra("bookId", "1007");
			MediaPlayAct book = Robolectric.buildActivity(MediaPlayAct.class, intent).setup().get();
			Phone.await(() -> book.pageFragments.size() == 3 && ((MediaPlayCommentsFrament) book.pageFragments.get(2)).webView != null);
			book.findViewById(R.id.id_play_group).performClick();
			MediaPlayCommentsFrament comments = (MediaPlayCommentsFrament) book.pageFragments.get(2);
			assertEquals(0, handedComments(comments.webView).getInt("totalCount"));

			comments.webView.setTag(null);
			comments.webViewClient.shouldOverrideUrlLoading(comments.webView, "sendmessage://addcommentinfo/@%E9%9B%BE%E5%AD%A3%E5%BE%88%E7%BE%8E@4");
			JSONObject list = handedComments(comments.webView);
			assertEquals(1, list.getInt("totalCount"));
			JSONObject comment = list.getJSONArray("commentlist").getJSONObject(0);
			assertEquals("雾季很美", comment.getString("content"));
			assertEquals("listener", comment.getString("username"));
			assertEquals(4, comment.getInt("score"));
		} finally {
			listen.stop();
		}
	}

	/** Waits for the comments page to be loaded with a reply, lets it finish and returns the content the app hands it. */
	private static JSONObject handedComments(WebView web) throws Exception {
		ShadowWebView page = shadowOf(web);
		Phone.await(() -> web.getTag() != null && page.getLastLoadedUrl().startsWith("file:"));
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		Matcher call = Pattern.compile("javascript:ajaxUIUserCommentinfoData\\('(.*)'\\)").matcher(page.getLastLoadedUrl());
		assertTrue(page.getLastLoadedUrl(), call.matches());
		return new JSONObject(new String(Base64.getMimeDecoder().decode(call.group(1)), StandardCharsets.UTF_8)).getJSONObject("content");
	}
}

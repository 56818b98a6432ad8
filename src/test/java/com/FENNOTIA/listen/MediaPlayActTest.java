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
import android.view.View;
import android.widget.ListView;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.service.TimeService;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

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

	@Test
	public void theTimerDialogsCancelButtonCancelsTheTimer() throws Exception {
		ListenServer listen = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + listen.start(0) + "/service/";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayAct.class);
		intent.putExtra("bookId", "1001");
		MediaPlayAct player = Robolectric.buildActivity(MediaPlayAct.class, intent).setup().get();
		player.findViewById(R.id.start_timer_btn).performClick();
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_dialog_msg).getRootView();
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		((ListView) dialog.findViewById(R.id.two_btn_dialog_msg)).performItemClick(null, 0, 0);
		// the phone runs the timer service the screen started
		ServiceController<TimeService> timer = Robolectric.buildService(TimeService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		assertEquals(599, TimeService.countdownSeconds);

		ArrayList<View> cancel = new ArrayList<View>();
		dialog.findViewsWithText(cancel, "取消定时", View.FIND_VIEWS_WITH_TEXT);
		cancel.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		timer.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
		assertEquals(0, TimeService.countdownSeconds);
		assertFalse(timer.get().handler.hasMessages(1));
		listen.stop();
	}
}

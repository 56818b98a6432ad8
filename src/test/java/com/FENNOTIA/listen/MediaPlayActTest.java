package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;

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

import server.ListenServer;

/** The player screen opened on a book id (as a push or a web page opens it): its chapter list, sorting and playing. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActTest {
	private ListenServer server;
	private MediaPlayAct activity;
	private MediaPlayListFragment list;

	@Before
	public void setUp() throws Exception {
		server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// the phone is on wifi, so flow protection lets chapters stream without asking
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		// the app's start has run its course (the player service is up) before the screen opens
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayAct.class);
		intent.putExtra("bookId", "1007"); // a free book of the catalogue, 6 chapters
		activity = Robolectric.buildActivity(MediaPlayAct.class, intent).setup().get();
		Phone.await(() -> activity.pageFragments.size() == 3
				&& ((MediaPlayListFragment) activity.pageFragments.get(0)).chapterAdapter != null);
		list = (MediaPlayListFragment) activity.pageFragments.get(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String names() {
		String names = "";
		for (AudioChapter chapter : list.chapterList)
			names += chapter.getChapterindex() + " ";
		return names.trim();
	}

	@Test
	public void opensOnABookIdWithItsDetailAndChapterList() {
		assertEquals("雾港疑案", activity.currentBook.getBookname());
		assertEquals("1 2 3 4 5 6", names());
		// the detail and comments pages are built beside the list
		assertTrue(((MediaPlayBookDetailFragment) activity.pageFragments.get(1)).isAdded());
		assertTrue(((MediaPlayCommentsFrament) activity.pageFragments.get(2)).isAdded());
	}

	@Test
	public void theSortButtonReversesTheList() {
		list.sortToggleView.performClick();
		assertEquals("6 5 4 3 2 1", names());
		list.sortToggleView.performClick();
		assertEquals("1 2 3 4 5 6", names());
	}

	@Test
	public void tappingAChapterPlaysIt() throws Exception {
		list.chapterListView.performItemClick(null, 1, 1);
		Phone.await(() -> MediaControl.isPlayingOnSurface() && MediaControl.getCurrentChapter().getChapterindex() == 2);
		assertEquals("雾港疑案 第2集", activity.currentChapter.getChaptername());
	}

	@Test
	public void theCommentsTabListsCommentsAndSendsANewOne() throws Exception {
		// the replacement server does not answer the comments commands yet: a server of the test's own takes them
		LocalServer comments = new LocalServer();
		comments.reply = "{\"code\":0,\"info\":\"评论成功\"}";
		ListenTools.saveUserId("10001"); // the catalogue's account
		ListenTools.setQqOpenId("open11");
		activity.findViewById(R.id.id_play_group).performClick();
		Phone.await(() -> comments.sent("seecommentinfos", "bookid=1007") && comments.sent("seecommentinfos", "pageno=1"));

		MediaPlayCommentsFrament page = (MediaPlayCommentsFrament) activity.pageFragments.get(2);
		page.webViewClient.shouldOverrideUrlLoading(page.webView, "sendmessage://addcommentinfo@good%20book@5");
		Phone.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(comments.sent("addcommentinfos", "commcontent=good+book") && comments.sent("addcommentinfos", "commscore=5")
				&& comments.sent("addcommentinfos", "bookid=1007"));
		comments.stop();
	}

	@Test
	public void theCollectButtonAddsTheBookToTheUsersCollection() throws Exception {
		ListenTools.saveUserId("10001");
		ListenTools.setQqOpenId("open11");
		activity.findViewById(R.id.id_collect_layout).performClick();
		Phone.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}

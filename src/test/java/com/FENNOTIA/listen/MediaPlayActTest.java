/*
 * Drives the player screen MediaPlayAct under Robolectric against a local ListenServer, whose port
 * goes into NetConst.url_prefix so every service call the app makes reaches it. setUp gives every
 * media source a fixed 60-second duration and puts the phone on Wi-Fi. It then opens the screen on
 * book 1007 and waits until its three pages exist and the chapter list has an adapter; each test
 * then works through list, page 0. Tests wait on app state with Phone.await instead of asserting
 * at once, because the screen fills in only as the server answers. The one static switch a test
 * changes, AppConstants.adEnabled, is set back in a finally block.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.service.TimeService;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.ListenServer;

/** The player screen opened on a book id (as a push or a web page opens it): its chapter list, sorting and playing. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActTest {
	/**
	 * Built fresh in every setUp and stopped in tearDown, so each test talks to its own server
	 * instance.
	 */
	private ListenServer server;
	private MediaPlayAct activity;
	/**
	 * Page 0 of the screen, the chapter list; assigned only after setUp's wait, so its adapter and
	 * chapterList are already filled when a test reads them.
	 */
	private MediaPlayListFragment list;

	@Before
	public void setUp() throws Exception {
		server = new ListenServer();
		// start(0) returns the port the server listens on; building url_prefix from it sends the
		// app's requests to this server instead of any other host.
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		// Every data source reports a 60000 ms duration and no preparation delay, so a tapped
		// chapter starts playing without waiting on preparation.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// the phone is on wifi, so flow protection lets chapters stream without asking
		Phone.onWifi();
		// the app's start has run its course (the player service is up) before the screen opens
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayAct.class);
		intent.putExtra("bookId", "1007"); // a free book of the catalogue, 6 chapters
		activity = Robolectric.buildActivity(MediaPlayAct.class, intent).setup().get();
		// Waits for all three pages and for the list's adapter, since the tests click list rows
		// and compare chapterList, which need the adapter in place.
		Phone.await(() -> activity.pageFragments.size() == 3
				&& ((MediaPlayListFragment) activity.pageFragments.get(0)).chapterAdapter != null);
		list = (MediaPlayListFragment) activity.pageFragments.get(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Joins the chapter indexes in the list's current order, for example "1 2 3 4 5 6" ascending
	 * or "6 5 4 3 2 1" after the sort toggle; trim drops the trailing space the loop leaves.
	 */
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
	public void tappingAChapterPlaysIt() throws Exception {
		// Position 1 is the second row, which in the default ascending order is chapter index 2.
		list.chapterListView.performItemClick(null, 1, 1);
		Phone.await(() -> MediaControl.isPlayingOnSurface() && MediaControl.getCurrentChapter().getChapterindex() == 2);
		assertEquals("雾港疑案 第2集", activity.currentChapter.getChaptername());
	}

	/** The last chapter listened to (2) is tapped in reverse order, then another chapter. */
	@Test
	public void inReverseOrderTheTappedChaptersPlayFromTheLastOneListenedTo() throws Exception {
		// Saves chapter 2 as the last one listened to before the list is reversed, so the first
		// tap below resumes it.
		AudioChapter two = list.chapterList.get(1);
		ListenTools.saveCurrentChapter(two.getBookid(), two.getChapterid(), 2L, two.getChaptername());
		list.sortToggleView.performClick();
		// Reversed, the rows read 6 5 4 3 2 1, so position 4 is chapter 2, the saved one.
		list.chapterListView.performItemClick(null, 4, 4);
		Phone.await(() -> MediaControl.isPlayingOnSurface() && MediaControl.getCurrentChapter().getChapterindex() == 2);
		Thread.sleep(1100); // the list takes one tap a second, by the wall clock
		// Position 0 in reverse order is chapter 6; the pause above keeps this tap more than a
		// second after the first one.
		list.chapterListView.performItemClick(null, 0, 0);
		Phone.await(() -> MediaControl.isPlayingOnSurface() && MediaControl.getCurrentChapter().getChapterindex() == 6);
	}

	@Test
	public void theCollectButtonAddsTheBookToTheUsersCollection() throws Exception {
		// Saving a user id and a QQ open id gives the collect request an account to add the book
		// to; the wait passes on the toast the app shows once the server answers.
		ListenTools.saveUserId("10001");
		ListenTools.setQqOpenId("open11");
		activity.findViewById(R.id.id_collect_layout).performClick();
		Phone.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A signed-in user opens a book sold chapter by chapter from the search results: it asks for the user's bought chapters and stays open. */
	@Test
	public void aBookSoldByTheChapterStaysOpenWithItsChapters() throws Exception {
		ListenTools.saveUserId("10001"); // the catalogue's account
		ListenTools.setQqOpenId("open10001");
		// Starts from SearchActivity so that the player is opened with the intent the results list
		// builds, not with one the test makes.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListenTools.startSearch(search, "青云志异", "");
		SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		Phone.await(() -> results.results.size() == 1);
		results.<android.widget.ListView>findViewById(R.id.result_list).performItemClick(null, 0, 0);
		MediaPlayAct book = Robolectric.buildActivity(MediaPlayAct.class, shadowOf(results).getNextStartedActivity()).setup().get();
		assertEquals(3, book.currentBook.getChargtype());
		// The loading dialog must exist and be closed, and all 8 chapters must be listed, which
		// together show the bought-chapters reply has been handled; only then is the screen
		// checked to be still open.
		Phone.await(() -> book.loadingDialog != null && !book.loadingDialog.isShowing()
				&& ((MediaPlayListFragment) book.pageFragments.get(0)).chapterList.size() == 8);
		assertFalse(book.isFinishing());
	}

	/** A comment sent on the comments tab is at the top of the list the page is handed next. */
	@Test
	public void theCommentsTabListsCommentsAndShowsASentOneFirst() throws Exception {
		ListenTools.saveUserId("10001"); // the catalogue's account
		ListenTools.setQqOpenId("open10001");
		activity.findViewById(R.id.id_play_group).performClick();
		MediaPlayCommentsFrament comments = (MediaPlayCommentsFrament) activity.pageFragments.get(2);
		// The first reply for this book holds no comments.
		assertEquals(0, handedComments(comments.webView).getInt("totalCount"));

		// Clearing the tag makes handedComments wait for the reply to the new comment instead of
		// reading the one already handed to the page.
		comments.webView.setTag(null);
		// The link carries the percent-encoded comment text and the score 4 after '@' separators;
		// the asserts below expect both back on the first comment.
		comments.webViewClient.shouldOverrideUrlLoading(comments.webView, "sendmessage://addcommentinfo/@%E9%9B%BE%E5%AD%A3%E5%BE%88%E7%BE%8E@4");
		JSONObject list = handedComments(comments.webView);
		assertEquals(1, list.getInt("totalCount"));
		JSONObject comment = list.getJSONArray("commentlist").getJSONObject(0);
		assertEquals("雾季很美", comment.getString("content"));
		// The username comes from the server's record of account 10001, the account the login
		// tests sign in to as listener.
		assertEquals("listener", comment.getString("username"));
		assertEquals(4, comment.getInt("score"));
	}

	/** Waits for the comments page to be loaded with a reply, lets it finish and returns the content the app hands it. */
	private static JSONObject handedComments(WebView web) throws Exception {
		ShadowWebView page = shadowOf(web);
		// Both conditions are needed: the tag holds the reply, and the file: page must be the one
		// loaded before onPageFinished can hand the reply over.
		Phone.await(() -> web.getTag() != null && page.getLastLoadedUrl().startsWith("file:"));
		// Calling onPageFinished by hand makes the client load the javascript: URL carrying the
		// data, which the regex below then reads from getLastLoadedUrl.
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		Matcher call = Pattern.compile("javascript:ajaxUIUserCommentinfoData\\('(.*)'\\)").matcher(page.getLastLoadedUrl());
		assertTrue(page.getLastLoadedUrl(), call.matches());
		// The MIME decoder is used because it ignores line separators and other characters outside
		// the Base64 alphabet; the content object is what the page script receives.
		return new JSONObject(new String(Base64.getMimeDecoder().decode(call.group(1)), StandardCharsets.UTF_8)).getJSONObject("content");
	}

	@Test
	public void theSortToggleAndTheRangesStayAtHandAfterARangeIsTapped() throws Exception {
		// At start the sort bar is hidden and sortDescView shows 选集; tapping it opens the episode
		// range grid, and tapping a range closes the bar again.
		assertFalse(list.sortBar.isShown());
		assertEquals("选集", list.sortDescView.getText().toString());
		list.sortDescView.performClick();
		assertTrue(list.episodeGrid.isShown());
		list.episodeGrid.performItemClick(null, 0, 0);
		assertFalse(list.sortBar.isShown());

		assertTrue(list.sortToggleView.isShown());
		// The toggle switches the list to 倒序, which names() then shows as 6 down to 1.
		list.sortToggleView.performClick();
		assertEquals("倒序", list.sortToggleView.getText().toString());
		assertEquals("6 5 4 3 2 1", names());

		assertTrue(list.sortAscView.isShown());
		// sortAscView opens the search bar in place of the grid; indexes 1 to 2 and retryButton
		// add a batch download of those chapters, after which the bar closes and sortDescView is
		// shown again.
		list.sortAscView.performClick();
		assertTrue(list.searchBar.isShown() && !list.episodeGrid.isShown());
		list.startIndexInput.setText("1");
		list.endIndexInput.setText("2");
		list.retryButton.performClick();
		Phone.await(() -> "批量下载已成功添加".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(list.sortBar.isShown());
		assertTrue(list.sortDescView.isShown());
	}

	@Test
	public void openedOnTheDetailTabTheTabStripMarksIt() throws Exception {
		// Only the id and episode count are set, because the screen is given the book itself
		// through the audioBook extra instead of a bookId string.
		AudioBook book = new AudioBook();
		book.setBookid(1001);
		book.setEpisodenum(6);
		// as a splash ad opens a book
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayAct.class)
				.putExtra("showtab", 1).putExtra("audioBook", book).putExtra("startMainOnBack", true);
		MediaPlayAct detail = Robolectric.buildActivity(MediaPlayAct.class, intent).setup().get();
		Phone.await(() -> detail.pageFragments.size() == 3);
		// showtab 1 selects page 1, the detail page.
		assertEquals(1, detail.viewPager.getCurrentItem());
		// The strip's first child holds the tab labels; label 1 is the detail tab.
		TextView tab = (TextView) ((ViewGroup) detail.tabStrip.getChildAt(0)).getChildAt(1);
		assertEquals("作品详情", tab.getText().toString());
		// The test takes the last rectangle drawn on the canvas as the tab indicator and requires
		// its left edge to equal the detail tab's left exactly, with delta 0.
		Canvas canvas = new Canvas();
		detail.tabStrip.draw(canvas);
		assertEquals(tab.getLeft(), shadowOf(canvas).getLastDrawnRect().left, 0);
	}

	/** A push opens the screen with no book: it closes. */
	@Test
	public void openedWithNoBookTheScreenCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayAct.class).putExtra("showtab", 1);
		// The intent carries showtab but neither bookId nor audioBook, so setup ends with the
		// activity finishing.
		assertTrue(Robolectric.buildActivity(MediaPlayAct.class, intent).setup().get().isFinishing());
	}

	/** Flow protection on and no Wi-Fi: play asks first; 取消 closes the prompt without playing, 继续播放 plays. */
	@Test
	public void theFlowProtectionPromptPlaysOnContinueAndClosesOnCancel() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the Wi-Fi info and making an active, connected mobile network the current one
		// takes the phone off Wi-Fi, which is when the prompt appears.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		try {
			activity.findViewById(R.id.id_start_btn).performClick();
			Dialog prompt = ShadowDialog.getLatestDialog();
			// The left button is 取消: the prompt closes, and after the main looper has run what the
			// tap posted, nothing is playing.
			prompt.findViewById(R.id.upgrade_dialog_left_btn).performClick();
			assertFalse(prompt.isShowing());
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(MediaControl.isPlayingOnSurface());

			AppConstants.adEnabled = true; // the cancel turned the prompt off for the rest of the run
			activity.findViewById(R.id.id_start_btn).performClick();
			// The right button is 继续播放, which starts playing book 1007.
			ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_dialog_right_btn).performClick();
			Phone.await(() -> MediaControl.isPlayingOnSurface() && MediaControl.getCurrentChapter().getBookid() == 1007);
		} finally {
			// Put back whatever the test left, so later tests start with adEnabled true.
			AppConstants.adEnabled = true;
		}
	}

	@Test
	public void theTimerDialogsCancelButtonCancelsTheTimer() throws Exception {
		activity.findViewById(R.id.start_timer_btn).performClick();
		// The root view of the dialog's list is kept so the cancel text can be searched for in the
		// whole dialog below.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_dialog_msg).getRootView();
		// Clearing the services started so far makes getNextStartedService return the intent that
		// this dialog's tap sends.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		((ListView) dialog.findViewById(R.id.two_btn_dialog_msg)).performItemClick(null, 0, 0);
		// the phone runs the timer service the screen started
		ServiceController<TimeService> timer = Robolectric.buildService(TimeService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		// The countdown is a static field on TimeService, so it is read straight from the class
		// after the first start command.
		assertEquals(599, TimeService.countdownSeconds);

		ArrayList<View> cancel = new ArrayList<View>();
		dialog.findViewsWithText(cancel, "取消定时", View.FIND_VIEWS_WITH_TEXT);
		// 取消定时 sends another intent to TimeService; delivered as start 2, it must bring the
		// countdown to 0 and leave no message 1 queued on the service's handler.
		cancel.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		timer.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
		assertEquals(0, TimeService.countdownSeconds);
		assertFalse(timer.get().handler.hasMessages(1));
	}
}

/*
 * Drives the app's coin purchase paths end to end against a local ListenServer. Before each test a
 * new server starts, NetConst.url_prefix is pointed at its port, and the account listener signs
 * in, so every test begins at 1000 coins. After each test the server stops and the prefix is
 * restored. Tests build screens with Robolectric, tap through them and wait with Phone.await for
 * the server's replies. They then check the balance, the purchase records kept by ListenDataAccess
 * and what plays. openPlayer, tapChapter and buyScreen are the steps the player-based tests share.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.crypto.AesEncryptor;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.fragment.batchbuy.BatchbuyOneBook;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.ListenServer;

/** Buying with coins from the purchase screens against the replacement server (the catalogue's account holds 1000 coins). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ListenServer server;
	/**
	 * Read when JUnit creates the instance for a test, before setUp changes the prefix, so
	 * tearDown puts back the value the test found.
	 */
	private final String oldPrefix = NetConst.url_prefix;

	/** Signs in as the login screen does (registering the name first when asked); the profile is stored from the reply. */
	public static void signIn(String name, String password, boolean register) throws Exception {
		// Collects replies in arrival order. A failure adds an empty string so the wait still
		// counts it; parsing that string at the end then throws and fails the caller.
		List<String> replies = new ArrayList<String>();
		MessageListener keep = new MessageListener() {
			public void onSuccess(String message) {
				replies.add(message);
			}

			public void onFailure() {
				replies.add("");
			}
		};
		if (register) {
			Bundle key = new Bundle();
			key.putString("key", AesEncryptor.encrypt(new JSONObject().put("username", name).put("password", password).put("email", name + "@example.com").toString()));
			ListenTools.fetchWithBundle(keep, "userregistencrypt", key);
			// Registration must be answered before the login is sent, so that the login finds the
			// new account.
			Phone.await(() -> replies.size() == 1);
		}
		ListenTools.loginWithPassword(name, password, keep);
		// Two replies are expected when registering (registration, then login) and one otherwise;
		// either way the last reply is the login's.
		Phone.await(() -> replies.size() == (register ? 2 : 1));
		// The reply's content field is itself JSON text, so it is parsed a second time before the
		// profile is stored.
		ListenTools.saveUserProfile(new JSONObject(new JSONObject(replies.get(replies.size() - 1)).getString("content")), "");
	}

	@Before
	public void setUp() throws Exception {
		// Runs whatever the app's start left queued on the main looper before the test begins
		// making requests.
		shadowOf(Looper.getMainLooper()).idle();
		server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
		signIn("listener", "listen123", false);
		// Every test's balance arithmetic starts from this 1000.
		assertEquals(1000, ListenTools.getVirtualMoney());
	}

	@After
	public void tearDown() {
		server.stop();
		NetConst.url_prefix = oldPrefix;
	}

	@Test
	public void aWholeBookIsBoughtAtItsPrice() throws Exception {
		AudioBook book = new AudioBook();
		book.setBookid(1003);
		book.setBookname("剑影长歌");
		book.setEpisodenum(6);
		book.setChargtype(1);
		// The normal and VIP prices are both 500, so paying costs 500 either way and leaves 1000 -
		// 500 = 500.
		book.setVirtualbookprice(500);
		book.setVipdisvtualbookprice(500);
		ListenDataAccess.saveAudioBook(app, book);
		List<Integer> heard = new ArrayList<Integer>();
		// The screen reports the outcome through this static callback; one updateWebUI(1) is taken
		// as the payment having gone through.
		BatchbuyOneBook.setPayCallback(new WebUiListener() {
			public void update() {
			}

			public void updateWebUI(int type) {
				heard.add(type);
			}

			public void finishActivity(Activity act) {
			}
		});
		Intent intent = new Intent(app, BatchBuyChapterActivity.class);
		intent.putExtra("audioBook", book);
		// With state 1 the screen shows the whole-book price label checked just below.
		intent.putExtra("state", 1);
		Activity activity = Robolectric.buildActivity(BatchBuyChapterActivity.class, intent).setup().get();
		assertEquals("价格：500 听币", ((TextView) activity.findViewById(R.id.price)).getText().toString());

		activity.findViewById(R.id.pay).performClick();
		// The callback comes only after the server replies, so the test waits for it instead of
		// asserting at once.
		Phone.await(() -> !heard.isEmpty());
		assertEquals(Arrays.asList(1), heard);
		assertEquals(500, ListenTools.getVirtualMoney());
		// The record is looked up by book id and the signed-in user's id.
		assertTrue(ListenDataAccess.hasUserRecord(app, ListenDataAccess.selectBoughtBook, new String[] { "1003", ListenTools.getQqOpenId() }));
	}

	@Test
	public void aPaidChapterIsBoughtWithCoinsThenPlayed() throws Exception {
		AudioBook book = new AudioBook();
		book.setBookid(1002);
		book.setBookname("青云志异");
		book.setEpisodenum(8);
		book.setChargtype(3);
		ListenDataAccess.saveAudioBook(app, book);
		AudioChapter chapter = new AudioChapter(NetConst.url_prefix.replace("service/", "files/audio/1002/3.wav"));
		chapter.setBookid(1002);
		chapter.setChapterid(1002003);
		chapter.setChapterindex(3);
		chapter.setChaptername("青云志异 第3集");
		chapter.setChargtype(3);
		// Chapter 3 of book 1002, at 10 coins.
		chapter.setVirtualchapterprice(10);
		ListenDataAccess.saveChapters(app, 1002L, new ArrayList<AudioChapter>(Arrays.asList(chapter)));
		// buying the next chapter on its own is allowed
		ListenTools.setNextFlag(true);
		List<String> played = new ArrayList<String>();
		// Registered on the Application before the activity is built, so a play broadcast sent
		// during its setup is still caught.
		app.registerReceiver(new android.content.BroadcastReceiver() {
			public void onReceive(android.content.Context context, Intent intent) {
				played.add(((AudioChapter) intent.getSerializableExtra("audioChapter")).getChaptername());
			}
		}, new android.content.IntentFilter("com.chapterlist.play"));

		Intent intent = new Intent(app, BroadStartAct.class);
		intent.putExtra("audioChapter", (java.io.Serializable) chapter);
		Activity activity = Robolectric.buildActivity(BroadStartAct.class, intent).setup().get();
		// BroadStartAct buys the chapter and finishes on its own; its finishing marks the end of
		// the flow.
		Phone.await(() -> activity.isFinishing());

		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("青云志异 第3集"), played);
		assertEquals(1002003, ListenTools.getCurrentChapterId());
		// stored as bought, the balance from the server's reply
		assertTrue(ListenDataAccess.hasUserRecord(app, ListenDataAccess.selectBoughtChapterRange,
				new String[] { "1002003", "3", "3", "1002", ListenTools.getQqOpenId() }));
		// One chapter at 10 coins: 1000 - 10 = 990.
		assertEquals(990, ListenTools.getVirtualMoney());
	}

	/** The player on book 1002 (chapters 3 to 8 at 10 coins), on wifi so chapters stream. */
	private MediaPlayAct openPlayer() throws Exception {
		// Every data source reports a 3000 ms track that is ready without delay, so streamed
		// chapters prepare at once on the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Phone.onWifi();
		Intent intent = new Intent(app, MediaPlayAct.class);
		intent.putExtra("bookId", "1002");
		MediaPlayAct player = Robolectric.buildActivity(MediaPlayAct.class, intent).setup().get();
		// Ready once all three pages exist and the list page has its chapter adapter, i.e. once
		// the book's chapters have arrived.
		Phone.await(() -> player.pageFragments.size() == 3 && ((MediaPlayListFragment) player.pageFragments.get(0)).chapterAdapter != null);
		return player;
	}

	/** Taps chapter n in the player's list. */
	private void tapChapter(MediaPlayAct player, int n) {
		((MediaPlayListFragment) player.pageFragments.get(0)).chapterListView.performItemClick(null, n - 1, n - 1);
		// Chapter n sits at list position n - 1, as positions start at 0. Idling then runs what
		// the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The purchase screen the player started for a result (the first-run guide it starts beside is passed over). */
	private ShadowActivity.IntentForResult buyScreen(MediaPlayAct player) throws Exception {
		// Each round drains every activity the player started for a result and keeps only purchase
		// screens, so the guide's intent cannot hide the purchase screen behind it. The wait ends
		// once one is found, and the first one is returned.
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		Phone.await(() -> {
			for (ShadowActivity.IntentForResult next; (next = shadowOf(player).getNextStartedActivityForResult()) != null;)
				if (next.intent.getComponent().getClassName().equals(BatchBuyChapterActivity.class.getName())) started.add(next);
			return !started.isEmpty();
		});
		return started.get(0);
	}

	@Test
	public void aChapterBatchIsBoughtListedAndPlayed() throws Exception {
		MediaPlayAct player = openPlayer();
		MediaPlayBookDetailFragment detail = (MediaPlayBookDetailFragment) player.pageFragments.get(1);
		// The detail page's link is handed to its WebViewClient as a tap in the page would hand
		// it, asking the player to open the batch purchase screen.
		shadowOf(detail.webView).getWebViewClient().shouldOverrideUrlLoading(detail.webView, "sendmessage://batchbuybookchapters");
		ShadowActivity.IntentForResult buy = buyScreen(player);

		// the offers from chapter 3: this chapter, the next 3 at 9/10, all the rest at 8/10; the next 3 are bought
		Activity screen = Robolectric.buildActivity(BatchBuyChapterActivity.class, buy.intent).setup().get();
		GridView offers = (GridView) screen.findViewById(R.id.batchbuy_gridview_chapters);
		assertEquals(3, offers.getAdapter().getCount());
		// Position 1 is the next-3 offer: 3 chapters at 10 coins, labelled 30 before the discount.
		offers.performItemClick(null, 1, 1);
		assertEquals("价格：30听币", ((TextView) screen.findViewById(R.id.batchbuy_text_price)).getText().toString());
		screen.findViewById(R.id.batchbuy_btn_purchase).performClick();
		Phone.await(() -> screen.isFinishing());
		// The finished screen's result is delivered to the player by hand, as the system would
		// deliver it; only then is the success toast awaited.
		shadowOf(player).receiveResult(buy.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Phone.await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		// 30 coins at 9/10 is 27, so 1000 - 27 = 973.
		assertEquals(973, ListenTools.getVirtualMoney());

		Intent records = new Intent(app, ChapterRecordActivity.class);
		records.putExtra("audioBook", player.currentBook);
		ChapterRecordActivity record = Robolectric.buildActivity(ChapterRecordActivity.class, records).setup().get();
		Phone.await(() -> record.records.size() == 3);
		// The list shows one row more than the three records.
		assertEquals(3 + 1, ((ListView) record.findViewById(R.id.chapterlist)).getAdapter().getCount());

		// Chapter 5 is among the three chapters bought, so tapping it plays the chapter.
		tapChapter(player, 5);
		Phone.await(() -> MediaControl.isPlayingOnSurface() && MediaControl.getCurrentChapter().getChapterindex() == 5);
	}

	@Test
	public void aPaidChaptersRowOpensItsPurchaseScreenAndTheBuyIsListed() throws Exception {
		MediaPlayAct player = openPlayer();
		tapChapter(player, 3);
		ShadowActivity.IntentForResult buy = buyScreen(player);

		// the batch's end chapter is looked up by index, so the screen stays open on the server's offers
		Activity screen = Robolectric.buildActivity(BatchBuyChapterActivity.class, buy.intent).setup().get();
		GridView offers = (GridView) screen.findViewById(R.id.batchbuy_gridview_chapters);
		// The offers come from the server, so the adapter may still be null at first; the wait
		// covers both the null and the count.
		Phone.await(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 3);
		offers.performItemClick(null, 0, 0);
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.batchbuy_btn_purchase).performClick();
		Phone.await(() -> screen.isFinishing());
		shadowOf(player).receiveResult(buy.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Phone.await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		// A single chapter at 10 coins: 1000 - 10 = 990.
		assertEquals(990, ListenTools.getVirtualMoney());
		Thread.sleep(1000); // the list takes one tap a second, by the wall clock
		tapChapter(player, 3);
		// The same row that opened the purchase screen now plays.
		Phone.await(() -> MediaControl.isPlayingOnSurface() && MediaControl.getCurrentChapter().getChapterindex() == 3);

		// My purchases lists the book with what was paid for it
		Activity mine = Robolectric.buildActivity(MineBuyActivity.class).setup().get();
		ListView rows = (ListView) mine.findViewById(R.id.ui_book_list);
		Phone.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		// The amount text ends with a space. The second view's text only has to have the shape
		// yyyy-MM-dd HH:mm:ss.
		assertEquals("10 听币 ", ((TextView) row.findViewById(2131165633)).getText().toString());
		assertTrue(((TextView) row.findViewById(2131165632)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void withTooFewCoinsThePurchaseIsRefusedAndRechargeOpens() throws Exception {
		// A newly registered account replaces the listener's profile for this test and holds 0
		// coins.
		signIn("newcomer", "newcomer1", true);
		assertEquals(0, ListenTools.getVirtualMoney());
		MediaPlayAct player = openPlayer();
		tapChapter(player, 3);
		ShadowActivity.IntentForResult buy = buyScreen(player);

		Activity screen = Robolectric.buildActivity(BatchBuyChapterActivity.class, buy.intent).setup().get();
		GridView offers = (GridView) screen.findViewById(R.id.batchbuy_gridview_chapters);
		Phone.await(() -> offers.getAdapter() != null);
		offers.performItemClick(null, 0, 0);
		// With 0 coins the purchase button stays disabled and recharge is offered instead; tapping
		// recharge starts RechargeActivity and closes the screen.
		assertFalse(screen.findViewById(R.id.batchbuy_btn_purchase).isEnabled());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.batchbuy_btn_recharge).getVisibility());
		screen.findViewById(R.id.batchbuy_btn_recharge).performClick();
		assertEquals(RechargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}

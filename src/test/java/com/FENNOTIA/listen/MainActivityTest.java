/*
 * Tests the home screen against a local ListenServer started before each test. One test checks
 * that each tab's intent names the right screen and that the screen resumes. Another drives the
 * back dialog's three choices: cancel, keep running and exit. The exit path swaps in a
 * SecurityManager to catch System.exit. The last test switches tabs with the bottom buttons and
 * opens the last played book from the play button. tabHost is static on MainActivity, so it is
 * read only after MainActivity is built.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.ListenTools;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import server.ListenServer;

/**
 * The home screen and its four tabs. The host's TabHost keeps the tabs' intents without starting
 * them (it has no LocalActivityManager of its own), so each tab's activity is started here from
 * the intent MainActivity gave its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ListenServer server;

	@Before
	public void setUp() throws Exception {
		server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void eachTabIsCreatedAndResumed() throws Exception {
		ShadowChoreographer.setPaused(true); // frames come as the clock moves (the book city's marquee asks on each layout)
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getWindow().getDecorView().isShown());
		// Tags and screens are paired by index.
		String[] tags = { "bookshelf", "bookstore", "mine", "setting" };
		Class<?>[] screens = { BookShelfFragmentActivity.class, BookCityActivity.class, MineActivity.class,
				SetActivity.class };
		for (int i = 0; i < tags.length; i++) {
			TabHost.TabSpec spec = shadowOf(MainActivity.tabHost).getSpecByTag(tags[i]);
			Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
			// asSubclass checks that each screen is an Activity before it is built from its tab's
			// intent.
			Activity tab = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), content).setup().get();
			assertTrue(tags[i], tab.isResumed());
		}
	}

	@Test
	public void backOffersToExitOrToKeepRunningInTheBackground() throws Exception {
		ListenTools.setGuideCode(NetConst.version_name); // not the first start: no guide over the screen
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Each back press shows the same dialog object, which is why one reference serves for all
		// three choices.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(2131165670).performClick(); // cancel
		assertFalse(dialog.isShowing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		dialog.findViewById(2131165676).performClick(); // keep running
		assertFalse(dialog.isShowing());
		// Keeping the app running goes to the home screen and posts notification 275, and the
		// activity does not finish.
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertNotNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(275));
		assertFalse(main.isFinishing());

		// exit: the screen finishes and the process ends (the host refuses System.exit and keeps its status)
		Integer[] exitStatus = { null };
		// checkPermission allows everything else, which is also what lets finally put the manager
		// back to null.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// The status is recorded before the exit is refused, so the test can read it
				// afterwards.
				exitStatus[0] = status;
				throw new SecurityException("the host keeps running");
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.findViewById(2131165671).performClick(); // exit
			assertTrue(main.isFinishing());
			assertNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(275));
			// The exit may come after the click returns, so the recorded status is awaited.
			Phone.await(() -> exitStatus[0] != null);
			assertEquals(0, (int) exitStatus[0]);
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void theTabButtonsSwitchScreensAndThePlayButtonOpensTheLastBook() throws Exception {
		ListenTools.setGuideCode(NetConst.version_name);
		AudioBook last = new AudioBook();
		last.setBookid(1003);
		last.setCurrentChapterID(1003002);
		ListenDataAccess.saveAudioBook(RuntimeEnvironment.getApplication(), last);
		AudioChapter chapter = new AudioChapter();
		chapter.setBookid(1003);
		chapter.setChapterid(1003002);
		ListenDataAccess.saveChapter(RuntimeEnvironment.getApplication(), 1003L, chapter);
		// currentbookID names the book the play button opens, and it matches the book and chapter
		// saved above.
		ListenTools.prefsEditor.putLong("currentbookID", 1003).commit();
		ListenTools.prefsEditor.putBoolean("switch", false).commit(); // flow protection off: mobile data plays
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		// The default tab is the book city.
		assertEquals("bookstore", MainActivity.tabHost.getCurrentTabTag());

		int[] buttons = { R.id.rb_tab_shelf, R.id.rb_tab_my, R.id.rb_tab_setting, R.id.rb_tab_bookcity };
		String[] tags = { "bookshelf", "mine", "setting", "bookstore" };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], MainActivity.tabHost.getCurrentTabTag());
			// The chosen tab must survive the home screen being paused and resumed.
			home.pause().resume(); // back on the home screen, the same tab
			assertEquals(tags[i], MainActivity.tabHost.getCurrentTabTag());
		}
		// the tab bar sits at the bottom, under the content
		shadowOf(Looper.getMainLooper()).idle();
		// After layout, the tab bar's bottom edge is the TabHost's full height, so it sits at the
		// bottom.
		assertEquals(MainActivity.tabHost.getHeight(), main.findViewById(R.id.main_tab_group).getBottom());

		main.findViewById(R.id.iv_fm_play).performClick();
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaPlayAct.class.getName(), player.getComponent().getClassName());
		// The started player receives the saved book, 1003, as its audioBook extra.
		assertEquals(1003, ((AudioBook) player.getSerializableExtra("audioBook")).getBookid());
	}
}

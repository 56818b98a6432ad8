package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;

import com.FENNOTIA.listen.media.net.LocalServer;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.ListenTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The home screen and its four tabs. The host's TabHost keeps the tabs' intents without starting
 * them (it has no LocalActivityManager of its own), so each tab's activity is started here from
 * the intent MainActivity gave its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void eachTabIsCreatedAndResumed() throws Exception {
		LocalServer server = new LocalServer();
		server.reply = "{}";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getWindow().getDecorView().isShown());
		String[] tags = { "bookshelf", "bookstore", "mine", "setting" };
		Class<?>[] screens = { BookShelfFragmentActivity.class, BookCityActivity.class, MineActivity.class,
				SetActivity.class };
		for (int i = 0; i < tags.length; i++) {
			TabHost.TabSpec spec = shadowOf(MainActivity.tabHost).getSpecByTag(tags[i]);
			Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
			Activity tab = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), content).setup().get();
			assertTrue(tags[i], tab.isResumed());
		}
		server.stop();
	}

	@Test
	public void backOffersToExitOrToKeepRunningInTheBackground() throws Exception {
		LocalServer server = new LocalServer();
		server.reply = "{}";
		ListenTools.setGuideCode(NetConst.version_name); // not the first start: no guide over the screen
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(2131165670).performClick(); // cancel
		assertFalse(dialog.isShowing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		dialog.findViewById(2131165676).performClick(); // keep running
		assertFalse(dialog.isShowing());
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertNotNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(275));
		assertFalse(main.isFinishing());
		server.stop();
	}
}

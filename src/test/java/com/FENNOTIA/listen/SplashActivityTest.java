/*
 * Starts the splash screen as the phone's launcher does. One test covers several launches that
 * share the app's ad database; the other starts from a database file left at schema version 1.
 * launch builds the manifest's launcher activity, and home waits for its timer and opens the home
 * screen. saved tells when the fetched ads have their images on disk.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import com.FENNOTIA.listen.dao.AdManager;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.model.Ad;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ListenServer;

/**
 * The launcher's splash shows the channel logo and, from the launch after the home screen fetched
 * them, the server's splash ads in turn; its timer opens the home screen, a tap opens the ad's target;
 * the guide shows on the first start of a version only.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void theServersAdsShowFromTheNextLaunchAndTheGuideOncePerVersion() throws Exception {
		ListenServer server = new ListenServer();
		NetConst.url_prefix = "http://127.0.0.1:" + server.start(0) + "/service/";

		SplashActivity splash = launch();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_channel_logo).getVisibility());
		// On the first launch no ads are stored yet, so only the logo shows and the ad view stays
		// invisible.
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.splashIV).getVisibility());
		MainActivity main = home(splash);
		// This is the first start of this version, so the guide shows.
		assertTrue(GuideView.getInstance().isShowing());
		// the home screen fetched the splash ads and saves their images
		AdManager ads = AdManager.getInstance(main);
		// Waits until every fetched splash ad has its image file saved.
		Phone.await(() -> saved(ads.getAdsByIdentify(Ad.IDENTIFIED_SPLASH)));

		// Later launches show the stored ads in turn: the second launch shows the first ad, the
		// third launch the next one.
		splash = launch();
		ImageView ad = splash.findViewById(R.id.splashIV);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertNotNull(ad.getDrawable());
		ad.performClick(); // the first ad: a book
		Intent book = shadowOf(splash).getNextStartedActivity();
		assertEquals(MediaPlayAct.class.getName(), book.getComponent().getClassName());
		assertEquals(1001, ((AudioBook) book.getSerializableExtra("audioBook")).getBookid());
		assertTrue(splash.isFinishing());

		splash = launch();
		splash.findViewById(R.id.splashIV).performClick(); // the next ad: a special
		Intent special = shadowOf(splash).getNextStartedActivity();
		assertEquals(WebViewLevelActivity.class.getName(), special.getComponent().getClassName());
		assertEquals(4, special.getIntExtra("level", 0));
		assertEquals("201", special.getStringExtra("publicid"));

		// A fourth start of the same version shows no guide.
		home(launch());
		assertFalse(GuideView.getInstance().isShowing());
		server.stop();
	}

	@Test
	public void anAdKeptByAnOlderVersionOfTheAppStaysAfterTheUpdate() throws Exception {
		// Before the app opens it, Ads.db is written by hand with its table, one row and version
		// 1. The row has to come through the app's opening of the file with its id and link
		// unchanged.
		SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("Ads.db", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE Ads (id INTEGER primary key,type INTEGER,link varchar(100),imgurl varchar(100),imgpath varchar(100),serialnum INTEGER,data TEXT)");
		old.execSQL("INSERT INTO Ads VALUES (7,1,'201',NULL,NULL,1,'秋日专题')");
		old.setVersion(1);
		old.close();

		SplashActivity splash = launch();
		List<Ad> ads = AdManager.getInstance(splash).getAdsByIdentify(Ad.IDENTIFIED_SPLASH);
		assertEquals(1, ads.size());
		assertEquals(7, ads.get(0).getId());
		assertEquals("201", ads.get(0).getUrl());
	}

	/** Starts the manifest's launcher activity as the phone's launcher does. */
	private static SplashActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that the manifest's launcher entry is SplashActivity.
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
	}

	/** Lets the splash timer run out and starts the screen it opens. */
	private static MainActivity home(SplashActivity splash) throws InterruptedException {
		// The splash finishes itself when its timer runs out.
		Phone.await(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/**
	 * True only when the list is non-empty and every ad's image path names an existing file. An
	 * empty list gives false, so the wait goes on until ads arrive.
	 */
	private static boolean saved(List<Ad> ads) {
		for (Ad ad : ads) {
			if (ad.getImgPath() == null || !new File(ad.getImgPath()).isFile()) return false;
		}
		return !ads.isEmpty();
	}
}

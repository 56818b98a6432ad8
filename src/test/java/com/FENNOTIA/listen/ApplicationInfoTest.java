/*
 * Robolectric tests of the app's Application class: its startup sets up the singleton, the storage
 * volume, the manifest settings, the player service and the screen receiver; its activity list
 * drops a screen once it is destroyed; and checkStorageForChapter sets downloadState from a
 * chapter's size. Each test reads the application that Robolectric builds from the manifest, so
 * onCreate has already run before the test body starts.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.receiver.ScreenOnOff;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.SdCardInfo;
import com.FENNOTIA.listen.util.StorageManager2;
import com.FENNOTIA.listen.util.StorageScanner;
import com.FENNOTIA.listen.view.MessageDialog;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Application of the manifest starts the app: storage, settings, the player service and the screen receiver. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationInfoTest {
	@Test
	public void onCreateRunsToItsEnd() {
		// The cast holds only while the manifest names ApplicationInfo; assertSame then checks
		// that getInstance hands back this same object.
		ApplicationInfo app = (ApplicationInfo) RuntimeEnvironment.getApplication();
		assertSame(app, ApplicationInfo.getInstance());

		// storage: the phone's one volume is where the app keeps its files
		SdCardInfo card = StorageManager2.getInstance().getSdCardInfo(StorageScanner.internalStorageKey);
		// The internal volume must be mounted, and its mount point must be the value that
		// AppConstants.sessionToken holds after startup.
		assertTrue(card.isMounted());
		assertEquals(card.getMountPoint(), AppConstants.sessionToken);
		// settings from the manifest
		assertEquals("99000121", NetConst.channelID);

		// the player service is started and bound
		ShadowApplication shadow = shadowOf(app);
		// getNextStartedService takes the oldest queued start, so the player service must be the
		// first service that onCreate starts.
		Intent started = shadow.getNextStartedService();
		// The started intent is matched on its component's class name.
		assertEquals(WelmezaMediaService.class.getName(), started.getComponent().getClassName());
		boolean bound = false;
		for (ServiceConnection connection : shadow.getBoundServiceConnections()) {
			// The binder class is nested in Welmeza, so it is matched by its binary name with '$'.
			// The |= keeps bound true once any connection matches.
			bound |= connection.getClass().getName().equals("com.FENNOTIA.listen.media.Welmeza$ServiceBinder");
		}
		assertTrue(bound);

		// the last step: the screen receiver that opens the lock screen
		boolean screenReceiver = false;
		for (ShadowApplication.Wrapper wrapper : shadow.getRegisteredReceivers()) {
			// The receiver type and the SCREEN_OFF action must come from the same registration for
			// the flag to be set.
			screenReceiver |= wrapper.broadcastReceiver instanceof ScreenOnOff
					&& wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF);
		}
		assertTrue(screenReceiver);
	}

	@Test
	public void aClosedScreenIsLetGoOfWhenTheNextOneOpens() {
		// With no active network, both MineBuyActivity instances start offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityController<MineBuyActivity> closed = Robolectric.buildActivity(MineBuyActivity.class).setup();
		// finish() followed by the lifecycle down to destroy plays out the back button.
		closed.get().finish(); // back
		closed.pause().stop().destroy();
		MineBuyActivity open = Robolectric.buildActivity(MineBuyActivity.class).setup().get();
		// The private activities list is read by reflection. It must hold exactly the open screen,
		// so the destroyed one has been removed and the open one is not listed twice.
		List<?> held = ReflectionHelpers.getField(ApplicationInfo.getInstance(), "activities");
		assertEquals(Collections.singletonList(open), held);
	}

	@Test
	public void aChapterThatNoStorageHoldsIsRefusedWithATip() {
		ApplicationInfo app = (ApplicationInfo) RuntimeEnvironment.getApplication();
		AudioChapter chapter = new AudioChapter();
		// 10L << 20 is 10 MiB, which fits, so downloadState stays 0.
		chapter.setFilesize(10L << 20);
		app.checkStorageForChapter(chapter, app.mainHandler);
		assertEquals(0, app.downloadState);

		// 2L << 30 is 2 GiB, more than the 1 GB free, so downloadState becomes 2.
		chapter.setFilesize(2L << 30); // the phone's card has 1 GB free
		app.checkStorageForChapter(chapter, app.mainHandler);
		assertEquals(2, app.downloadState);
		// The tip is posted through mainHandler, so the main looper must run its queue before the
		// dialog exists.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof MessageDialog && tip.isShowing());
	}
}

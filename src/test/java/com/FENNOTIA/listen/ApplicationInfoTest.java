package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;

import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.receiver.ScreenOnOff;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.SdCardInfo;
import com.FENNOTIA.listen.util.StorageManager2;
import com.FENNOTIA.listen.util.StorageScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The Application of the manifest starts the app: storage, settings, the player service and the screen receiver. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationInfoTest {
	@Test
	public void onCreateRunsToItsEnd() {
		ApplicationInfo app = (ApplicationInfo) RuntimeEnvironment.getApplication();
		assertSame(app, ApplicationInfo.getInstance());

		// storage: the phone's one volume is where the app keeps its files
		SdCardInfo card = StorageManager2.getInstance().getSdCardInfo(StorageScanner.internalStorageKey);
		assertTrue(card.isMounted());
		assertEquals(card.getMountPoint(), AppConstants.sessionToken);
		// settings from the manifest
		assertEquals("99000121", NetConst.channelID);

		// the player service is started and bound
		ShadowApplication shadow = shadowOf(app);
		Intent started = shadow.getNextStartedService();
		assertEquals(WelmezaMediaService.class.getName(), started.getComponent().getClassName());
		boolean bound = false;
		for (ServiceConnection connection : shadow.getBoundServiceConnections()) {
			bound |= connection.getClass().getName().equals("com.FENNOTIA.listen.media.Welmeza$ServiceBinder");
		}
		assertTrue(bound);

		// the last step: the screen receiver that opens the lock screen
		boolean screenReceiver = false;
		for (ShadowApplication.Wrapper wrapper : shadow.getRegisteredReceivers()) {
			screenReceiver |= wrapper.broadcastReceiver instanceof ScreenOnOff
					&& wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF);
		}
		assertTrue(screenReceiver);
	}
}

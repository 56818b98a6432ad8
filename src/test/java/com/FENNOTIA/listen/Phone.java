package com.FENNOTIA.listen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * Host setup: the emulated phone has what a phone has. For every test, one mounted storage volume
 * with free space (a new folder under target/ for each test JVM) is listed by the StorageManager before the
 * Application starts, so that ApplicationInfo finds where to keep downloads, pictures and ads;
 * and a binding to one of the manifest's services creates that service and hands its binder to
 * the app (the player services that ApplicationInfo binds), as the system does on a phone.
 */
public class Phone implements TestEnvironmentLifecyclePlugin {
	private static File card;

	@Override
	public void onSetupApplicationState() {
		// a binding creates the manifest's service and hands the app its binder
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			if (card == null) {
				card = Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "phone-storage").toFile();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ShadowStorageManager storage = Shadow.extract(Shadow.newInstanceOf(StorageManager.class));
		storage.resetStorageVolumeList();
		storage.addStorageVolume(new StorageVolumeBuilder("card", card, "card",
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		// 4 GB, 1 GB of it free
		ShadowStatFs.registerStats(card, 1 << 20, 1 << 18, 1 << 18);
	}

	/** Runs the main looper until the condition holds (requests answer on their own threads), at most 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}

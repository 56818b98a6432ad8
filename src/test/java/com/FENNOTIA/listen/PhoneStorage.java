package com.FENNOTIA.listen;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * Host setup for every test: the emulated phone has what a phone has, one mounted storage volume
 * (a new folder under target/ for each test JVM), listed by the StorageManager before the Application starts, so that
 * ApplicationInfo finds where to keep downloads, pictures and ads.
 */
public class PhoneStorage implements TestEnvironmentLifecyclePlugin {
	private static File card;

	@Override
	public void onSetupApplicationState() {
		try {
			if (card == null) {
				card = Files.createTempDirectory(Paths.get("target"), "phone-storage").toFile();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ShadowStorageManager storage = Shadow.extract(Shadow.newInstanceOf(StorageManager.class));
		storage.resetStorageVolumeList();
		storage.addStorageVolume(new StorageVolumeBuilder("card", card, "card",
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
	}
}

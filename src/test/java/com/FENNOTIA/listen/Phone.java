package com.FENNOTIA.listen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.DownloadDbManager;
import com.FENNOTIA.listen.local.music.MediaPlayControl;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.download.WelmezaDownloader;
import com.FENNOTIA.listen.media.player.WelmezaMediaPlayer;
import com.FENNOTIA.listen.util.MediaControl;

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
import org.robolectric.util.ReflectionHelpers;

/**
 * Host setup: the emulated phone has what a phone has. For every test, one mounted storage volume
 * with free space (a new folder under target/, as each test is a new phone) is listed by the
 * StorageManager before the Application starts, so that ApplicationInfo finds where to keep
 * downloads, pictures and ads; and a binding to one of the manifest's services creates that
 * service and hands its binder to the app (the player services that ApplicationInfo binds), as the
 * system does on a phone. Each test starts the app in a new process as far as the app's own
 * caches go (freshProcess).
 */
public class Phone implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		// a binding creates the manifest's service and hands the app its binder
		System.setProperty("robolectric.bindRealServices", "true");
		File card;
		try {
			card = Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "phone-storage").toFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ShadowStorageManager storage = Shadow.extract(Shadow.newInstanceOf(StorageManager.class));
		storage.resetStorageVolumeList();
		storage.addStorageVolume(new StorageVolumeBuilder("card", card, "card",
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		// 4 GB, 1 GB of it free
		ShadowStatFs.registerStats(card, 1 << 20, 1 << 18, 1 << 18);
		freshProcess();
	}

	/**
	 * The tests share one JVM, so the app's singletons outlive a test, while each test has its
	 * own Application, files and services. What a new process would not hold is dropped before
	 * the start: the last test's player service ends (the system destroys it, its progress thread
	 * stops) and is forgotten by MediaControl; the player and downloader fronts (Welmeza) with
	 * the last test's screens as listeners, the database helpers on the last test's files and the
	 * local player's controller are made again by the start.
	 */
	private static void freshProcess() {
		if (ApplicationInfo.getInstance() != null) { // a test before this one started the app
			WelmezaMediaService last = ReflectionHelpers.getStaticField(WelmezaMediaService.class, "instance");
			last.onDestroy();
			ReflectionHelpers.setStaticField(WelmezaMediaService.class, "instance", null);
			ReflectionHelpers.setStaticField(MediaControl.class, "mediaService", null);
			ReflectionHelpers.setStaticField(Welmeza.class, "instance", null);
			ReflectionHelpers.setStaticField(WelmezaMediaPlayer.class, "instance", null);
			ReflectionHelpers.setStaticField(WelmezaDownloader.class, "instance", null);
		}
		ReflectionHelpers.setStaticField(ChapterDao.class, "instance", null);
		ReflectionHelpers.setStaticField(ChapterDao.class, "dbHelper", null);
		ReflectionHelpers.setStaticField(DownloadDbManager.class, "instance", null);
		ReflectionHelpers.setStaticField(MediaPlayControl.class, "instance", null);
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

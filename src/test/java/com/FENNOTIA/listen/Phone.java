/*
 * Readies the emulated device for every Robolectric test, before that test's Application is
 * created, and gives tests two helpers. Setup turns on real service binding and replaces the last
 * test's card folder with a new one. It then lists that folder as the only mounted volume and
 * clears the app's static state in freshProcess. The static card field is the only state carried
 * from one test to the next. onWifi and await are called from inside tests, once the Application
 * exists.
 */
package com.FENNOTIA.listen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.FENNOTIA.listen.dao.AdManager;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.DownloadDbManager;
import com.FENNOTIA.listen.local.music.MediaPlayControl;
import com.FENNOTIA.listen.media.FileUtiles;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.download.DownloadTaskManager;
import com.FENNOTIA.listen.media.download.WelmezaDownloader;
import com.FENNOTIA.listen.media.player.WelmezaMediaPlayer;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.util.MediaControl;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host setup: the emulated phone has what a phone has. For every test, one storage volume with
 * free space is listed by the StorageManager and reported mounted before the Application starts,
 * so that ApplicationInfo finds where to keep downloads, pictures and ads. Like a phone's card
 * (/storage/emulated/0) it sits at a shallow place with no dot in its path, whatever the
 * checkout's path (MusicScanner skips a path with a dot or 8 or more folders deep): a new folder
 * in /tmp for each test, as each test is a new phone; the last one goes. A binding to one of the
 * manifest's services creates that service and hands its binder to the app (the player services
 * that ApplicationInfo binds), as the system does on a phone. Each test starts the app in a new
 * process as far as the app's own caches go (freshProcess).
 */
public class Phone implements TestEnvironmentLifecyclePlugin {

	/**
	 * Null until the first setup; after that, the latest test's folder, which the next setup
	 * deletes or the shutdown hook deletes at JVM exit.
	 */
	private static File card;

	@Override
	public void onSetupApplicationState() {
		// a binding creates the manifest's service and hands the app its binder
		System.setProperty("robolectric.bindRealServices", "true");
		// The hook's lambda reads the field only when the JVM exits, so it deletes whichever card
		// the last test made. Later setups delete the previous card themselves, so at most one
		// card folder is on disk.
		if (card == null) {
			Runtime.getRuntime().addShutdownHook(new Thread(() -> remove(card)));
		} else {
			remove(card);
		}
		try {
			card = Files.createTempDirectory(Paths.get("/tmp"), "phonecard").toFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ShadowStorageManager storage = Shadow.extract(Shadow.newInstanceOf(StorageManager.class));
		// Emptied first so that the only listed volume is this card and not one left by an earlier
		// test.
		storage.resetStorageVolumeList();
		storage.addStorageVolume(new StorageVolumeBuilder("card", card, "card",
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		// 4 GB, 1 GB of it free
		ShadowStatFs.registerStats(card, 1 << 20, 1 << 18, 1 << 18);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		freshProcess();
	}

	/**
	 * Deletes depth first, because File.delete fails on a folder that still has entries. listFiles
	 * is null for a plain file, which is then deleted directly. A failed delete is not reported.
	 */
	private static void remove(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			remove(files[i]);
		}
		file.delete();
	}

	/**
	 * The tests share one JVM, so the app's singletons outlive a test, while each test has its
	 * own Application, files and services. What a new process would not hold is dropped before
	 * the start: the last test's player service ends (the system destroys it, its progress thread
	 * stops) and is forgotten by MediaControl; the player and downloader fronts (Welmeza) with
	 * the last test's screens as listeners, the database helpers on the last test's files, the
	 * local player's controller and the file paths (FileUtiles) are made again by the start, and
	 * the home screen opens on its default tab.
	 */
	private static void freshProcess() {
		// The instance outlives its test in this JVM. Null means no earlier test started the app,
		// so there is no service to end.
		if (ApplicationInfo.getInstance() != null) { // a test before this one started the app
			WelmezaMediaService last = ReflectionHelpers.getStaticField(WelmezaMediaService.class, "instance");
			last.onDestroy();
			ReflectionHelpers.setStaticField(WelmezaMediaService.class, "instance", null);
			ReflectionHelpers.setStaticField(MediaControl.class, "mediaService", null);
			ReflectionHelpers.setStaticField(Welmeza.class, "instance", null);
			ReflectionHelpers.setStaticField(WelmezaMediaPlayer.class, "instance", null);
			ReflectionHelpers.setStaticField(WelmezaDownloader.class, "instance", null);
		}
		// a process that ends takes its threads along: the last test's requests and downloads end first
		// (threads waiting without end for a wake-up are left waiting)
		long until = System.currentTimeMillis() + 3000;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Joins only non-daemon threads with the default Thread-N name, other than this one.
			// Threads in an untimed WAITING state are passed over, since they would use up the
			// whole budget without ending. TIMED_WAITING threads are still joined.
			if (!t.isDaemon() && t != Thread.currentThread() && t.getName().startsWith("Thread-")
					&& t.getState() != Thread.State.WAITING) {
				try {
					// All joins share one 3 s deadline. join(0) would wait forever, so the timeout
					// never drops below 1 ms: once the deadline has passed, each remaining thread
					// gets 1 ms.
					t.join(Math.max(1, until - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					// The flag is restored, so every later join throws at once and the loop ends
					// without more waiting.
					Thread.currentThread().interrupt();
				}
			}
		}
		// Reset only after the wait, so a thread of the last test that is still finishing cannot
		// leave its objects in these fields for the new test.
		ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ChapterDao.class, "instance", null);
		ReflectionHelpers.setStaticField(ChapterDao.class, "dbHelper", null);
		ReflectionHelpers.setStaticField(DownloadDbManager.class, "instance", null);
		ReflectionHelpers.setStaticField(MediaPlayControl.class, "instance", null);
		ReflectionHelpers.setStaticField(FileUtiles.class, "instance", null);
		ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
		ReflectionHelpers.setStaticField(DownloadTaskManager.class, "_currentTaskAmount", 0);
		ReflectionHelpers.setStaticField(DownloadTaskManager.class, "tasks", new HashMap<Object, Object>());
		DownloadTaskManager.chapterlist = new ArrayList<Object>();
		WelmezaDataConst.needUserconfirm = false;
		MainActivity.currentTabIndex = 1;
	}

	/** Puts the phone on Wi-Fi, which flow protection asks for before the app streams or loads lists. */
	public static void onWifi() {
		// Needs the current test's Application. The same connected Wi-Fi info is set both as the
		// Wi-Fi entry and as the active network, so a check through either lookup sees Wi-Fi.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
	}

	/** Runs the main looper, the clock moving on, until the condition holds (requests answer on their own threads), at most 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms bound the wait at 10 s. Each round sleeps 50 ms of real time so
		// background threads can reply, then moves the paused main looper's clock 50 ms and runs
		// what fell due. A condition that is already true returns at once.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Checked once more, so a condition that turned true during the last round still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}

/*
 * Builds a small tree under the first storage volume's directory, starts the scan screen, waits
 * for its adapter and checks which folders it found. It then ticks one row and adds that folder to
 * the shelf through AudioDatabase. Of the folders made, only Books and Books/Part2 should be
 * listed: Docs holds no audio, and .hidden and welmeza are left out although they hold .mp3 files.
 */
package com.FENNOTIA.listen.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.storage.StorageManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.FENNOTIA.listen.Phone;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.AudioDatabase;
import com.FENNOTIA.listen.model.LocalAudioFolder;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local scan screen walks the device's storage volumes for audio folders and shelves the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class LocalScanAudioActivityTest {

	/**
	 * Makes the folders and an empty file, keeping a file that already exists;
	 * LocalityMusicPlayerActivityTest uses it too.
	 */
	static File file(File dir, String name) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		f.createNewFile();
		return f;
	}

	@Test
	public void scanListsAudioFoldersAndShelvesTheChecked() throws Exception {
		// the phone's storage card
		File root = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class).getStorageVolumes().get(0).getDirectory();
		File books = new File(root, "Books");
		File part = new File(books, "Part2");
		file(books, "one.mp3");
		// The upper-case extension still counts as audio; notes.txt does not.
		file(books, "TWO.MP3");
		file(books, "notes.txt");
		file(part, "three.mp3");
		file(new File(root, "Docs"), "four.txt");
		file(new File(root, ".hidden"), "five.mp3");
		file(new File(root, "welmeza"), "six.mp3");

		LocalScanAudioActivity activity = Robolectric.buildActivity(LocalScanAudioActivity.class).setup().get();
		// Waits until the adapter is set before reading folderPaths and the row count.
		Phone.await(() -> activity.folderAdapter != null);

		List<String> paths = Arrays.asList(activity.folderPaths);
		assertEquals(2, paths.size());
		assertTrue(paths.contains(books.getPath()));
		assertTrue(paths.contains(part.getPath()));
		assertEquals(2, activity.folderAdapter.getCount());

		// Checking a row's box counts it on the add button.
		int row = paths.indexOf(books.getPath());
		CheckBox box = (CheckBox) activity.folderAdapter.getView(row, null, activity.folderListView).findViewById(R.id.checkBox1);
		box.performClick();
		Button add = (Button) activity.findViewById(R.id.btnAddToShelf);
		assertEquals("加入书架(1)", add.getText().toString());

		add.performClick();
		AudioDatabase db = AudioDatabase.getInstance(activity);
		assertTrue(db.hasFolder(books.getPath()));
		assertFalse(db.hasFolder(part.getPath()));
		for (LocalAudioFolder folder : db.getAllFolders()) {
			if (folder.getFolder_path().equals(books.getPath())) {
				assertEquals("Books", folder.getDisplay_name());
				// Two counts one.mp3 and TWO.MP3; notes.txt and the track in Part2 are not
				// included.
				assertEquals(2, folder.getNum());
			}
		}
		assertEquals("加入书架(0)", add.getText().toString());
		// After adding, the label count drops back to 0 and the added row's state reads 2.
		assertEquals(2, activity.folderAdapter.getStates()[row]);
	}
}

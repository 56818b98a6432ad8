/*
 * Tests the screens that list and delete downloaded chapters. setUp saves book 603 with two
 * chapters, creates an empty file for each under MUSIC_AUDIO_PATH, and records each file's path
 * and state in ChapterDao. Each deletion test then works through the screen's buttons and the
 * dialog via confirm(), and checks both the database and the files on disk. The third test uses a
 * socket that never answers, so a download stays under way while the downloading list is open.
 */
package com.FENNOTIA.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.fragment.DownDoneFragment;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screens that manage finished downloads: one book's chapters, and My downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioBook book = new AudioBook();
	private final List<File> files = new ArrayList<File>();

	/** A book with two chapters downloaded to the phone's storage. */
	@Before
	public void setUp() throws Exception {
		// Lets work queued at application start run before the test data is written.
		shadowOf(Looper.getMainLooper()).idle();
		book.setBookid(603);
		book.setBookname("Book");
		book.setEpisodenum(2);
		ListenDataAccess.saveAudioBook(app, book);
		ArrayList<AudioChapter> chapters = new ArrayList<AudioChapter>();
		for (int i = 1; i <= 2; i++) {
			AudioChapter chapter = new AudioChapter("http://127.0.0.1/603/" + i + ".mp3");
			chapter.setBookid(603);
			chapter.setChapterid(60300 + i);
			chapter.setChapterindex(i);
			chapter.setChaptername("ch" + i);
			chapters.add(chapter);
		}
		ListenDataAccess.saveChapters(app, 603L, chapters);
		for (AudioChapter chapter : chapters) {
			// For example, chapter 60301 gets MUSIC_AUDIO_PATH + "603/603_60301.mp3".
			File file = new File(WelmezaDataConst.MUSIC_AUDIO_PATH + "603/603_" + chapter.getChapterid() + ".mp3");
			file.getParentFile().mkdirs();
			// createNewFile returns false if the file is already there, so a leftover file fails
			// setUp here.
			assertTrue(file.createNewFile());
			files.add(file);
			// Records each chapter's file path with state 2 for book 603, and then the book's
			// finished count of 2.
			ChapterDao.getInstance(app).updateDownloadState(603L, chapter.getChapterid(), file.getPath(), 2);
		}
		ChapterDao.getInstance(app).updateDownloadFinishCount(2, 603L);
	}

	private static void confirm(int button) {
		// Acts on the most recent dialog only. After pressing the button, it runs the main looper
		// so that work posted by the click completes before any assertions.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aBooksChaptersAreSelectedAndDeleted() {
		Intent intent = new Intent(app, DownListShowAct.class);
		intent.putExtra("book", book);
		DownListShowAct activity = Robolectric.buildActivity(DownListShowAct.class, intent).setup().get();
		// Both chapters saved in setUp must be listed.
		assertEquals(2, activity.adapter.getCount());

		// Edit mode, select all, then delete, in that order. The looper runs after select-all so
		// the selection is in place before delete reads it.
		activity.findViewById(R.id.button_right).performClick();
		activity.findViewById(R.id.selectalllayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.deletelayout).performClick();
		confirm(R.id.dialog_text_ok);

		// Deletion must clear the database rows, remove both files and close the screen.
		assertEquals(0, ListenDataAccess.getDownloadedChaptersByBook(app, 603L).size());
		assertFalse(files.get(0).exists());
		assertFalse(files.get(1).exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void myDownloadsDeletesEveryFinishedBook() {
		MyDownAct activity = Robolectric.buildActivity(MyDownAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		boolean listed = false;
		// downloadedList is static on DownDoneFragment, and book 603 must be among its entries.
		for (Object finished : DownDoneFragment.downloadedList)
			listed |= ((AudioBook) finished).getBookid() == 603;
		assertTrue(listed);

		// Both edit buttons are static fields. The second one, on the finished-list fragment, is
		// what raises the confirm dialog.
		MyDownAct.editButton.performClick();
		DownDoneFragment.editButton.performClick();
		confirm(R.id.alert_btn_ok);

		// The adapter is emptied along with the rows and the files.
		assertEquals(0, DownDoneFragment.adapter.getCount());
		assertEquals(0, ListenDataAccess.getDownloadedChaptersByBook(app, 603L).size());
		assertFalse(files.get(0).exists());
	}

	@Test
	public void theDownloadingListShowsAChapterQueuedWhileItIsOpen() throws Exception {
		AudioBook queued = new AudioBook();
		queued.setBookid(604);
		queued.setBookname("Queued");
		queued.setAuthor("author");
		queued.setBroadcaster("reader");
		ListenDataAccess.saveAudioBook(app, queued);
		try (ServerSocket silent = new ServerSocket(0)) { // never answers, so the first download stays under way
			AudioChapter[] chapters = new AudioChapter[2];
			for (int i = 0; i < 2; i++) {
				chapters[i] = new AudioChapter("http://127.0.0.1:" + silent.getLocalPort() + "/604/" + (i + 1) + ".mp3");
				chapters[i].setBookid(604);
				chapters[i].setChapterid(60401 + i);
				chapters[i].setChaptername("ch" + (i + 1));
			}
			// The first chapter is queued before the list is open, and its download hangs on the
			// silent socket.
			Welmeza.DownloadManager.addDownload(chapters[0], null);
			Robolectric.buildActivity(MainActivity.class).setup();
			BookShelfFragmentActivity shelf = Robolectric.buildActivity(BookShelfFragmentActivity.class).setup().get();
			shelf.findViewById(R.id.rb_downloading).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			// The second chapter is queued while the downloading list is showing, which is the
			// case under test.
			Welmeza.DownloadManager.addDownload(chapters[1], null);
			// Pausing all and running the looper lets the list redraw before its rows are read.
			shelf.findViewById(R.id.btn_pause_all).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			ListView list = shelf.findViewById(R.id.list);
			// The second child row must be the chapter queued while the list was open.
			assertEquals("ch2", ((TextView) list.getChildAt(1).findViewById(R.id.chapterlist_item_title)).getText().toString());
		}
	}
}

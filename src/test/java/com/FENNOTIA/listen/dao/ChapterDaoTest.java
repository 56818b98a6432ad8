/*
 * Tests ChapterDao on the app's SQLite database welmezaInfo, covering schema upgrades from older
 * versions, chapter paging, download state, finish counts, listening positions, the collection
 * flag and bought chapters. The helpers build books whose chapters have ids bookId * 100 + index.
 * Each test takes the DAO singleton in setUp. The upgrade test clears the static singleton fields
 * by reflection so that the next getInstance reopens the rewritten file.
 */
package com.FENNOTIA.listen.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** ChapterDao on its own SQLite database, as the shelf, the player and the downloads use it. */
@RunWith(RobolectricTestRunner.class)
public class ChapterDaoTest {
	private ChapterDao dao;

	@Before
	public void setUp() {
		// ChapterDao.getInstance returns the singleton, so every test shares one database file.
		dao = ChapterDao.getInstance(RuntimeEnvironment.getApplication());
	}

	private static AudioChapter chapter(long bookId, long id, long index) {
		AudioChapter c = new AudioChapter();
		c.setBookid(bookId);
		c.setChapterid(id);
		c.setChapterindex(index);
		c.setChaptername("chapter " + index);
		c.setChapterurl("http://127.0.0.1/" + bookId + "/" + id + ".mp3");
		return c;
	}

	private AudioBook saveBookWithChapters(long bookId, int count) {
		AudioBook book = new AudioBook();
		book.setBookid(bookId);
		book.setBookname("book " + bookId);
		// saveBook returns null for a book not yet stored.
		assertNull(dao.saveBook(book));
		List list = new ArrayList();
		// Chapters are added from the highest index down, so any ordering in the results comes
		// from the queries, not from insertion. Book 11 with 3 chapters gives 1103, 1102, 1101.
		for (int i = count; i >= 1; i--) {
			list.add(chapter(bookId, bookId * 100 + i, i));
		}
		dao.saveChapters(bookId, list);
		return book;
	}

	@Test
	public void aDatabaseKeptByAnOlderVersionOfTheAppOpensWithTheColumnsOfANewOne() {
		Context app = RuntimeEnvironment.getApplication();
		// fresh holds the columns of a database created at the current version.
		Map<String, Set<String>> fresh = columns(new DownloadDbHelper(app).getWritableDatabase());
		// the columns that versions 4 to 11 added
		String[][] added = { { "book.virtualbookprice", "book.vipvirtualbookprice", "user.virtualOrder", "user.virtualSumitOk" },
				{ "book.opertype" },
				{ "user.startIndex", "user.endIndex", "user.batchtag", "user.removechapter", "chapter.virtualchapterprice" },
				{ "user.chapternum" }, { "book.vipvirtualchapterprice" }, { "chapter.virtualdiscountchapterprice" },
				{ "book.downfinishdate" }, { "chapter.chapterauthor", "chapter.chapterBroadcast", "chapter.paystatus" } };
		// For old version v, the columns of groups v-3 onward are dropped, i.e. those added after
		// v. Version 10 drops only chapterauthor, chapterBroadcast and paystatus; version 3 drops
		// every group.
		for (int version = 3; version <= 10; version++) {
			SQLiteDatabase old = new DownloadDbHelper(app).getWritableDatabase();
			for (int i = version - 3; i < added.length; i++) {
				for (String column : added[i]) {
					// "book.opertype" becomes "ALTER TABLE book DROP COLUMN opertype", which needs
					// an SQLite with DROP COLUMN.
					old.execSQL("ALTER TABLE " + column.replace(".", " DROP COLUMN "));
				}
			}
			// The file's user_version is set back so the helper sees an old database and upgrades
			// it.
			old.setVersion(version);
			old.close();

			// Without clearing both static fields, getInstance would reuse the helper already open
			// on the file and skip the upgrade.
			ReflectionHelpers.setStaticField(ChapterDao.class, "instance", null);
			ReflectionHelpers.setStaticField(ChapterDao.class, "dbHelper", null);
			dao = ChapterDao.getInstance(app);
			// A book and a chapter are written through the reopened DAO.
			saveBookWithChapters(31, 1);
			// The file is opened directly by path with flags 0 (read-write). The message names the
			// version that failed.
			assertEquals("from version " + version, fresh, columns(SQLiteDatabase.openDatabase(app.getDatabasePath("welmezaInfo").getPath(), null, 0)));
			// Closing and deleting the file lets the next version start from a fresh database.
			dao.closeDatabase();
			app.deleteDatabase("welmezaInfo");
		}
	}

	/** The column names of the chapter, book and user tables; the database is closed after. */
	private static Map<String, Set<String>> columns(SQLiteDatabase db) {
		Map<String, Set<String>> columns = new HashMap<>();
		for (String table : new String[] { "chapter", "book", "user" }) {
			Set<String> names = new HashSet<>();
			try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
				while (c.moveToNext()) {
					names.add(c.getString(1));
				}
			}
			columns.put(table, names);
		}
		// The database passed in is closed here, so callers must not use it again.
		db.close();
		return columns;
	}

	@Test
	public void savedBookAndChaptersListByBookInIndexOrderAndCount() {
		saveBookWithChapters(11, 3);

		// limit 2 returns indexes 1 and 2 out of three, in ascending order.
		List page = dao.queryChaptersByBookAndFlag("select * from chapter where bookID=? order by chapterIndex asc limit ?", 11L, 2);
		assertEquals(2, page.size());
		assertEquals(1, ((AudioChapter) page.get(0)).getChapterindex());
		assertEquals("chapter 2", ((AudioChapter) page.get(1)).getChaptername());
		assertEquals(3, dao.countRows("select * from chapter where bookID=11"));
		// A book with no chapters counts 0 rows.
		assertEquals(0, dao.countRows("select * from chapter where bookID=12"));
		// A book saved again returns the row stored before.
		AudioBook again = new AudioBook();
		again.setBookid(11);
		// Saving an id that is already stored returns the earlier row, hence "book 11" though
		// again has no name.
		assertEquals("book 11", dao.saveBook(again).getBookname());
	}

	@Test
	public void downloadStateFollowsMarkAndReset() {
		saveBookWithChapters(21, 2);
		// Chapter 2101 is index 1 of book 21.
		AudioChapter first = dao.getChapter(21L, 2101L);
		assertNull(dao.getDownloadedChapter(21L, 2101L));
		// With nothing pending, getUnfinishedChapters returns null, not an empty array.
		assertNull(dao.getUnfinishedChapters());

		// Flag 1, set by URL, makes the chapter count as unfinished.
		dao.updateDownloadFlagByUrl(first.getChapterurl(), 1);
		assertEquals(1, dao.getUnfinishedChapters().length);

		// State 2 with a path marks the download as finished, so it leaves the unfinished list.
		dao.updateDownloadState(21L, 2101L, "/sdcard/21/21_2101.mp3", 2);
		assertEquals("/sdcard/21/21_2101.mp3", dao.getDownloadedChapter(21L, 2101L).getFilePath());
		assertEquals("/sdcard/21/21_2101.mp3", dao.getFilePathByUrl(first));
		assertNull(dao.getUnfinishedChapters());

		dao.resetDownloadByUrl(first.getChapterurl());
		assertEquals(0, dao.getDownloadFlagByUrl(first.getChapterurl()));
		// After a reset the path reads as "", not null.
		assertEquals("", dao.getFilePathByUrl(first));
	}

	@Test
	public void finishedDownloadsCountPerBookAndListFinishedBooks() {
		saveBookWithChapters(31, 1);
		saveBookWithChapters(32, 1);
		// Each call adds one, so two calls give 2, and book 32 stays 0.
		dao.incrementDownloadFinishCount(31L);
		dao.incrementDownloadFinishCount(31L);

		assertEquals(2, dao.getDownloadFinishCount(31L));
		assertEquals(0, dao.getDownloadFinishCount(32L));
		List books = dao.queryBooks("select * from book where downloadFinishCount>0 order by downfinishdate desc");
		assertEquals(1, books.size());
		assertEquals(31, ((AudioBook) books.get(0)).getBookid());
	}

	@Test
	public void listenTimeKeepsOneResumePositionPerBook() {
		saveBookWithChapters(41, 2);
		dao.updateListenTime(41L, 4101L, 120L);
		dao.updateListenTime(41L, 4102L, 30L);

		// Saving 4102's time wiped 4101's, so a book keeps one resume position.
		assertEquals(0, dao.getListenTime(41L, 4101L));
		assertEquals(30, dao.getListenTime(41L, 4102L));
		dao.updateCurrentChapterId(41L, 4102L);
		assertEquals(Long.valueOf(4102), dao.getCurrentChapterId(41L));
	}

	@Test
	public void collectedBooksAreListedByFlag() {
		saveBookWithChapters(51, 1);
		// A new book starts with collect flag 0.
		assertEquals(0, dao.getCollectFlag(51L));
		dao.updateCollectFlag(51L, 1, false);

		assertEquals(1, dao.getCollectFlag(51L));
		List shelf = dao.getBooksByCollectFlag(1);
		assertEquals(1, shelf.size());
		assertEquals(51, ((AudioBook) shelf.get(0)).getBookid());
	}

	@Test
	public void boughtChaptersJoinSingleAndBatchRows() {
		// Rows go straight into the user table. chapternum holds one chapter number or a comma
		// list, and batchtag tells the two apart.
		String insert = "insert into user(bookID,openID,buyFlag,batchtag,chapternum) values(?,?,?,?,?)";
		dao.execSql(insert, new Object[] {61, "u1", 2, 0, "3"});
		dao.execSql(insert, new Object[] {61, "u1", 2, 1, "5,6"});
		// buyFlag 1 does not count as bought, so chapter 7 is excluded.
		dao.execSql(insert, new Object[] {61, "u1", 1, 1, "7"});
		// The u2 row belongs to another user and never appears in u1's results.
		dao.execSql(insert, new Object[] {61, "u2", 2, 1, "8"});

		// Only u1's buyFlag 2 rows, single and batch, are joined: "3" and "5,6" give "3,5,6".
		assertEquals("3,5,6", dao.getBoughtChapterNums(new String[] {"61", "u1"}));
		// Bought chapters are matched by chapter index: 6 is in u1's list and 7 is not.
		assertTrue(dao.hasBoughtChapter(chapter(61, 6106, 6), "u1"));
		assertFalse(dao.hasBoughtChapter(chapter(61, 6107, 7), "u1"));
		assertTrue(dao.queryExists("select * from user where bookID=? and openID=? and buyFlag=2", new String[] {"61", "u2"}));
		dao.clearUsers();
		// After clearUsers the list is "", not null.
		assertEquals("", dao.getBoughtChapterNums(new String[] {"61", "u1"}));
	}
}

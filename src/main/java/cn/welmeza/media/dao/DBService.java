/*
 * Keeps the local SQLite records for audiobooks, their chapters and the user's purchase rows, all
 * behind one shared instance that getInstance creates. Every instance method is synchronized on
 * that instance, asks the static DBHelper for a database, runs one or a few statements and closes
 * the database before returning, most of them in a finally block. Reads turn cursor rows into
 * AudioBook, AudioChapter or User through setDataFromCursor, and inserts fill ContentValues
 * through setContentValues. A chapter's download progress lives in chapter.downloadFlag: 2 counts
 * as downloaded, 0 as not started, and any other value as in progress. getInstance must run before
 * any other call, because it is the only place daHelper is set.
 */
package cn.welmeza.media.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import b.a.a.b_2;
import b.a.a.c_2;

import cn.welmeza.data.model.AudioBook;
import cn.welmeza.data.model.AudioChapter;
import cn.welmeza.data.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DBService {
	/**
	 * Built lazily on the first getInstance call and handed back on every later call.
	 */
	private static DBService instance = null;
	/**
	 * Static, so every method shares one helper. Each method opens its database through this
	 * helper and closes it again, so no connection stays open between calls.
	 */
	private static DBHelper daHelper = null;
	
	/**
	 * Set once in getInstance from the caller's context. getDownloadRange, insertDownload,
	 * updateDownload, removeDownload and removeDownloadFinishedClear pass their work straight to
	 * it.
	 */
	private b_2 db_downloadmanager = null;
	
	private DBService() {
	}
	
	/**
	 * Runs the caller's SQL with openID as its only bind argument and returns the downloadFlag
	 * column of the first row. It returns 0 when no row matches, so the SQL must select a column
	 * with that exact name.
	 */
	public synchronized int checkUserExist(String sql, String openID){
		SQLiteDatabase db = daHelper.getReadableDatabase();
		int downloadFlag = 0;
		Cursor cursor = null;
		try {
			
			
			cursor = db.rawQuery(sql, new String[]{openID});
			if (cursor.moveToNext()) {
				downloadFlag =  cursor.getInt(cursor.getColumnIndex("downloadFlag"));
				cursor.close();
				return downloadFlag;
			}
			cursor.close();
			return downloadFlag;
		} 
		finally {
			db.close();
		}
	}
	/**
	 * Executes whatever statement the caller passes, binding args in order. The statement's
	 * placeholder count must equal args.length.
	 */
	public synchronized void updateUserDownLoadFlag(String sql, Object[] args){
		SQLiteDatabase db = daHelper.getReadableDatabase();
		try {
			db.execSQL(sql, args);
		} 
		finally {
			db.close();
		}
	}
	/**
	 * Looks only at batch purchase rows (buyFlag 2, batchtag 1) for this book and openID. Each
	 * row's chapternum is a comma-separated list of chapter indexes. For example, a row holding
	 * "4,5,6" makes chapter index 5 playable, so the method returns true. With no matching entry
	 * it returns false.
	 */
	public synchronized boolean checkUserPayChapterCanPlay(AudioChapter chapter,String openID){
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select chapternum from user where bookID=? and openID =? and buyFlag=2 and batchtag=1 ",
					new String[]{ ""+chapter.getBookid(),openID});
			while(cursor.moveToNext()){
				String chapTers = cursor.getString(cursor.getColumnIndex("chapternum"));
				// A null list on any row ends the whole scan, not only this row, so rows after it
				// are never checked and the result is false.
				if(chapTers ==null)break;
				String[] chapterIDs=chapTers.split(",");
				for(String chapterID :  chapterIDs){
					if(chapterID.equals(chapter.getChapterindex()+""))return true;
				}
			}
			return false;
		} 
		finally {
			if(cursor != null){cursor.close();}
		}
	}
	/**
	 * The SQL receives four bind arguments in this order: bookID, chapternum, chapternum, openID.
	 * Only the first result row is examined.
	 */
	public synchronized boolean checkBatchapterSubmitBy(String sql,String bookID, String chapternum, String openID){
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[]{bookID,chapternum,chapternum, openID});
			if (cursor != null) {
				if(cursor.moveToNext()){
					String chapternums = cursor.getString(cursor.getColumnIndex("chapternum"));
					int batchtag = cursor.getInt(cursor.getColumnIndex("batchtag"));
					
					// When the first row is a non-batch row with no real chapter list (null, empty
					// or "0"), the placeholder user rows for this book and openID with chapternum
					// 0 are deleted before the answer is worked out.
					if(batchtag == 0 &&(chapternums == null || chapternums.equals("") || chapternums.equals("0") )){
						db.delete("user", "bookID=? and openID=? and chapternum=0", new String[]{bookID,openID});
					}
					// The match uses indexOf on the stored string. For example, chapternum "5" is
					// found inside "4,5,6" and the method returns true.
					if(chapternums != null && !chapternums.equals("") && chapternums.indexOf(chapternum)!=-1){
						return true;
					}
				}
				return false;
			}
			return false;
		} 
		finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}
	/**
	 * Walks the list in order and returns the first chapter that no purchased user row covers. A
	 * row covers a chapter either by the same chapterID or by a startIndex..endIndex range that
	 * holds the chapter index; a row with range 1..10 covers index 7. It returns null when every
	 * chapter is covered or the list is empty. Elements are cast to AudioChapter.
	 */
	public synchronized AudioChapter checkUserSubmitByStart(List list) {

		SQLiteDatabase db = daHelper.getReadableDatabase();
		
		try {
			
			for (int i = 0; i < list.size(); i++) {
				AudioChapter chapter = (AudioChapter)list.get(i);
				Cursor cursor = db.rawQuery("select * from user where (chapterID=? or (startIndex<=? and endIndex>=?)) and bookID=? and openID=? and buyFlag=2", 
						new String[]{""+chapter.getChapterid(),
									""+chapter.getChapterindex(), 
									""+chapter.getChapterindex(), 
									""+chapter.getBookid(), 
									b.b.b_2.h});
				
				// A chapter with no covering row ends the search right away and is the result.
				if (cursor != null) {
					if (!cursor.moveToNext()) {
						return chapter;
					}
					else{
						cursor.close();
					}
				}
				
			}
			
			return null;
		} 
		finally {
			db.close();
		}
		
	}
	
	/**
	 * params must be {bookID, openID}. Joins the chapternum values of every purchased row with
	 * commas and skips null or empty values. For example, a batch row "1,2" followed by a single
	 * row "5" gives "1,2,5". With no usable rows it returns the empty string.
	 */
	public synchronized String checkUserPayChapterBy(String[] params){
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			
			cursor = db.rawQuery("select * from user where bookID=? and openID=? and buyFlag=2", params);
			
			StringBuffer chapters = new StringBuffer();
			
			while(cursor.moveToNext()){
				
				int tag = cursor.getInt(cursor.getColumnIndex("batchtag"));
				if(tag == 0){
					
					String  chapternum = cursor.getString(cursor.getColumnIndex("chapternum"));
					
					if(chapternum ==null  || chapternum.equals("")){
						continue;
					}
					// A non-batch row leaves out its comma only when it is the cursor's last row.
					// When the last row is skipped or is a batch row, a trailing comma remains,
					// and the check below removes it.
					if(cursor.isLast()){
						chapters.append(chapternum);
					}
					else{
						chapters.append(chapternum + ",");
					}
				}else if(tag == 1){
					
					String  chapternum = cursor.getString(cursor.getColumnIndex("chapternum"));
					if(chapternum ==null  || chapternum.equals("")){
						continue;
					}
					
					chapters.append(chapternum + ",");
				}
			}
			
			String num = chapters.toString();
			
			// At most one trailing comma can remain here, because each append adds at most one.
			if (num.endsWith(",")) {
				num = num.substring(0, num.length()-1);
			}
			
			return num;
		} 
		finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		
	}
	/**
	 * Returns null when no book row has this id; otherwise it returns the stored summary, which
	 * may itself be null.
	 */
	public synchronized String getBookSummary(Long bookID){
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		
		String bookSummary = null;
		try {
			cursor = db.rawQuery("select bookSummary from book where bookID=?", new String[]{""+bookID});
			if (cursor.moveToNext()) {
				String summary = cursor.getString(cursor.getColumnIndex("bookSummary"));
				return summary;
			}
			
			return bookSummary;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	/**
	 * Clears every row of the user table, for every openID.
	 */
	public synchronized void deleteUser(){
		SQLiteDatabase db = daHelper.getReadableDatabase();
		try {
			db.execSQL("delete from user");
		}
		finally {
			db.close();
		}
	}
	/**
	 * Despite its name, this runs any statement the caller supplies, with obj as its bind
	 * arguments.
	 */
	public synchronized void  insertUserDataBy(String sql,Object[] obj){
		SQLiteDatabase db = daHelper.getReadableDatabase();
		try {
			 db.execSQL(sql,obj);
		}
		finally {
			db.close();
		}
	}
	/**
	 * The long usedTime is spliced into the SQL text as a number, while url is bound. Every
	 * chapter row with that url is updated. It returns true whenever execSQL does not throw.
	 */
	public synchronized boolean setChapterUsedTime(String url, long usedTime) {
		
		SQLiteDatabase db = daHelper.getWritableDatabase();
		db.execSQL("update chapter set downloadTime = " + usedTime + " where downloadChapterUrl = ?", new Object[]{""+url});
		
		db.close();
		
		return true;
	}
	/**
	 * Same pattern as setChapterUsedTime, but writes downloadFlag. getDownloadState and
	 * isDownloaded read this column back.
	 */
	public synchronized boolean SetChapterDownloadState(String url, int downloadFlag) {
		
		SQLiteDatabase db = daHelper.getWritableDatabase();
		db.execSQL("update chapter set downloadFlag = " + downloadFlag + " where downloadChapterUrl = ?", new Object[]{""+url});
		
		db.close();
		
		return true;
	}
	
	
	
	
	/**
	 * Runs SQL with no bind arguments and turns each row into an AudioBook. The SQL must select
	 * the book columns that setDataFromCursor reads.
	 */
	public synchronized ArrayList selectAllDownFinish(String sql) {
		
		Cursor cursor = null;
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		
		try {
			cursor = db.rawQuery(sql, null);
			
			ArrayList<AudioBook> books = new ArrayList<AudioBook>();
			
			while (cursor.moveToNext()) {
				AudioBook book = new AudioBook();
				book.setDataFromCursor(cursor);
				books.add(book);
			}
			
			return books;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Returns the number of rows the caller's SQL produces; no row data is read.
	 */
	public synchronized int selectAllDownFinishCount(String sql) {
		
		Cursor cursor = null;
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		
		try {
			cursor = db.rawQuery(sql, null);
			
			return cursor.getCount();
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Returns true as soon as the SQL yields at least one row.
	 */
	public synchronized boolean selectDownFinishSize(String sql) {
		
		Cursor cursor = null;
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		
		try {
			cursor = db.rawQuery(sql, null);
			
			if (cursor.moveToNext()) {
				return true;
			}
			else
				return false;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Returns up to lineSize grade-3 chapters of the book, starting at chapterIndex, in ascending
	 * index order. Chapters that appear in user rows with virtualSumitOk 2 for the user id in
	 * b.b.b_2.g are left out. For example, chapterIndex 10 with lineSize 5 gives indexes 10 to 14
	 * when those exist and none are excluded. The user id is concatenated into the SQL text, not
	 * bound.
	 */
	public synchronized ArrayList selectAllChapterBuy(Long bookID, int lineSize, long chapterIndex) 
	{
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where bookID=? and grade=3 and chapterIndex>=? and chapterID not in(select chapterID from user where virtualSumitOk=2 and userID="+b.b.b_2.g+") order by chapterIndex limit ?", 
					new String[]{""+bookID,""+chapterIndex,""+lineSize});
			
			ArrayList<AudioChapter> chapters = new ArrayList<AudioChapter>();
			
			while (cursor.moveToNext()) {
				AudioChapter chapter = new AudioChapter();
				chapter.setDataFromCursor(cursor);
				chapters.add(chapter);
			}
			return chapters;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	
	/**
	 * An existence test: it returns true when the caller's SQL with params returns any row.
	 */
	public synchronized boolean checkUserSubmitBy(String sql, String[] params) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			
			cursor = db.rawQuery(sql, params);
			
			if (cursor == null) {
				return false;
			}
			
			if (cursor.moveToNext()) {
				return true;
			}
			
			
			return false;
		} 
		finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}
	
	/**
	 * The SQL must have no placeholders, because an empty argument array is bound. Each row
	 * becomes a User.
	 */
	public synchronized ArrayList checkUserSubmit(String sql) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		
		try {
			Cursor cursor = db.rawQuery(sql, new String[]{});
			
			ArrayList<User> users = new ArrayList<User>();
			
			while (cursor.moveToNext()) {
				User user = new User();
				user.setDataFromCursor(cursor);
				
				users.add(user);
			}
			
			if (cursor != null) {
				cursor.close();
			}
			
			return users;
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * Reads the integer column named "submit" from the first row and returns 0 when nothing
	 * matches, so the SQL must select that column.
	 */
	public synchronized int checkUserSubmitValue(String sql, String[] params) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		
		try {
			Cursor cursor = db.rawQuery(sql, params);
			if (cursor.moveToNext()) {
				int result = cursor.getInt(cursor.getColumnIndex("submit"));
				cursor.close();
				return result;
			}
			cursor.close();
			return 0;
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * flag names the column to read, and param is the SQL's single bind argument. It returns 0
	 * when no row matches.
	 */
	public synchronized int checkPlayOnlineOrOffline(String sql, String param, String flag) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		
		try {
			Cursor cursor = db.rawQuery(sql, new String[]{param});
			if (cursor.moveToNext()) {
				int result = cursor.getInt(cursor.getColumnIndex(flag));
				
				return result;
			}
			
			return 0;
		} 
		finally {
			db.close();
		}
	}	
	
	/**
	 * Returns the chapters whose downloadFlag is neither 0 nor 2, that is, those in progress. It
	 * returns null rather than an empty array when there are none.
	 */
	public synchronized AudioChapter[] getDownloadingChapterList() 
	{
		AudioChapter[] audioList = null;
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where downloadFlag <> 2 and downloadFlag <> 0", null);
			// The cursor's row count fixes the array length, and rows fill the array in cursor
			// order.
			int num = cursor.getCount();
			if (num == 0) {
				return null;
			}
			
			audioList = new AudioChapter[num];
			int i = 0;
			while (cursor.moveToNext()) {
				audioList[i] = new AudioChapter();
				audioList[i].setDataFromCursor(cursor);
				i++;
			}
			
			return audioList;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Calls getDownloadState. Java monitors are re-entrant, so this nested synchronized call on
	 * the same instance does not block. Only state 2 counts as downloaded.
	 */
	public synchronized boolean isDownloaded(String url) {
		
		if (getDownloadState(url) == 2) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reads filePath only for a finished (downloadFlag 2) row with the chapter's url. It returns
	 * "" when there is none, and may return null if the stored column is null.
	 */
	public synchronized String getLocalFilePath(AudioChapter chapter) 
	{
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		String filePath = "";
		try {
			
			cursor = db.query("chapter", null, "downloadChapterUrl=? and downloadFlag=2", new String[]{chapter.getChapterurl()}, null, null, null);
			if (cursor.moveToNext()) {
				String temp = cursor.getString(cursor.getColumnIndex("filePath"));
				
				filePath = temp;
			}
			return filePath;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Creates the instance and daHelper separately, each only when still null. DBHelper receives
	 * the application context, while b_2.a receives the context exactly as passed.
	 */
	public static DBService getInstance(Context context) {
		
		if (instance == null) {
			instance = new DBService();
			instance.db_downloadmanager = b_2.a(context);
		}
		
		if (daHelper == null) {
			daHelper = new DBHelper(context.getApplicationContext());
		}
		
		return instance;
	}
	
	/**
	 * Adds the book when no row has its id. Otherwise, when the stored collectFlag is 0, it sets
	 * the flag to 1 through updateBookCollectStatus's non-insert path. A missing book row also
	 * reports 0.
	 */
	public synchronized void insertPresetBook(AudioBook book) {
		
		// The presence check opens and closes its own database, and only then is a writable one
		// opened for the insert.
		AudioBook ab = selectOneBookByBookID("select * from book where bookID=?", book.getBookid());
		if (ab == null) {
			SQLiteDatabase db = daHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			book.setContentValues(values);
			
			db.insert("book", null, values);
			db.close();
		}
		else
		{
			int flag = checkBookCollectStatus(book.getBookid());
			if (flag == 0)
			{
				updateBookCollectStatus(book.getBookid(), 1, false);
			}
		}
	}
	
	/**
	 * Returns the book as it was stored before the call, or null when this call inserted it. For
	 * an existing book only opertype, the two virtual prices and, for charge type 3, account are
	 * refreshed. For example, episodenum 40 is stored as account 40, which
	 * selectChapterCountFromBook then returns.
	 */
	public synchronized AudioBook insertOneBook(AudioBook book) {
		AudioBook ab = selectOneBookByBookID("select * from book where bookID=?", book.getBookid());
		if (ab == null) {
			SQLiteDatabase db = daHelper.getWritableDatabase();
			Calendar.getInstance().getTimeInMillis();
			
			ContentValues values = new ContentValues();
			book.setContentValues(values);
			
			db.insert("book", null, values);
			db.close();
			
		}
		else
		{
			SQLiteDatabase db = daHelper.getWritableDatabase();
			ContentValues values = new ContentValues();			
			values.put("opertype", book.getOpertype());
			values.put("virtualbookprice", book.getVirtualbookprice());
			values.put("vipvirtualbookprice", book.getVipdisvtualbookprice());
			if(book.getChargtype()==3){
				values.put("account", book.getEpisodenum());
			}
			db.update("book",  values,  "BookID=?", new String[]{""+book.getBookid()});
			db.close();
		}
		return ab;
	}
	
	/**
	 * Adds a user row only when no row has this openID yet, so a repeat openID leaves the existing
	 * row and its userName unchanged.
	 */
	public synchronized void insertUserData(String userID, String openID, String userName) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		try{
			Cursor cursor = db.rawQuery("select * from user where openID=?", 
					new String[]{openID});
			if (!cursor.moveToNext()) {
				db.execSQL("insert into user(userID,openID,userName) values(?,?,?)", 
					new Object[]{userID, openID, userName});
			}
			
			cursor.close();
		} finally {
			db.close();
		}
	}
	
	
	/**
	 * Insert-only: when a row with this book id already exists, it is left untouched and the given
	 * book's newer values are dropped.
	 */
	public synchronized void insertFindBook(AudioBook book) {
		if (selectOneBookByBookID("select * from book where bookID=?", book.getBookid()) == null) 
		{
			SQLiteDatabase db = daHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			book.setContentValues(values);
			
			db.insert("book", null, values);
			db.close();
		}
	}
	/**
	 * Returns true when any user row has this openID.
	 */
	public synchronized boolean checkUser(String openID) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select * from user where openID=?", new String[]{openID});
			if (cursor.moveToNext()) {
				cursor.close();
				return true;
			}
			cursor.close();			
			return false;
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * The false return happens inside the try block, so the finally block still closes the cursor
	 * and database before it takes effect. It reaches true only after a row was found.
	 */
	public synchronized boolean checkBook(Long bookid) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from book where bookID=?", new String[]{bookid+""});
			if (!cursor.moveToNext()) {
				return false;
			}
		} 
		finally {
			cursor.close();
			db.close();
		}
		return true;
	}
	
	/**
	 * checkBookCollect sorts by date in descending order, so with insert true the most recent
	 * collect is listed first. Each call that completes returns false.
	 */
	public synchronized boolean updateBookCollectStatus(Long bookid, int state, boolean insert) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		
		try {
			if (insert) {
				db.execSQL("update book set collectFlag=?,date=?  where bookID=?", new String[]{""+state, ""+System.currentTimeMillis(), ""+bookid} );
			}
			else
			{
				// a negative date puts the book behind the ones collected by the user
				long date = -System.currentTimeMillis();
				db.execSQL("update book set collectFlag=?,date=?  where bookID=?", new String[]{""+state, ""+date, ""+bookid});
			}
			
		} finally {
			db.close();
		}
		
		return false;
	}
	
	/**
	 * Returns 0 both for an uncollected book and for a missing book row. insertPresetBook depends
	 * on this.
	 */
	public synchronized int checkBookCollectStatus(Long bookid) {

		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select collectFlag from book where bookID=?", new String[]{""+bookid});
			if (cursor.moveToNext()) {
				int flag = cursor.getInt(cursor.getColumnIndex("collectFlag"));
				return flag;
			}
			return 0;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Matches on both bookID and chapterID; hasChapter, by contrast, matches on chapterID alone.
	 */
	public synchronized boolean checkChapter(Long bookid, Long chapterid) {

		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=?", new String[]{""+bookid,""+chapterid});
			if (cursor.moveToNext()) {
				return true;
			}
		} 
		finally {
			cursor.close();
			db.close();
		}
		
		return false;
	}
	
	
	/**
	 * Returns true only when the row exists and its url is neither null nor empty.
	 * insertOneChapter(Long, AudioChapter) uses it to decide whether the url needs filling in.
	 */
	public synchronized boolean checkChapterUrl(Long bookid, Long chapterid) {

		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select downloadChapterUrl from chapter where bookID=? and chapterID=?", new String[]{""+bookid,""+chapterid});
			if (cursor.moveToNext()) {
				
				String url = cursor.getString(cursor.getColumnIndex("downloadChapterUrl"));
				if(url == null){
					return false;
				}else if(url.equals("")){
					return false;
				}
				return true;
			}
			return false;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	/**
	 * Searches by chapterID across all books. insertChapter(AudioChapter) relies on it to choose
	 * between update and insert.
	 */
	public synchronized boolean hasChapter(AudioChapter chapter) {

		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("chapter", null, "chapterID=?", new String[]{""+chapter.getChapterid()}, null, null, null);
			if (cursor.getCount() > 0) {
				return true;
			}
		} 
		finally {
			cursor.close();
			db.close();
		}
		
		return false;
	}
	
	
	/**
	 * Reads the stored finished-download counter and returns 0 when the book is missing.
	 * selectDownFinishCount runs the same query.
	 */
	public synchronized int selectDownloadCount(Long BookID) {

		Cursor cursor = null;
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		
		try {
			cursor = db.rawQuery("select downloadFinishCount from book where bookID=?", new String[]{""+BookID}); 
			if (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("downloadFinishCount"));
			}
			else
				return 0;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Counts the book's chapters whose downloadFlag is 0, meaning not started.
	 */
	public synchronized int selectUnDownloadCount(Long BookID) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where bookID=? and downloadFlag=0", new String[]{""+BookID});
			return cursor.getCount();
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Returns the books with collectFlag cf, newest date first, with a null date treated as 0. For
	 * example, dates 500, null and -300 come back in that order.
	 */
	public synchronized ArrayList checkBookCollect(int cf) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from book where collectFlag=? order by (case when date is null then 0 else date end) desc",  new String[]{cf+""});
			
			ArrayList<AudioBook> books = new ArrayList<AudioBook>();
			
			while (cursor.moveToNext()) {
				AudioBook book = new AudioBook();
				book.setDataFromCursor(cursor);
				books.add(book);
			}
			
			return books;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Returns the first chapter row with this url, or null when there is none.
	 */
	public synchronized AudioChapter getChapterByUrl(String url) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where downloadChapterUrl = ?", new String[]{""+url});
			
			if (cursor.moveToNext()) {
				AudioChapter chapter = new AudioChapter();
				chapter.setDataFromCursor(cursor);
				
				return chapter;
			}
			return null;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Deletes by url. It returns true only when at least one row was removed.
	 */
	public synchronized boolean deleteChapter(String url) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		
		long ret = db.delete("chapter", "downloadChapterUrl=?", new String[]{""+url});
		
		db.close();
		
		if (ret > 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Passes the url unchanged to db_downloadmanager.a.
	 */
	public synchronized c_2[] getDownloadRange(String url) {
		return db_downloadmanager.a(url);
	}
	
	/**
	 * Returns 0 when no chapter has this url, which reads the same as "not started".
	 */
	public synchronized int getDownloadState(String url) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		int state = 0;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where downloadChapterUrl = ?", new String[]{""+url});
			
			if (cursor.moveToNext()) {
				state = cursor.getInt(cursor.getColumnIndex("downloadFlag"));
			}
			
			return state;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Finds the maximum in Java by scanning every chapter of the book. It starts at 0, so an empty
	 * book, or one whose indexes are all 0 or below, gives 0.
	 */
	public synchronized int getMaxChapterIndex(Long bookID) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		int maxIndex = 0;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where bookID=?", new String[]{""+bookID});
			
			while (cursor.moveToNext()) {
				int chapterIndex = cursor.getInt(cursor.getColumnIndex("chapterIndex"));
				if (maxIndex < chapterIndex) {
					maxIndex = chapterIndex;
				}
			}
			
			return maxIndex;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	public synchronized int selectDownFinishCount(Long bookID) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select downloadFinishCount from book where bookID=?", new String[]{""+bookID}); 
			if (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("downloadFinishCount"));
			}
			else
				return 0;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Reads the counter and then writes it back plus one, for example 4 becomes 5. Because this
	 * method is synchronized, calls through this instance cannot interleave between the read and
	 * the write. A missing book reads 0, and the update then matches nothing.
	 */
	public synchronized void updateDownloadCount(Long bookID) {
		int num = selectDownloadCount(bookID);
		
		SQLiteDatabase db = daHelper.getWritableDatabase();
		try {
			db.execSQL("update book set downloadFinishCount=? where bookID=?", new Object[]{num+1, bookID});
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * Overwrites the book's finished-download counter with num, with no check against chapter
	 * rows.
	 */
	public synchronized void updateDownloadCountWith(int num, Long bookID) {
		
		SQLiteDatabase db = daHelper.getWritableDatabase();
		try {
			db.execSQL("update book set downloadFinishCount=? where bookID=?", new Object[]{num, bookID});
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * Resets the counter to 0. selectDownloadCount then reports 0 until updateDownloadCount adds
	 * to it again.
	 */
	public synchronized void updateDownloadCountWith0(Long bookID) {
		
		SQLiteDatabase db = daHelper.getWritableDatabase();
		try {
			db.execSQL("update book set downloadFinishCount=? where bookID=?", new Object[]{0, bookID});
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * count(*) produces one row even for an unknown book, so the result here is the plain count
	 * and the else branch only guards against an empty cursor.
	 */
	public synchronized int selectChapterCount(Long bookID) {

		Cursor cursor = null;
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		
		try {
			cursor = db.rawQuery("select count(*) from chapter where bookID=?", new String[]{""+bookID});
			if (cursor.moveToNext()) {
				return cursor.getInt(0);
			}
			else
			{
				return 0;
			}
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	/**
	 * Returns -1 when the chapter is missing, which keeps it apart from a real index of 0.
	 */
	public synchronized int selectChapterIndex(Long bookID, Long chapterID) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select chapterIndex from chapter where bookID=? and chapterID=?", new String[]{""+bookID, ""+chapterID});
			
			if (cursor.moveToNext()) {
				int chapterIndex = cursor.getInt(cursor.getColumnIndex("chapterIndex"));
				return chapterIndex;
			}
			
			return -1;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	/**
	 * Finds the name of the book's current chapter by joining currentChapterID to a chapter of the
	 * same book. It returns null when no current chapter is set or that chapter row is missing.
	 */
	public synchronized String selectChapterName(Long bookID) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select chapterName from chapter join book on book.currentChapterID=chapter.chapterID and book.bookID=chapter.bookID where book.bookID=?", new String[]{""+bookID});
			
			if (cursor.moveToNext()) {
				return cursor.getString(cursor.getColumnIndex("chapterName"));
			}
			
			return null;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	/**
	 * Returns the same result as getChapterByChapterIndex: the first matching chapter, or null.
	 */
	public synchronized AudioChapter checkChapterByChapterIndex(Long bookID, Long chapterIndex) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where bookID=? and chapterIndex=?", new String[]{""+bookID, ""+chapterIndex});
			
			AudioChapter chapter = new AudioChapter();
			if (cursor.moveToNext()) {
				chapter.setDataFromCursor(cursor);
			}
			else
				return null;
			
			return chapter;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	public synchronized AudioChapter getChapterByChapterIndex(Long bookID, Long chapterIndex) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where bookID=? and chapterIndex=?", new String[]{""+bookID, ""+chapterIndex});
			
			if (cursor.moveToNext()) {
				AudioChapter chapter = new AudioChapter();
				chapter.setDataFromCursor(cursor);
				return chapter;
			}
			
			return null;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Like getChapterByChapterIndex, but only a finished (downloadFlag 2) chapter qualifies.
	 */
	public synchronized AudioChapter getChapterByChapterIndexByDownFinish(Long bookID, Long chapterIndex) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where bookID=? and chapterIndex=? and downloadFlag=2", new String[]{""+bookID, ""+chapterIndex});
			
			if (cursor.moveToNext()) {
				AudioChapter chapter = new AudioChapter();
				chapter.setDataFromCursor(cursor);
				return chapter;
			}
			
			return null;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}	
	/**
	 * The SQL needs two placeholders in order: the book id, then the row limit pageSize.
	 */
	public synchronized List selectLimitChapter(String sql, Long bookID, int pageSize) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[]{""+bookID, pageSize+""});
			
			List<AudioChapter> chapters = new ArrayList<AudioChapter>();
			
			while (cursor.moveToNext()) {
				AudioChapter chapter = new AudioChapter();
				chapter.setDataFromCursor(cursor);
				chapters.add(chapter);
			}
			return chapters;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	
	/**
	 * The SQL must have no placeholders. Each row becomes an AudioChapter in cursor order.
	 */
	public synchronized ArrayList selectAllChapter(String sql) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[]{});
			
			ArrayList<AudioChapter> chapters = new ArrayList<AudioChapter>();
			
			while (cursor.moveToNext()) {
				AudioChapter chapter = new AudioChapter();
				chapter.setDataFromCursor(cursor);
				chapters.add(chapter);
			}
			return chapters;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * The SQL needs exactly one placeholder, which receives the book id.
	 */
	public synchronized List selectChapter(String sql, Long bookID) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[]{""+bookID});
			
			List<AudioChapter> chapters = new ArrayList<AudioChapter>();
			
			while (cursor.moveToNext()) {
				AudioChapter chapter = new AudioChapter();
				chapter.setDataFromCursor(cursor);
				chapters.add(chapter);
			}
			
			return chapters;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	/**
	 * The insert methods use it to test whether a book is present: a null result means no row
	 * matched the one-placeholder SQL.
	 */
	public synchronized AudioBook selectOneBookByBookID(String sql, Long bookID) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[]{""+bookID});
			
			if (cursor.moveToNext()) {
				AudioBook book = new AudioBook();
				book.setDataFromCursor(cursor);
				
				return book;
			}
			
			return null;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Returns 0 when the book is missing. updateBookChapterID writes this value.
	 */
	public synchronized Long selectChapterIDFromBook(Long bookID) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select currentChapterID from book where bookID=?", new String[]{""+bookID});
			
			if (cursor.moveToNext()) {
				return cursor.getLong(cursor.getColumnIndex("currentChapterID"));
			}
			
			return 0l;
		} 
		finally {
			if (cursor != null) {
				cursor.close();
			}
			
			db.close();
		}
	}
	
	/**
	 * Returns the book's account column, which insertOneBook fills from episodenum for charge type
	 * 3. It returns 0 when the book is missing.
	 */
	public synchronized int selectChapterCountFromBook(Long bookID) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select account from book where bookID=?", new String[]{""+bookID});
			
			if (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("account"));
			}
			
			return 0;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Returns 0 when the chapter is missing. updateOneChapterTime keeps at most one nonzero value
	 * per book.
	 */
	public synchronized long checkChapterListenTimeByBookID(Long bookID, Long chapterID) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select listenTime from chapter where bookID=? and chapterID=?", new String[]{""+bookID, ""+chapterID});
			
			if (cursor.moveToNext()) {
				long listenTime = cursor.getLong(cursor.getColumnIndex("listenTime"));
				
				return listenTime;
			}
			
			return 0;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	public synchronized AudioChapter checkChapterByBookID(Long bookID, Long chapterID) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=?", new String[]{""+bookID, ""+chapterID});
			
			AudioChapter chapter = new AudioChapter();
			if (cursor.moveToNext()) {
				chapter.setDataFromCursor(cursor);
			}
			else
				return null;
			
			return chapter;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Returns true when the caller's SQL, with the book id bound to its one placeholder, yields
	 * any row.
	 */
	public synchronized boolean selectChapterExist(String sql, Long bookID) {
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[]{""+bookID});
			
			if (cursor.moveToNext()) {
				return true;
			}
			else
			{
				return false;
			}
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Every row is applied to the same object, so the fields from the last row end up in it. With
	 * no rows the result is an empty AudioChapter, not null.
	 */
	public synchronized AudioChapter selectOneChapter(String sql, Long bookID) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[]{""+bookID});
			
			AudioChapter chapter = new AudioChapter();
			while (cursor.moveToNext()) {
				chapter.setDataFromCursor(cursor);
			}
			
			return chapter;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	/**
	 * Returns the lowest-index grade-3 chapter of the book, or null when there is none.
	 */
	public synchronized AudioChapter selectStartChapterBuy(Long bookID) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			
			cursor = db.rawQuery("select * from chapter where bookID=? and grade=3 order by chapterIndex ", new String[]{""+bookID});
			AudioChapter chapter = new AudioChapter();
			
			if (cursor.moveToNext()) {
				chapter.setDataFromCursor(cursor);
			}
			else
				return null;
			
			return chapter;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	/**
	 * Returns the chapter only when it is finished (downloadFlag 2); otherwise it returns null.
	 */
	public synchronized AudioChapter selectDownFinishChapter(Long bookID, Long chapterID) {
		
		SQLiteDatabase db = daHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=? and downloadFlag=2", new String[]{""+bookID, ""+chapterID});
			AudioChapter chapter = new AudioChapter();
			
			if (cursor.moveToNext()) {
				chapter.setDataFromCursor(cursor);
			}
			else{
				return null;
			}
			
			return chapter;
		} 
		finally {
			cursor.close();
			db.close();
		}
	}
	/**
	 * An upsert keyed on chapterID: it updates an existing row, otherwise inserts one. It returns
	 * true when the insert gave a positive row id or the update changed at least one row.
	 * hasChapter and updateChapter each open and close their own database.
	 */
	public synchronized boolean insertChapter(AudioChapter chapter) {
		boolean flag = false;
		if (hasChapter(chapter)) {
			flag = updateChapter(chapter);
		}
		else
		{
			ContentValues values = new ContentValues();
			chapter.setContentValues(values);
			
			SQLiteDatabase db = daHelper.getWritableDatabase();
			long ret = db.insert("chapter", null, values);
			
			db.close();
			
			if (ret > 0) {
				flag = true;
			}
		}
		
		return flag;
	}
	
	/**
	 * Sets the book's current chapter, which selectChapterName and selectChapterIDFromBook read.
	 */
	public synchronized void updateBookChapterID(Long bookID, Long chapterID) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		try {
			db.execSQL("update book set currentChapterID=? where bookID=?", new Object[]{chapterID, bookID});
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * Stores the listen position for one chapter and resets every other chapter of the same book
	 * to 0, so each book keeps at most one resume point. For example, saving 120000 for chapter 7
	 * zeroes chapters 1 to 6 and 8 onward.
	 */
	public synchronized void updateOneChapterTime(Long bookID, Long chapterID, Long listenTime) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		try {
			db.execSQL("update chapter set listenTime=? where bookID=? and chapterID=?", new Object[]{listenTime, bookID, chapterID});
			// Excludes this chapterID, so the value just written is not cleared.
			db.execSQL("update chapter set listenTime=0 where bookID=? and chapterID<>?", new Object[]{bookID,chapterID});
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * The WHERE clause has only bookID, so every chapter of the book receives the same name, url,
	 * prices and grade.
	 */
	public synchronized void updateChapterInfo(Long bookID, String chapterName, String chapterUrl,int ccPrice,int vcPrice,int state) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		try {
			db.execSQL("update chapter set chapterName=?,downloadChapterUrl=?,ccprice=?,vcprice=?,grade=? where bookID=?", 
					new Object[]{chapterName, chapterUrl, ccPrice, vcPrice, state, bookID});
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * Returns false in every case that completes, whether or not a row changed.
	 */
	public synchronized boolean updateChapterUrl(Long bookID, Long chapterID, String url) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		try {
			db.execSQL("update chapter set downloadChapterUrl=? where bookID=? and chapterID=?", 
					new String[]{url, ""+bookID, ""+chapterID});
		} 
		finally {
			db.close();
		}
		
		return false;
	}
	
	/**
	 * Besides setting the state, it resets downloadSize and downloadPercent to 0 and stores the
	 * url argument in filePath. getLocalFilePath later returns that column.
	 */
	public synchronized void updateDownloadState(Long bookID, Long chapterID, String url, int state) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		try {
			db.execSQL("update chapter set downloadFlag=?,downloadSize=0,downloadPercent=0,filePath=? where bookID=?and chapterID=?", 
					new Object[]{state, url, bookID, chapterID});
		} 
		finally {
			db.close();
		}
	}
	
	public synchronized void updateBookSummary(Long bookID, String summary) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		try {
			db.execSQL("update book set bookSummary=? where bookID=?", new Object[]{summary, bookID});
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * Matches by chapterID only; SQLite column names are case-insensitive, so "ChapterID" finds
	 * chapterID. It returns true when at least one row changed.
	 */
	public synchronized boolean updateChapter(AudioChapter chapter) {
		
		ContentValues values = new ContentValues();
		chapter.setContentValues(values);
		
		SQLiteDatabase db = daHelper.getWritableDatabase();
		long ret = db.update("chapter", values, "ChapterID=?",
				new String[]{chapter.getChapterid() + ""});
		
		db.close();
		
		if (ret > 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Passes the mission array to db_downloadmanager.a and returns its result unchanged.
	 */
	public synchronized boolean insertDownload(c_2[] mission) {
		return db_downloadmanager.a(mission);
	}
	
	/**
	 * Passes the mission array to db_downloadmanager.b and returns its count unchanged.
	 */
	public synchronized long updateDownload(c_2[] mission) {
		return db_downloadmanager.b(mission);
	}
	
	/**
	 * After passing the url to db_downloadmanager.b, it resets the chapter's flag, percent and
	 * size to 0. getDownloadState then reports 0 and the chapter drops out of
	 * getDownloadingChapterList. It returns true when nothing throws.
	 */
	public synchronized boolean removeDownload(String url) {
		db_downloadmanager.b(url);
		
		SQLiteDatabase db = daHelper.getWritableDatabase();
		db.execSQL("update chapter set downloadFlag=0,downloadPercent=0,downloadSize=0 where downloadChapterUrl = ?", new Object[]{""+url});
		
		db.close();
		
		return true;
	}
	
	/**
	 * Only passes the url on; the chapter row is not touched, so a finished chapter keeps
	 * downloadFlag 2.
	 */
	public synchronized boolean removeDownloadFinishedClear(String url) {
		db_downloadmanager.b(url);
		return true;
	}
	
	/**
	 * Inserts or updates the whole list inside one transaction. If any step throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls back every row of the batch.
	 */
	public synchronized void insertChapter(Long bookID, List chapters) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		db.beginTransaction();
		
		try {
			for (int i = 0; i < chapters.size(); ++i) {
				AudioChapter chapter = (AudioChapter)chapters.get(i);
				
				Cursor cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=?", new String[]{""+bookID, ""+chapter.getChapterid()});
				if (!cursor.moveToNext()) {
					ContentValues values = new ContentValues();
					chapter.setContentValues(values);
					
					db.insert("chapter", null, values);
				}
				else
				{
					// The grade column takes the chapter's charge type, and the existing row keeps
					// its download state, file path and listen time.
					db.execSQL("update chapter set chapterName=?,downloadChapterUrl=?,grade=?,ccprice=?," +
							"vcprice=?,virtualchapterprice=? where bookID=? and chapterID=?", 
							new Object[]{chapter.getChaptername(),
										     chapter.getChapterurl(),
											 chapter.getChargtype(),
											 chapter.getCcprice(), 
											 chapter.getVcprice(),
											 chapter.getVirtualchapPriceInt(),
											 chapter.getBookid(),
											 chapter.getChapterid()});
				}
				
				cursor.close();
			}
			
			// Marks the transaction for commit only after every chapter in the list was handled.
			db.setTransactionSuccessful();
		} 
		finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * The same existence check and update as the batch insertChapter, but with no transaction, and
	 * virtualchapterprice is not refreshed.
	 */
	public synchronized void insertOneChapter(AudioChapter chapter) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		
		try {
			Cursor cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=?", new String[]{""+chapter.getBookid(), ""+chapter.getChapterid()});
			if (!cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				chapter.setContentValues(values);
				
				db.insert("chapter", null, values);
			}
			else
			{
				db.execSQL("update chapter set chapterName=?,downloadChapterUrl=?,grade=?,ccprice=?,vcprice=? where bookID=? and chapterID=?", 
						new Object[]{chapter.getChaptername(), chapter.getChapterurl(), chapter.getChargtype(), 
							chapter.getCcprice(), chapter.getVcprice(), chapter.getBookid(), chapter.getChapterid()});
			}
			
			cursor.close();
		} 
		finally {
			db.close();
		}
	}
	
	/**
	 * Inserts the chapter when it is missing. When it exists, only an absent or empty url is
	 * filled in; the stored name, prices and state stay as they are.
	 */
	public synchronized void insertOneChapter(Long bookID, AudioChapter chapter) {
		// the chapter's own book id wins, the given one is only a fallback
		long bookid;
		if (chapter.getBookid() > 0) {
			bookid = chapter.getBookid();
		}
		else
		{
			bookid = bookID;
		}
		
		if (!checkChapter(bookid, chapter.getChapterid())) {
			SQLiteDatabase db = daHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				chapter.setContentValues(values);
				// Puts the chosen bookid last so it overrides whatever setContentValues wrote, and
				// only when setContentValues produced at least one column.
				if (values.size() > 0) values.put("bookID", bookid);
				
				db.insert("chapter", null, values);
			} 
			finally {
				db.close();
			}
		}
		else if (!checkChapterUrl(bookid, chapter.getChapterid())) {
			updateChapterUrl(bookid, chapter.getChapterid(), chapter.getChapterurl());
		}
	}
	
	/**
	 * The argument is matched against bookID, so this deletes every chapter of that book. It
	 * returns true when any row went.
	 */
	public synchronized boolean deleteChapter(Long uid) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		long ret = db.delete("chapter", "bookID=?", new String[]{""+uid});
		
		db.close();
		
		if (ret > 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Insert-only: an existing row with the same book and chapter id is left unchanged.
	 */
	public synchronized void insertFindOneChapter(AudioChapter chapter) {
		SQLiteDatabase db = daHelper.getWritableDatabase();
		
		try {
			Cursor cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=?", new String[]{""+chapter.getBookid(), ""+chapter.getChapterid()});
			if (!cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				chapter.setContentValues(values);
				
				db.insert("chapter", null, values);
			}
			
			cursor.close();
		} 
		finally {
			db.close();
		}
	}
}

/*
 * Stores audiobooks, their chapters and user purchase records in a local SQLite database,
 * converting cursor rows into AudioBook, AudioChapter and User objects and back through their
 * setDataFromCursor and setContentValues methods. Callers get the single instance through
 * getInstance, which has to run before anything else because it creates the shared helper that
 * every query uses. Nearly every method opens its own handle, runs one query or statement and
 * closes the handle before returning. Most methods are synchronized on the instance, so one
 * method's open-run-close sequence cannot interleave with another's on a different thread.
 * Download progress is tracked on chapter rows by URL or by book and chapter id, a per-book finish
 * count lives on the book row, and removal also clears entries through DownloadDbManager.
 */
package com.FENNOTIA.listen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.data.model.User;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChapterDao {
   /**
    * Bound to the context of the first getInstance call and used only when download entries are
    * deleted by URL.
    */
   private DownloadDbManager dbManager = null;
   private static ChapterDao instance = null;
   /**
    * Static and shared by the single instance; it stays null until getInstance runs, and every
    * query method dereferences it.
    */
   private static DownloadDbHelper dbHelper = null;
   private static Context context;
   
   /**
    * Private, so the only instance is the one getInstance creates.
    */
   private ChapterDao(){
   }
   /**
    * Singleton. dbManager is bound to the context of the first call only. The static context is
    * replaced on every call. The helper is built on the application context, so it does not hold the
    * caller.
    */
   public static ChapterDao getInstance(Context context){
      if(instance == null) {
         instance = new ChapterDao();
         instance.dbManager = DownloadDbManager.getInstance(context);
      }
      if(dbHelper == null){
         dbHelper = new DownloadDbHelper(context.getApplicationContext());
      }
      ChapterDao.context = context;
      return instance;
   }
   // Updates the row when a chapter with this id is stored already, otherwise inserts it.
   public synchronized boolean saveChapterRecord(AudioChapter chapter) {
	      // The existence check opens and closes its own handle before the insert opens a writable
	      // one. The synchronized method holds the monitor across both steps, so no other call on
	      // this instance can insert the same id in between.
	      if(chapterRowExists(chapter)){
	         return updateChapter(chapter);
	      }
		    ContentValues cv = new ContentValues();
		    chapter.setContentValues(cv);
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
			long id = db.insert("chapter", null, cv);
			db.close();
			// insert returns the new row id, or -1 on failure, so any positive id counts as
			// success.
			return id > 0; 
	   }

   /**
    * Matches on chapterID alone, with no bookID condition, so a chapter id stored under any book
    * counts as present. Appending an empty string turns the id into a string bind argument.
    */
   public synchronized boolean chapterRowExists(AudioChapter chapter) {
	    SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
			cursor = db.query("chapter", null, "chapterID=?", new String[]{chapter.getChapterid()+""}, null, null, null);
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
			db.close();
		}
   }

   /**
    * moveToNext is true only when the query returned at least one row, so this checks existence
    * without reading any column.
    */
   public synchronized boolean bookExists(Long bookId){
	    SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
	    	String queryString = "select * from book where bookID=?";
			cursor = db.rawQuery(queryString, new String[]{bookId+""});
			return cursor.moveToNext();
		} finally {
			cursor.close();
			db.close();
		}
   }
   
   /**
    * Requires both ids to match. saveChapter uses it to choose between insert and URL fill-in.
    */
   public synchronized boolean chapterExists(Long bookId, Long chapterId){
	    SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
			String queryString = "select * from chapter where bookID=? and chapterID=?";
			cursor = db.rawQuery(queryString, new String[]{bookId+"", chapterId+""});
			return cursor.moveToNext();
		} finally {
			cursor.close();
			db.close();
		}
   }
   
   /**
    * Runs caller-supplied SQL with no bind arguments and returns the cursor's row count. A select
    * that matches three books gives 3, and an empty result gives 0.
    */
   public synchronized int countRows(String sql){
	    SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
			cursor = db.rawQuery(sql, null);
			return cursor.getCount();
		} finally {
			cursor.close();
			db.close();
		}
   }
   
   /**
    * Caller-supplied SQL without bind arguments; true as soon as a first row exists.
    */
   public synchronized boolean hasRow(String sql){
	    SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
			cursor = db.rawQuery(sql, null);
			if(cursor.moveToNext()) return true;
			else return false;
		} finally {
			cursor.close();
			db.close();
		}
   }

   /**
    * Unlike hasRow, this takes bind arguments and treats a null cursor as no match. The final
    * return true sits after the finally block, so it runs only when neither early return fired and
    * the cursor is already closed.
    */
   public synchronized boolean queryExists(String sql, String[] args){
	    SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
			cursor = db.rawQuery(sql, args);
			if(cursor == null) return false;
			if(!cursor.moveToNext()) return false;
		} finally {
			if(cursor != null) cursor.close();
			db.close();
		}
		return true;
   }
	   
   /**
    * Returns the row as it was before this call, or null when the book was new, so the result
    * tells an insert from an update. An update writes only opertype, the two virtual prices and,
    * for charge type 3, account; every other column keeps its stored value.
    */
   public synchronized AudioBook saveBook(AudioBook book){
	      AudioBook savedBook = queryBook("select * from book where bookID=?",book.getBookid());
	      if(savedBook == null){
	    	  SQLiteDatabase db = dbHelper.getWritableDatabase();
	    	  ContentValues cv = new ContentValues();
	    	  book.setContentValues(cv);
	    	  db.insert("book", null, cv);
	    	  db.close();
			  
		  }else{
			  SQLiteDatabase db = dbHelper.getWritableDatabase();
			  ContentValues cv = new ContentValues();
			  int opertype = book.getOpertype();
			  int virtualPrice = book.getVirtualbookprice();
			  cv.put("opertype", opertype);
			  cv.put("virtualbookprice", virtualPrice);
			    cv.put("vipvirtualbookprice", book.getVipdisvtualbookprice());			 
			    // For charge type 3 the episode number goes into the account column; for other
			    // charge types account is left as stored.
			    if(book.getChargtype() ==3){
			    	  cv.put("account", book.getEpisodenum());
			    }
			    // The where clause spells the column BookID. SQLite column names are
			    // case-insensitive, so it matches the bookID column used elsewhere.
			    db.update("book", cv, "BookID=?", new String[]{book.getBookid()+""});
			  db.close();
		  }
	      return savedBook;
	   }
   /**
    * Same as saveBook(AudioBook), except that when the flag is set it also stamps downfinishdate
    * with the current time in milliseconds, on insert and on update alike.
    */
   public synchronized AudioBook saveBook(AudioBook book,boolean isHasDownloadFinishTime){
	      AudioBook savedBook = queryBook("select * from book where bookID=?",book.getBookid());
	      if(savedBook == null){
	    	  SQLiteDatabase db = dbHelper.getWritableDatabase();
	    	  ContentValues cv = new ContentValues();
	    	  // The time is put before book.setContentValues runs. ContentValues.put replaces an
	    	  // existing key, so if the book's own values include downfinishdate, theirs wins.
	    	  if(isHasDownloadFinishTime){
	    	  	  cv.put("downfinishdate",Calendar.getInstance().getTimeInMillis());
	    	  }
	    	  book.setContentValues(cv);
	    	  db.insert("book", null, cv);
	    	  db.close();
			  
		  }else{
			  SQLiteDatabase db = dbHelper.getWritableDatabase();
			  ContentValues cv = new ContentValues();
			  int opertype = book.getOpertype();
			  int virtualPrice = book.getVirtualbookprice();
			  cv.put("opertype", opertype);
			  cv.put("virtualbookprice", virtualPrice);
			  cv.put("vipvirtualbookprice", book.getVipdisvtualbookprice());			 
			  if(isHasDownloadFinishTime){
			    cv.put("downfinishdate",Calendar.getInstance().getTimeInMillis());
			  }
			  if(book.getChargtype() ==3){
			    cv.put("account", book.getEpisodenum());
			  }
			  db.update("book", cv, "BookID=?", new String[]{book.getBookid()+""});
			  db.close();
		  }
	      return savedBook;
	   }
   
   /**
    * Writes the flag and the date column in one statement. Adding stores the current millisecond
    * time and removing stores its negation: a time of 5000 is stored as 5000 when adding and as
    * -5000 otherwise. getBooksByCollectFlag sorts on that date descending, so added books come
    * first, newest first, and the negated ones come last.
    */
   public synchronized boolean updateCollectFlag(Long bookId,int flag,boolean isAdd){
	   SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			if(isAdd){
				db.execSQL("update book set collectFlag=?,date=?  where bookID=?",new String[]{flag+"",System.currentTimeMillis()+"",bookId+""});
			}else{
				long addTime = -System.currentTimeMillis();
				db.execSQL("update book set collectFlag=?,date=?  where bookID=?",new String[]{flag+"",addTime+"",bookId+""});
			}
		}finally{
			db.close();
		}
		// The result is false in every case. A failing statement surfaces as an exception from
		// execSQL instead.
		return false;
   }
   
   /**
    * Uses the same signed-date scheme as updateCollectFlag but writes the account column. It also
    * returns false in every case.
    */
   public synchronized boolean updateAccount(Long bookId,int account,boolean isAdd){
	   SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			if(isAdd){
				db.execSQL("update book set account=?,date=?  where bookID=?",new String[]{account+"",System.currentTimeMillis()+"",bookId+""});
			}else{
				long addTime = -System.currentTimeMillis();
				db.execSQL("update book set account=?,date=?  where bookID=?",new String[]{account+"",addTime+"",bookId+""});
			}
		}finally{
			db.close();
		}
		return false;
   }
   
   
   /**
    * The double is bound as its string form. Any exception from execSQL is caught here, and the
    * method returns true whether or not the update ran.
    */
   public synchronized boolean updateVipPrice(Long bookId,double vipPrice){
	   SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			db.execSQL("update book set vipdisvtualbookprice=?  where bookID=?",new String[]{vipPrice+"",bookId+""});
		}catch(Exception e){
		}finally{
			db.close();
		}
		return true;
  }
 
   /**
    * Maps every row of the caller's SQL to an AudioBook in cursor order. When nothing matches it
    * returns an empty list, not null.
    */
   public synchronized ArrayList queryBooks(String sql) {
	   SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
			cursor = db.rawQuery(sql, null);
			ArrayList bookList = new ArrayList();
			while (cursor.moveToNext()) {
				AudioBook book = new AudioBook();
				book.setDataFromCursor(cursor);
				bookList.add(book);
			}
			return bookList;
		} finally {
			cursor.close();
			db.close();
		}
   }

   /**
    * Keeps only books whose downloadFinishCount reports at least one downloaded chapter.
    */
   public synchronized ArrayList queryBooksWithDownloads(String sql) {
	   SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
			cursor = db.rawQuery(sql, null);
			ArrayList bookList = new ArrayList();
			while (cursor.moveToNext()) {
				AudioBook book = new AudioBook();
				book.setDataFromCursor(cursor);
				// Each book row triggers one more lookup, so n books cost n+1 queries.
				if(getDownloadFinishCount(book.getBookid()) > 0){
					bookList.add(book);
				}
			}
			return bookList;
		} finally {
			cursor.close();
			db.close();
		}
   }

   public synchronized ArrayList getBooksByCollectFlag(int flag) {
	   SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
	    	// A null date sorts as 0. With descending order such books fall after positive dates
	    	// and before the negative dates written on removal.
	    	String sql = "select * from book where collectFlag=? order by (case when date is null then 0 else date end) desc";
			cursor = db.rawQuery(sql, new String[]{flag+""});
			ArrayList bookList = new ArrayList();
			while (cursor.moveToNext()) {
				AudioBook book = new AudioBook();
				book.setDataFromCursor(cursor);
				bookList.add(book);
			}
			return bookList;
		} finally {
			cursor.close();
			db.close();
		}
   }
   
   /**
    * Resets only rows whose flag is 1; other flag values stay. Exceptions are caught here, so
    * callers never see a failure.
    */
   public synchronized void clearCollectFlags(){
	   SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			db.execSQL("update book set collectFlag=0 where collectFlag=1");
		}catch(Exception e){
		}finally{
			db.close();
		}
   }
   
   /**
    * Returns 0 both for a missing book and for a stored flag of 0. saveBookAndCollect treats both
    * the same way.
    */
   public synchronized int getCollectFlag(Long bookId){
	   SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
	    	String queryString = "select collectFlag from book where bookID=?";
			cursor = db.rawQuery(queryString, new String[]{bookId+""});
			int flag = 0;
			if(cursor.moveToNext()){
				flag = cursor.getInt(cursor.getColumnIndex("collectFlag"));
			}
			return flag;
		} finally {
			cursor.close();
			db.close();
		}
   }
   
   /**
    * The caller's SQL must have exactly one placeholder and must select a column named
    * downloadFlag. The result is 0 when no row matches.
    */
   public synchronized int queryDownloadFlag(String sql,String arg){
	   SQLiteDatabase db = dbHelper.getReadableDatabase();
	    try {
			Cursor cursor = db.rawQuery(sql, new String[]{arg});
			int flag = 0;
				if(cursor.moveToNext()){
					flag = cursor.getInt(cursor.getColumnIndex("downloadFlag"));
				}
				cursor.close();
				return flag;
		} finally {
			db.close();
		}
   }
   
   /**
    * A general form of queryDownloadFlag: one bind argument, and the int value of the named column
    * from the first row, or 0 when no row matches.
    */
   public synchronized int queryIntColumn(String sql,String arg,String column){
	   SQLiteDatabase db = dbHelper.getReadableDatabase();
	    try {
			Cursor cursor = db.rawQuery(sql, new String[]{arg});
			int flag = 0;
			if(cursor.moveToNext()){
				flag = cursor.getInt(cursor.getColumnIndex(column));
			}
			return flag;
		} finally {
			db.close();
		}
   }
   
   
   /**
    * promptString is the full SQL with a single placeholder, bound to bookId. Only the first row
    * is mapped. null means no such book, and the save methods treat that as not stored.
    */
   public synchronized AudioBook queryBook(String promptString, Long bookId) {
	      SQLiteDatabase db = dbHelper.getReadableDatabase();
	      Cursor cursor = null;
	      try {
	         cursor = db.rawQuery(promptString, new String[]{bookId+""});
	         if(cursor.moveToNext()){
	            AudioBook book = new AudioBook();
	            book.setDataFromCursor(cursor);
	            return book;
	         }
	         return null;
	      } finally {
	          cursor.close();
	          db.close();
	      }
	   }
   /**
    * Sets an absolute value. incrementDownloadFinishCount is the read-then-add form.
    */
   public synchronized void updateDownloadFinishCount(int count, Long bookId) {
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			String sql = "update book set downloadFinishCount=? where bookID=?";
			db.execSQL(sql, new Object[]{count, bookId});
		}finally{
			db.close();
		}
   }
   
   /**
    * Sets the count to 0; removeBookChapters calls it after clearing a book's downloads.
    */
   public synchronized void resetDownloadFinishCount(Long bookId){
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			String sql = "update book set downloadFinishCount=? where bookID=?";
			db.execSQL(sql, new Object[]{0, bookId});
		}finally{
			db.close();
		}
   }
   
   /**
    * A missing book and a stored count of 0 both give 0.
    */
   public synchronized int getDownloadFinishCount(Long bookId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select downloadFinishCount from book where bookID=?";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[]{bookId+""});
			if(cursor.moveToNext()){
				return cursor.getInt(cursor.getColumnIndex("downloadFinishCount"));
			}
		} finally {
			cursor.close();
			db.close();
		}
		return 0;
   }
   
   /**
    * The read and the write use two separate handles. The synchronized monitor keeps other calls
    * on this instance out between them. A count of 4 becomes 5. A missing book reads 0, and the
    * update then touches no rows.
    */
   public synchronized void incrementDownloadFinishCount(Long bookId){
	   int count = getDownloadFinishCount(bookId);
	   SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			String sql = "update book set downloadFinishCount=? where bookID=?";
			db.execSQL(sql, new Object[]{count+1, bookId});
		}finally{
			db.close();
		}
   }

	   /**
	    * Returns 0 when the book has no row.
	    */
	   public synchronized Long getCurrentChapterId(Long bookId) {
		    SQLiteDatabase db = dbHelper.getReadableDatabase();
		    Cursor cursor = null;
		    try {
		        cursor = db.rawQuery("select currentChapterID from book where bookID=?", new String[]{bookId+""});
		        if(cursor.moveToNext()){
		           return cursor.getLong(cursor.getColumnIndex("currentChapterID"));
		        }
		     } finally {
		         if(cursor != null) cursor.close();
		         db.close();
		     }
		     return 0l;
		}
	   
		public synchronized void updateCurrentChapterId(Long bookId, Long chapterId) {
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
			try{
				String sql = "update book set currentChapterID=? where bookID=?";
				db.execSQL(sql, new Object[]{chapterId, bookId});
			}finally{
				db.close();
			}
		 }
	   
	   /**
	    * The single placeholder in promptString is bound to bookId. The result is an empty list
	    * when nothing matches.
	    */
	   public synchronized List queryChapters(String promptString, Long bookId) {
		      SQLiteDatabase db = dbHelper.getReadableDatabase();
		      Cursor cursor = null;
		      try {
		         cursor = db.rawQuery(promptString, new String[]{bookId+""});
		         List chapterList = new ArrayList();
		         while (cursor.moveToNext()) {
		            AudioChapter chapter = new AudioChapter();
		            chapter.setDataFromCursor(cursor);
		            chapterList.add(chapter);
		         }
		         return chapterList;
		      } finally {
		          cursor.close();
		          db.close();
		      }
		   }
	   
		/**
		 * Binds bookId and then flag, so the placeholders in promptString must appear in that
		 * order.
		 */
		public synchronized List queryChaptersByBookAndFlag(String promptString, Long bookId,int flag) {
		      SQLiteDatabase db = dbHelper.getReadableDatabase();
		      Cursor cursor = null;
		      try {
		         cursor = db.rawQuery(promptString, new String[]{bookId+"",flag+""});
		         List chapterList = new ArrayList();
		         while (cursor.moveToNext()) {
		            AudioChapter chapter = new AudioChapter();
		            chapter.setDataFromCursor(cursor);
		            chapterList.add(chapter);
		         }
		         return chapterList;
		      } finally {
		          cursor.close();
		          db.close();
		      }
		   }
	   
	   /**
	    * Runs with an empty bind array. removeChapterFile and removeBookChapters call it with the
	    * book id concatenated into the SQL text.
	    */
	   public synchronized ArrayList queryChapters(String sql) {
	      SQLiteDatabase db = dbHelper.getReadableDatabase();
	      Cursor cursor = null;
	      try {
	         cursor = db.rawQuery(sql, new String[]{});
	         ArrayList chapterList = new ArrayList();
	         while (cursor.moveToNext()) {
	            AudioChapter chapter = new AudioChapter();
	            chapter.setDataFromCursor(cursor);
	            chapterList.add(chapter);
	         }
	         return chapterList;
	      } finally {
	          cursor.close();
	          db.close();
	      }
	   }
	   
	   /**
	    * Matches on chapter id only and overwrites every column that setContentValues supplies.
	    * update returns the number of rows changed, so true means at least one matched; a count of
	    * 2 would mean two books share that chapter id and both rows were written.
	    */
	   public synchronized boolean updateChapter(AudioChapter chapter) {
		    ContentValues cv = new ContentValues();
		    chapter.setContentValues(cv);
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
			long id = db.update("chapter", cv, "ChapterID=?", new String[]{chapter.getChapterid()+""});
			db.close();
			return id > 0; 
	   }
	   
	   /**
	    * Writes the URL even when one is already stored. The result is false in every case.
	    */
	   public synchronized boolean updateDownloadUrl(Long bookId, Long chapterId,String downloadUrl){
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
			try{
				String sql = "update chapter set downloadChapterUrl=? where bookID=? and chapterID=?";
				db.execSQL(sql, new String[]{downloadUrl, bookId+"", chapterId+""});
			}finally{
				db.close();
			}
			return false;
	   }
	   
	   /**
	    * False for a missing row, a null URL or an empty string. saveChapter fills the URL in only
	    * in those cases.
	    */
	   public synchronized boolean hasDownloadUrl(Long bookId,Long chapterId){
		   SQLiteDatabase db = dbHelper.getReadableDatabase();
		    Cursor cursor = null;
		    try {
		    	String sql = "select downloadChapterUrl from chapter where bookID=? and chapterID=?";
				cursor = db.rawQuery(sql, new String[]{bookId+"", chapterId+""});
				if(cursor.moveToNext()){
					String downloadUrl = cursor.getString(cursor.getColumnIndex("downloadChapterUrl"));
					if(downloadUrl == null) return false;
					if(downloadUrl.equals("")) return false;
					return true;
				}
				return false;
			} finally {
				cursor.close();
				db.close();
			}
	   }
	   
	   /**
	    * Updates every chapter that shares this URL. It returns true however many rows matched,
	    * including none.
	    */
	   public synchronized boolean updateDownloadFlagByUrl(String url,int downloadFlag){
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("update chapter set downloadFlag = ? where downloadChapterUrl = ?", new Object[]{downloadFlag, url});
			db.close();
			return true;
	   }
	   
	   /**
	    * Updates every chapter that shares this URL, and returns true however many rows matched.
	    */
	   public synchronized boolean updateDownloadPercentByUrl(String url,int percent){
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("update chapter set downloadPercent = ? where downloadChapterUrl = ?", new Object[]{percent, url});
			db.close();
			return true;
	   }
	   
	   /**
	    * Delegates to DownloadDbManager and changes no chapter row.
	    */
	   public synchronized boolean deleteDownloadInfo(String url){
		 dbManager.deleteDownloadInfo(url);
	    	return true;
	   }
	   
	   /**
	    * Clears the manager's entry first, then zeroes flag, percent and size on every chapter
	    * with this URL. filePath keeps its stored value.
	    */
	   public synchronized boolean resetDownloadByUrl(String url){
		   dbManager.deleteDownloadInfo(url);
		   SQLiteDatabase db = dbHelper.getWritableDatabase();
		   String sql = "update chapter set downloadFlag=0,downloadPercent=0,downloadSize=0 where downloadChapterUrl = ?";
		   db.execSQL(sql, new Object[]{url});
		   db.close();
		return true;
	   }
	   
	   /**
	    * String.valueOf turns a null url into the text null, so the bind argument is never a Java
	    * null. Only the first matching row is returned.
	    */
	   public synchronized AudioChapter getChapterByUrl(String url){
		   SQLiteDatabase db = dbHelper.getReadableDatabase();
		   Cursor cursor = null;
		    try {
		    	String sql = "select * from chapter where downloadChapterUrl = ?";
				cursor = db.rawQuery(sql, new String[]{String.valueOf(url)});
				if(cursor.moveToNext()){
		        	AudioChapter chapter = new AudioChapter();
					chapter.setDataFromCursor(cursor);
					return chapter;
				}
				return null;
			} finally {
				cursor.close();
				db.close();
			}
	   }
	   
	   /**
	    * Reads downloadFlag from the first chapter with this URL, or returns 0 when there is none.
	    */
	   public synchronized int getDownloadFlagByUrl(String url){
		   SQLiteDatabase db = dbHelper.getReadableDatabase();
		    Cursor cursor = null;
		    try {
		    	String sql = "select * from chapter where downloadChapterUrl = ?";
				cursor = db.rawQuery(sql, new String[]{String.valueOf(url)});
				if(cursor.moveToNext()){
					int downloadFlag = cursor.getInt(cursor.getColumnIndex("downloadFlag"));
					return downloadFlag;
				}
				return 0;
			} finally {
				cursor.close();
				db.close();
			}
	   }
	   
	   /**
	    * After writing this chapter's time, it zeroes listenTime on every other chapter of the
	    * same book, so at most one chapter per book keeps a nonzero time. Chapters 7 and 8 holding
	    * 30 and 90, updated for chapter 8 with 120, end with 7 at 0 and 8 at 120.
	    */
	   public synchronized void updateListenTime(Long bookId, Long chapterId,Long listenTime) {
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
			try{
				String sql = "update chapter set listenTime=? where bookID=? and chapterID=?";
				db.execSQL(sql, new Object[]{listenTime, bookId, chapterId});
				sql = "update chapter set listenTime=0 where bookID=? and chapterID<>?";
				db.execSQL(sql, new Object[]{bookId, chapterId});
			}finally{
				db.close();
			}
		   
	   }
	   
	   /**
	    * Returns 0 when no chapter matches both ids.
	    */
	   public synchronized long getListenTime(Long bookId,Long chapterId){
		   SQLiteDatabase db = dbHelper.getReadableDatabase();
		    Cursor cursor = null;
		    try {
		    	String sql = "select listenTime from chapter where bookID=? and chapterID=?";
				cursor = db.rawQuery(sql, new String[]{bookId+"", chapterId+""});
				if(cursor.moveToNext()){
					return cursor.getLong(cursor.getColumnIndex("listenTime"));
				}
			} finally {
				cursor.close();
				db.close();
			}
			return 0;
	   }
	   
	   /**
	    * Sets the flag to status and stores filePath. The two zeros for size and percent are
	    * concatenated into the SQL text rather than bound.
	    */
	   public synchronized void updateDownloadState(Long bookId, Long chapterId,String filePath,int status){
		   SQLiteDatabase db = dbHelper.getWritableDatabase();
		   try{
		   db.execSQL("update chapter set downloadFlag=?,downloadSize="+0+",downloadPercent="+0+",filePath=?"+" where bookID=?and chapterID=?", new Object[]{status, filePath,bookId, chapterId});
		   }finally {
			  db.close();
		   }
	   }
		
	/**
	 * The chapter list acts only as a gate. If the book has any chapter with downloadFlag above 0,
	 * the given chapter's files are removed. The method is not synchronized, so each call it makes
	 * takes the monitor on its own.
	 */
	public void removeChapterFile(AudioBook book, AudioChapter chapter) {
		ArrayList chapterArrayList = queryChapters("SELECT * FROM chapter where  downloadFlag>0 and bookid="+book.getBookid());
		if(chapterArrayList !=null && chapterArrayList.size()>0){
			// The built path for book 12, chapter 34 is MUSIC_AUDIO_PATH followed by 12/12_34.mp3.
			String fileName=WelmezaDataConst.MUSIC_AUDIO_PATH+chapter.getBookid()+"/"+ chapter.getBookid()+"_"+chapter.getChapterid()+".mp3";
			File file= new  File(fileName);
			if(file.isFile()&&file.exists()){
				file.delete();
			} 
			// The stored filePath can differ from the built path, so both files are tried.
			if(chapter.getFilePath() != null){
				File orginalFile = new File(chapter.getFilePath());
				if(orginalFile.isFile()&& orginalFile.exists()){
					orginalFile.delete();
				}
			}
			deleteDownloadInfo(chapter.getChapterurl());
			// Passes the stored filePath back in, so the row keeps its path while flag, size and
			// percent go to 0.
			updateDownloadState(chapter.getBookid(),chapter.getChapterid(),chapter.getFilePath(),0);
		}
	}
	/**
	 * Walks every chapter of the book with downloadFlag above 0 and deletes each chapter's built
	 * path, clears its manager entry and resets its row. Unlike removeChapterFile, it deletes only
	 * the built path and not the stored filePath.
	 */
	public void removeBookChapters(AudioBook book) {
		ArrayList chapterArrayList = queryChapters("SELECT * FROM chapter where  downloadFlag>0 and bookid="+book.getBookid());
		if(chapterArrayList !=null && chapterArrayList.size()>0){
			for(int index=0;index<chapterArrayList.size();index++){
				AudioChapter chapter = (AudioChapter) chapterArrayList.get(index);
				Logger.logWarn("removeBook", "chapterArrayList"+chapter.getChapterid());
				String fileName=WelmezaDataConst.MUSIC_AUDIO_PATH+chapter.getBookid()+"/"+ chapter.getBookid()+"_"+chapter.getChapterid()+".mp3";
				File file= new  File(fileName);
				if(file.isFile()&&file.exists()){
					file.delete();
				}
				deleteDownloadInfo(chapter.getChapterurl());
				updateDownloadState(chapter.getBookid(),chapter.getChapterid(),chapter.getFilePath(),0);
			}
			// Runs only when at least one chapter matched, so a book with no downloads keeps its
			// count.
			resetDownloadFinishCount(book.getBookid());
		}
	}
	
	/**
	 * Saves the whole list in one transaction. Each chapter is looked up by the bookId argument
	 * and its chapter id. A new chapter gets a full insert. An existing one gets only its name,
	 * URL, grade and prices rewritten, so its download flag, percent, path and listen time
	 * survive.
	 */
	public synchronized void saveChapters(Long bookId, List chapterList) {
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	db.beginTransaction();
	try{
		for(int i = 0; i < chapterList.size(); i++){
			AudioChapter chapter = (AudioChapter) chapterList.get(i);
			Cursor cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=?", new String[]{bookId+"", chapter.getChapterid()+""});
			if(cursor.moveToNext() == false){
				ContentValues cv = new ContentValues();
				chapter.setContentValues(cv);
				db.insert("chapter", null, cv);
			}else{
				// grade is filled from the chapter's charge type.
				db.execSQL("update chapter set chapterName=?,downloadChapterUrl=?,grade=?,ccprice=?,vcprice=?,virtualchapterprice=?,virtualdiscountchapterprice=? where bookID=? and chapterID=?",
						new Object[]{chapter.getChaptername(),chapter.getChapterurl(),
						chapter.getChargtype(),chapter.getCcprice(),
						chapter.getVcprice(),chapter.getVirtualchapPriceInt(),chapter.getVirtualdiscountchapterpriceInt(), chapter.getBookid(), chapter.getChapterid()});
			}
			cursor.close();
		}
		// If any insert or update throws, this line is skipped and endTransaction rolls back every
		// chapter of the call.
		db.setTransactionSuccessful();
	}finally{
		db.endTransaction();
		db.close();
	}
  }
public synchronized void saveChapter(Long bookId, AudioChapter info) {
	// The chapter's own book id wins when it is positive. Otherwise the argument is used: info
	// book id 0 with bookId 12 stores the chapter under 12.
	long bookID = (info.getBookid()>0?info.getBookid():bookId);
	if(!chapterExists(bookID, info.getChapterid())){//不存在
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			ContentValues cv = new ContentValues();
			info.setContentValues(cv);
			// bookID is added only when setContentValues already produced values, so an empty set
			// stays empty.
			if (cv.size() > 0) cv.put("bookID", bookID);
			db.insert("chapter", null, cv);
		}finally{
			db.close();
		}
	}else{//更新
		// An existing row is never overwritten here. Only a missing or empty URL is filled in from
		// info.
		if(!hasDownloadUrl(bookID, info.getChapterid())){
				updateDownloadUrl(bookID, info.getChapterid(),info.getChapterurl());
		}
		
	}
}


   /**
    * Keys on the chapter's own book id. When that row already exists, nothing is written.
    */
   public synchronized void saveChapterIfAbsent(AudioChapter info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			Cursor cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=?", new String[]{info.getBookid()+"", info.getChapterid()+""});
			if(cursor.moveToNext() == false){
				ContentValues cv = new ContentValues();
				info.setContentValues(cv);
				db.insert("chapter", null, cv);
			}
			cursor.close();
		}finally{
			db.close();
		}
   }
   
   /**
    * Inserts only. An existing book row keeps all of its columns.
    */
   public synchronized void saveBookIfMissing(AudioBook book) {
	      if(queryBook("select * from book where bookID=?", book.getBookid()) == null){
	         SQLiteDatabase db = dbHelper.getWritableDatabase();
	         ContentValues cv = new ContentValues();
	         book.setContentValues(cv);
	         db.insert("book", null, cv);
	         db.close();
	      }
	   }
   
   /**
    * A new book is inserted with whatever collectFlag its values carry. An existing book whose
    * flag is 0, or which has no flag, gets flag 1 through updateCollectFlag with isAdd false, so
    * its date becomes the negated current time.
    */
   public synchronized void saveBookAndCollect(AudioBook book){
		AudioBook b = queryBook("select * from book where bookID=?", book.getBookid());
		if(b == null){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			book.setContentValues(cv);
			db.insert("book", null, cv);
			db.close();
		}else{
			int collect = getCollectFlag(book.getBookid());
			if(collect == 0){
				updateCollectFlag(book.getBookid(),1,false);
			}
		}
   }
   
   /**
    * Deletes every row of the user table.
    */
   public synchronized void clearUsers() {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      try {
          db.execSQL("delete from user");
      } finally {
          db.close();
      }
   }
   
   /**
    * Closes the helper's open handle; the next call opens the database again.
    */
   public synchronized void closeDatabase() {
      dbHelper.close();
   }
   
   /**
    * Runs the caller's statement with the given arguments on the handle from getReadableDatabase.
    */
   public synchronized void execReadableSql(String sql,Object[]args) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      try {
         db.execSQL(sql, args);
      } finally {
          db.close();
      }
   }
   /**
    * Does exactly the same as execReadableSql; the two differ only in name.
    */
   public synchronized void execSql(String sql,Object[]args) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      try {
         db.execSQL(sql, args);
      } finally {
          db.close();
      }
   }
   
   
   /**
    * The varargs are the bind arguments in placeholder order. Each row becomes a User, and the
    * result is an empty list when nothing matches.
    */
   public synchronized ArrayList queryUsers(String sql, String... args) {
	   SQLiteDatabase db = dbHelper.getReadableDatabase();
	    try {
			Cursor cursor = db.rawQuery(sql, args);
			ArrayList userList = new ArrayList();
			while (cursor.moveToNext()) {
				User user = new User();
				user.setDataFromCursor(cursor);
				userList.add(user);
			}
			if(cursor != null){
				cursor.close();
			}
			return userList;
		} finally {
			db.close();
		}
   }
   
   /**
    * args must be book id then openID, matching the two placeholders. The chapternum values of
    * rows with buyFlag 2 are joined into one comma list. Rows with batchtag 0 or 1 contribute,
    * other batchtag values and empty chapternum are skipped, and one trailing comma is stripped at
    * the end. Rows (0,3), (1,5,6) and (0,9) give 3,5,6,9.
    */
   public synchronized String getBoughtChapterNums(String[] args){
	    SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cursor = null;
	    try {
	    	String queryString = "select * from user where bookID=? and openID=? and buyFlag=2";
			cursor = db.rawQuery(queryString, args);
			StringBuffer buf = new StringBuffer();
			while(cursor.moveToNext()){
				int batchtag = cursor.getInt(cursor.getColumnIndex("batchtag"));
				if(batchtag == 0){
					String chapterNum = cursor.getString(cursor.getColumnIndex("chapternum"));
					if(chapterNum != null && !chapterNum.equals("")){
						if(cursor.isLast()) buf.append(chapterNum);
						else buf.append(chapterNum+",");
					}
				}else if(batchtag == 1){
					String chapterNum = cursor.getString(cursor.getColumnIndex("chapternum"));
					if(chapterNum != null && !chapterNum.equals("")){
						buf.append(chapterNum+",");
					}
				}
			}
			String chapterNum = buf.toString();
			if(chapterNum.endsWith(",")){
				chapterNum = chapterNum.substring(0, chapterNum.length()-1);
			}
			return chapterNum;
		} finally {
			if(cursor != null) cursor.close();
			db.close();
		}
   }
   
	   public synchronized boolean hasBoughtChapter(AudioChapter chapter,String userId){
		    SQLiteDatabase db = dbHelper.getReadableDatabase();
		    Cursor cursor = null;
		    try {
		    	// Only rows with batchtag 1 are checked.
		    	String queryString = "select chapternum from user where bookID=? and openID =? and buyFlag=2 and batchtag=1 ";
				cursor = db.rawQuery(queryString, new String[]{chapter.getBookid()+"",userId});
				while(cursor.moveToNext()){
					String chapterN = cursor.getString(cursor.getColumnIndex("chapternum"));
					// A row with a null chapternum ends the search with false, even if a later row
					// would match.
					if(chapterN == null) return false;
					// Each value is split on commas and compared as text with the chapter's index,
					// so 4,5,6 matches index 5.
					String[] chapterNum = chapterN.split(",");
					for(String num:chapterNum){
						if(num.equals(chapter.getChapterindex()+"")){
							return true;
						}
					}
				}
			} finally {
				if(cursor != null) cursor.close();
			}
			return false;
	   }
	   
	   /**
	    * The caller's SQL receives four bind values in this order: book id, chapter id twice, user
	    * id. Only the first row is examined.
	    */
	   public synchronized boolean checkAndCleanUserRecord(String sql,String bookid,String chapterid,String userId){
		   SQLiteDatabase db = dbHelper.getReadableDatabase();
		   Cursor cursor = null;
		   try{
			   cursor = db.rawQuery(sql, new String[]{bookid,chapterid,chapterid,userId});
			   if(cursor != null && cursor.moveToNext()){
				   String chapterNums = cursor.getString(cursor.getColumnIndex("chapternum"));
					int batchtag = cursor.getInt(cursor.getColumnIndex("batchtag"));
					if(batchtag == 0){
						// For batchtag 0, a null, empty or 0 chapternum deletes every row for this
						// book and user whose chapternum is 0.
						if(chapterNums == null || chapterNums.equals("") || chapterNums.equals("0")){
							db.delete("user", "bookID=? and openID=? and chapternum=0", new String[]{bookid,userId});
						}
					}
					if(chapterNums == null || chapterNums.equals("")) return false;
					// indexOf looks for chapterid anywhere in the text, so 5 is found in 3,5,7 at
					// index 2.
					int index = chapterNums.indexOf(chapterid);
					if(index != -1){
						return true;
					}
			   }
		   }finally{
			   if(cursor != null) cursor.close();
			   db.close();
		   }
		   return false;
	   }
	   
	   	/**
	   	 * Returns the chapter only when its downloadFlag is 2, otherwise null.
	   	 */
	   	public synchronized AudioChapter getDownloadedChapter(Long bookId, Long chapterId) {
	      SQLiteDatabase db = dbHelper.getReadableDatabase();
	      Cursor cursor = null;
	      try {
	         cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=? and downloadFlag=2", new String[]{bookId+"", chapterId+""});
	         if(cursor.moveToNext()){
	        	AudioChapter chapter = new AudioChapter();
	            chapter.setDataFromCursor(cursor);
	            return chapter;
	         }
	         return null;
	      } finally {
	          cursor.close();
	          db.close();
	      }
	   }
		/**
		 * Looks up by chapterIndex rather than chapter id and returns the first match or null.
		 */
		public synchronized AudioChapter getChapterByIndex(Long bookId, Long chapterIndex) {
	      SQLiteDatabase db = dbHelper.getReadableDatabase();
	      Cursor cursor = null;
	      try {
		         cursor = db.rawQuery("select * from chapter where bookID=? and chapterIndex=?", new String[]{bookId+"", chapterIndex+""});
		         if(cursor.moveToNext()){
		        	AudioChapter chapter = new AudioChapter();
		            chapter.setDataFromCursor(cursor);
		            return chapter;
		         }
		         return null;
	      } finally {
	          cursor.close();
	          db.close();
	      }
	   }

		/**
		 * Gives the same result as getChapterByIndex, with the test inverted.
		 */
		public synchronized AudioChapter queryChapterByIndex(Long bookId, Long chapterIndex) {
	      SQLiteDatabase db = dbHelper.getReadableDatabase();
	      Cursor cursor = null;
	      try {
		         cursor = db.rawQuery("select * from chapter where bookID=? and chapterIndex=?", new String[]{bookId+"", chapterIndex+""});
		         if(!cursor.moveToNext()){
		            return null;
		         }
		         AudioChapter chapter = new AudioChapter();
		         chapter.setDataFromCursor(cursor);
		         return chapter;
	      } finally {
	          cursor.close();
	          db.close();
	      }
	   }
		
	/**
	 * Returns the first chapter matching both ids, or null.
	 */
	public synchronized AudioChapter getChapter(Long bookId, Long chapterId) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      Cursor cursor = null;
      try {
         cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=?", new String[]{bookId+"", chapterId+""});
         if(cursor.moveToNext()){
        	AudioChapter chapter = new AudioChapter();
            chapter.setDataFromCursor(cursor);
            return chapter;
         }
         return null;
      } finally {
          cursor.close();
          db.close();
      }
   }

	/**
	 * Looks up by the chapter's URL, not its ids, and only among rows with downloadFlag 2. It
	 * returns an empty string when none match.
	 */
	public synchronized String getFilePathByUrl(AudioChapter chapter) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("chapter", null, "downloadChapterUrl=? and downloadFlag=2", new String[]{chapter.getChapterurl()}, null, null, null);
			if (cursor.moveToNext()) {
				return cursor.getString(cursor.getColumnIndex("filePath"));
			}
		} finally {
			cursor.close();
			db.close();
		}
		return "";
	}
	
	/**
	 * Returns 0 when no chapter matches both ids.
	 */
	public synchronized int getVirtualDiscountPrice(long bookId ,long chapterId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from chapter where bookID=? and chapterID=?", new String[]{bookId+"", chapterId+""});
			if (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("virtualdiscountchapterprice"));
			}
		} finally {
			cursor.close();
			db.close();
		}
		return 0;
	}
	/**
	 * Selects chapters whose downloadFlag is neither 0 nor 2.
	 */
	public synchronized AudioChapter[] getUnfinishedChapters() {
		    SQLiteDatabase db = dbHelper.getReadableDatabase();
		    Cursor cursor = null;
		    try {
		    	String queryString = "select * from chapter where downloadFlag <> 2 and downloadFlag <> 0";
				cursor = db.rawQuery(queryString, null);
				// The array is sized from the row count before iterating, so every slot is filled.
				// With no rows the method returns null, not an empty array, so callers must check
				// for null.
				int count = cursor.getCount();
				if(count == 0){
					return null;
				}
				AudioChapter[] chapters = new AudioChapter[count];
				int i = 0;
				while(cursor.moveToNext()){
					chapters[i] = new AudioChapter();
					chapters[i].setDataFromCursor(cursor);
					i++;
				}
				return chapters;
			} finally {
				cursor.close();
				db.close();
			}
	   }

}

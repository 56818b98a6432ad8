/*
 * Reads and writes rows of the downloadinfo table, one row per DownloadInfo, through a single
 * shared instance. Each method locks the helper object, opens the database, does its work and
 * closes the database before it releases the lock. Calls from different threads therefore run one
 * at a time, and none of them leaves a connection open.
 */
package com.FENNOTIA.listen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DownloadDbManager {
	
	private DownloadDatabaseHelper dbHelper;
	
	private static DownloadDbManager instance = null;
	private DownloadDbManager() {
		dbHelper = null;
	}
	
	/**
	 * The helper is built from the Context passed on the first call, and later contexts are not
	 * used.
	 */
	public static DownloadDbManager getInstance(Context context){
		if(instance == null){
			instance = new DownloadDbManager();
		}
		if(instance.dbHelper == null){
			instance.dbHelper = new DownloadDatabaseHelper(context);
		}
		return instance;
	}
	
	/**
	 * 新增downloadInfo表信息
	 * @param infos
	 */
	public boolean insertDownloadInfos(DownloadInfo[] infos){
		synchronized (dbHelper) {
			// db.insert returns the new row id, or -1 for a row that fails, and these ids are
			// summed. The method returns true when the sum is above zero, so an empty array leaves
			// 0 and returns false.
			long rowId = 0;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				// All rows go in one transaction. An exception skips setTransactionSuccessful, so
				// endTransaction rolls back every insert.
				db.beginTransaction();
				for(DownloadInfo downloadInfo : infos){
					ContentValues values = new ContentValues();
					downloadInfo.toValues(values);
					rowId += db.insert("downloadinfo", null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
			}
			
			return rowId > 0 ? true : false;
		}
	}
	
	/**
	 * 查询downloadinfo表
	 * @param url
	 */
	public DownloadInfo[] queryDownloadInfos(String url){
		DownloadInfo[] infos = null;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery("select * from downloadinfo where url=?", new String[]{url});
				if(cursor == null){
					System.out.println("cursor is null");
					return infos;
				}
				int count = cursor.getCount();
				// With no matching row the method returns null, not an empty array, and the
				// finally block still closes the cursor and the database.
				if(count == 0){
					return infos;
				}
				infos = new DownloadInfo[count];
				DownloadInfo downloadInfo;
				for (int index = 0; cursor.moveToNext(); index++) {
					downloadInfo = new DownloadInfo();
					downloadInfo.loadFromCursor(cursor);
					infos[index] = downloadInfo;
				}
			} finally {
				if(cursor != null){
					cursor.close();
				}
				db.close();
			}
		}
		return infos;
	}
	
	/**
	 * 更新downloadInfo表
	 * @param infos
	 * @return 执行的更新条数
	 */
	public long updateDownloadInfos(DownloadInfo[] infos){
		synchronized (dbHelper) {
			long updateRow = 0;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				for(DownloadInfo downloadInfo : infos){
					ContentValues values = new ContentValues();
					downloadInfo.toValues(values);
					// Only downlength is written, matched by the inde and url of each entry.
					// updateRow counts the entries sent, not the rows the statement changed.
					db.execSQL("update downloadinfo set  downlength=? where inde = ? and url=?", 
							new Object[]{downloadInfo.getDownLength(), downloadInfo.getIndex(), downloadInfo.getUrl()});
					updateRow++;
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
			}
			return updateRow;
		}
	}
	
	/**
	 * 删除downloadinfo表中的信息
	 * @param url
	 */
	public boolean deleteDownloadInfo(String url){
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// url+"" turns a null url into the text "null" for the bind argument.
			long rowId = db.delete("downloadinfo", "url=?", new String[]{url+""});
			db.close();
			
			return rowId > 0 ? true : false;
		}
	}
}

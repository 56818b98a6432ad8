/*
 * Stores and looks up cached JSON text by ident in cacheJson.db through a lazily built singleton.
 * saveCacheJson keeps one row per ident by updating when hasCacheJson finds a match and inserting
 * otherwise; each operation opens and closes the database itself.
 */
package com.FENNOTIA.listen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FENNOTIA.listen.model.CacheJson;
import com.FENNOTIA.listen.util.Logger;

public class CacheJsonManager {

	private static CacheJsonManager instance = null;
	private CacheJsonDatabaseHelper dbHelper = null;

	private CacheJsonManager() {
	}

	/**
	 * Only the first call's context builds the helper; later contexts are ignored.
	 */
	public static CacheJsonManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheJsonManager();
		}
		if (instance.dbHelper == null) {
			instance.dbHelper = new CacheJsonDatabaseHelper(context);
		}
		return instance;
	}

	public synchronized CacheJson getCacheJson(String ident) {

		Logger.logWarn("获取缓存Cache", "getCacheJson");

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		CacheJson cacheJson = null;
		try {
			cursor = db.rawQuery("select * from cache_Json where ident = ?",
					new String[] { String.valueOf(ident) });
			// Only the first matching row is read; null comes back when none match.
			if (cursor.moveToNext()) {
				cacheJson = new CacheJson();
				cacheJson.setDataFromCursor(cursor);
			}

		} finally {
			cursor.close();
			db.close();
		}
		return cacheJson;
	}

	public synchronized boolean saveCacheJson(CacheJson cacheJson) {
		

		// The nested synchronized calls re-enter the same monitor, so the check and the write run
		// without another thread's save between them.
		if (hasCacheJson(cacheJson)) {
           return	updateCacheJson(cacheJson);
		}

		ContentValues values = new ContentValues();
		cacheJson.setContentValues(values);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = db.insert("cache_Json", null, values);
		db.close();
		return id > 0;
	}

	public synchronized boolean hasCacheJson(CacheJson cacheJson) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("cache_Json", null, "ident=?", new String[] { cacheJson.getIdent()
							+ "" }, null, null, null);
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
			db.close();
		}
	}

	public synchronized boolean updateCacheJson(CacheJson cacheJson) {
		ContentValues values = new ContentValues();
		cacheJson.setContentValues(values);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long n = db.update("cache_Json", values, "ident=?", new String[] { cacheJson.getIdent()
						+ "" });
		db.close();

		return n > 0;
	}
}

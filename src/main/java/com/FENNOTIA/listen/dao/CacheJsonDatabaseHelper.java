/*
 * Creates the cacheJson.db store that CacheJsonManager uses, holding JSON text keyed by an ident
 * string.
 */
package com.FENNOTIA.listen.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheJsonDatabaseHelper extends SQLiteOpenHelper{
	public CacheJsonDatabaseHelper(Context context) {
		super(context, "cacheJson.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS cache_Json ( id INTEGER primary key AUTOINCREMENT,ident varchar(200),data varchar(10000));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so all cached JSON is discarded.
		db.execSQL("DROP TABLE IF EXISTS cache_Json");
		onCreate(db);
	}

}

/*
 * Defines the downloadinfo table of the downloadmgr database, version 11, and carries its rows
 * across upgrades.
 */
package com.FENNOTIA.listen.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.FENNOTIA.listen.util.Logger;

public class DownloadDatabaseHelper extends SQLiteOpenHelper{

	public DownloadDatabaseHelper(Context context) {
		super(context, "downloadmgr", null, 11);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		try{
			
			// Dropping first lets onUpgrade reuse onCreate after renaming the old table; SQL
			// errors are printed, not thrown.
			db.execSQL("DROP TABLE IF EXISTS downloadinfo ;");
			db.execSQL("CREATE TABLE downloadinfo (" +
					"id INTEGER primary key AUTOINCREMENT ," +
					"pid INTEGER," +
					"url VARCHAR(200) NOT NULL ," +
					"inde INTEGER ," +
					"threadnum INTEGER ," +
					"start INTEGER ," +
					"end INTEGER ," +
					"alllength INTEGER ," +
					"downlength INTEGER," +
					"filepath VARCHAR(200)" +
					");");
		}catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.logWarn("数据库更新", "数据库更新");
		
		db.execSQL("ALTER TABLE downloadinfo RENAME TO temp_Subscription");
		onCreate(db);
		// SELECT * copies by position, which works because the recreated table has the same ten
		// columns in the same order.
		db.execSQL("INSERT INTO downloadinfo SELECT * FROM temp_Subscription");
		db.execSQL("DROP TABLE IF EXISTS temp_Subscription");

	}

}

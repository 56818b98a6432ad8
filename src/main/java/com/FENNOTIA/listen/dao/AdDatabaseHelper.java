/*
 * Opens the version-3 Ads.db SQLite store that AdManager reads and writes, creating its single Ads
 * table and migrating older schemas on upgrade.
 */
package com.FENNOTIA.listen.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AdDatabaseHelper extends SQLiteOpenHelper{
	final AdManager manager;
	private String createTableSql ="CREATE TABLE IF NOT EXISTS Ads ( id INTEGER primary key," +
			"type INTEGER,link varchar(100),imgurl varchar(100),imgpath varchar(100),bgmp3 varchar(100),serialnum INTEGER,data TEXT,identify INTEGER);";

	public AdDatabaseHelper(AdManager manager,Context context) {
		super(context, "Ads.db", null, 3);
		this.manager = manager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 2 lacks only bgmp3, so it is added in place; any other old version, such as 1,
		// is rebuilt with its rows copied, identify set to 0 and bgmp3 left null.
		if(oldVersion==2){
			db.execSQL("ALTER TABLE Ads add bgmp3 varchar(100)");
		}else{
			db.execSQL("ALTER TABLE Ads RENAME TO temp_Subscription");
			onCreate(db);
			db.execSQL("INSERT INTO Ads (id,type,link,imgurl,imgpath,serialnum,data,identify) SELECT id,type,link,imgurl,imgpath,serialnum,data,0 FROM temp_Subscription");
		}
		
	}

}

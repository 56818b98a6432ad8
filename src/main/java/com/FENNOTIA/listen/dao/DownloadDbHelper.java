/*
 * Creates and migrates the local SQLite database that holds chapter, book and user rows.
 * SQLiteOpenHelper calls onCreate when the database does not exist yet, and that drops and
 * re-creates all three tables with every column. It calls onUpgrade when the stored version is
 * lower, and that chains the private upgrade steps to add the columns that version lacks. Each
 * step only adds columns with ALTER TABLE and never removes or rewrites existing rows.
 */
package com.FENNOTIA.listen.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.FENNOTIA.listen.util.Logger;

/**
 * Opens the "welmezaInfo" database, which holds the chapter, book and user tables. Raising VERSION
 * makes SQLiteOpenHelper call onUpgrade for databases stored at a lower version.
 */
public class DownloadDbHelper extends SQLiteOpenHelper{
	private static final String DB_NAME = "welmezaInfo";
	 
	/**
	 * SQLiteOpenHelper stores this number in the database file. A database stored at 10 or below
	 * gets one onUpgrade call, with oldVersion set to its stored number and newVersion set to 11.
	 */
	private  static final int VERSION = 11;

	private Context context;

	public DownloadDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}
	
	/**
	 * Columns added with default(0) read as 0 in rows that already exist. The two book price
	 * columns have no default, so old book rows read them as null.
	 */
	private void upgradeV3Schema(SQLiteDatabase db){
		db.execSQL("ALTER TABLE book add virtualbookprice integer");
		db.execSQL("ALTER TABLE book add vipvirtualbookprice integer");
		
		db.execSQL("ALTER TABLE user add virtualOrder integer default(0)");
		db.execSQL("ALTER TABLE user add virtualSumitOk integer default(0)");
	}
	
	private void upgradeV4Schema(SQLiteDatabase db){
		db.execSQL("ALTER TABLE book add opertype integer default(0)");
	}
	private void upgradeV5Schema(SQLiteDatabase db){
		db.execSQL("ALTER TABLE user add startIndex integer default(0)");
		db.execSQL("ALTER TABLE user add endIndex integer default(0)");
		db.execSQL("ALTER TABLE user add batchtag integer default(0)");
		db.execSQL("ALTER TABLE user add removechapter varchar(30)");
		
		db.execSQL("ALTER TABLE chapter add virtualchapterprice integer");
	}
	/**
	 * Steps 7, 8 and 9 below each add part of this set. Step 7 adds all of these columns but
	 * user.chapternum, step 8 adds the chapter discount price and the book finish date, and step 9
	 * adds only the finish date.
	 */
	private void upgradeV6Schema(SQLiteDatabase db){
		db.execSQL("ALTER TABLE user add chapternum varchar(128)");
		db.execSQL("ALTER TABLE book add vipvirtualchapterprice integer");	
		db.execSQL("ALTER TABLE book add downfinishdate long");
		db.execSQL("ALTER TABLE chapter add virtualdiscountchapterprice integer");
	}
	private void upgradeV7Schema(SQLiteDatabase db){
		
		db.execSQL("ALTER TABLE book add vipvirtualchapterprice integer");	
		db.execSQL("ALTER TABLE book add downfinishdate long");
		db.execSQL("ALTER TABLE chapter add virtualdiscountchapterprice integer");
	}
	private void upgradeV8Schema(SQLiteDatabase db){
		
		db.execSQL("ALTER TABLE chapter add virtualdiscountchapterprice integer");
		db.execSQL("ALTER TABLE book add downfinishdate long");
	}
	private void upgradeV9Schema(SQLiteDatabase db){		
		db.execSQL("ALTER TABLE book add downfinishdate long");
	}
	private void upgradeV10Schema(SQLiteDatabase db){		
		// This step runs after the branch above for every stored version from 3 to 10, so each of
		// those databases ends up with these three chapter columns.
		db.execSQL("ALTER TABLE chapter add chapterauthor varchar(30)");
		db.execSQL("ALTER TABLE chapter add chapterBroadcast varchar(30)");
		db.execSQL("ALTER TABLE chapter add paystatus integer default(0)");
		
	}
	/**
	 * The CREATE statements already hold every column the upgrade steps add, so a fresh install at
	 * version 11 needs no upgrade step.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.logWarn("*************数据库更新2:","onCreate");
		try {
			// Each table is dropped before it is created, so onCreate always leaves all three
			// tables empty, whatever was there before.
			db.execSQL("DROP TABLE IF EXISTS chapter ;");
			db.execSQL("CREATE TABLE chapter (id integer primary key autoincrement, bookID long, chapterID long, chapterIndex int, chapterName varchar(100), chapterAudioSize long,"
					+ "chapterAudioTime long default(0),chapterFree integer,chapterState integer,chapterPrice integer,grade integer,"
					+ "listenTime long default(-1),downloadPercent integer,downloadFlag integer default(0)," +
					"downloadSize long default(0),filePath varchar(200),downloadTime long default(0)," +
					"err integer,downloadChapterUrl varchar(200),ccprice varchar(100)," +
					"vcprice varchar(100),virtualchapterprice integer,chapterauthor varchar(30),chapterBroadcast varchar(30),paystatus integer default(0)," +
					"virtualdiscountchapterprice integer"+
					")");

			db.execSQL("DROP TABLE IF EXISTS book ;");
			db.execSQL("CREATE TABLE book(_id integer primary key autoincrement, categoryID integer, bookID long, categoryName varchar(30), bookName varchar(30), author varchar(30), announcer varchar(30), bookFinish integer, account integer, clickAccount integer,"
					+ " bookPictureUrl varchar(30), bookPublisher varchar(30), bookSummary varchar(30), currentChapterID long default(0),downloadFinishCount integer," +
					"vip integer,addtime varchar(30),date long,downfinishdate long,cbprice varchar(100),vbprice varchar(100)," +
					"virtualbookprice integer,vipvirtualbookprice integer,collectFlag integer,opertype integer default(0)," +
					"vipvirtualchapterprice integer)");

			db.execSQL("DROP TABLE IF EXISTS user ;");
			db.execSQL("CREATE TABLE IF NOT EXISTS user(_id integer primary key autoincrement, userID varchar(128), orderid varchar(128), timeStampID varchar(128), openID varchar(128), userName varchar(30),downloadFlag integer,playOnlineFlag integer,playOfflineFlag integer," +
					"playAnyFlag integer," +
					"bookID long default(0),chapterID long default(0),startIndex integer default(0)," +
					"endIndex integer default(0),chapternum varchar(128) default(0),batchtag integer default(0),removechapter varchar(30),buyFlag integer default(0),submit integer default(0)," +
					"vipSubmit integer default(0),vipBuyFlag integer default(0),virtualOrder integer default(0),virtualSumitOk integer default(0))");
		} catch (SQLException e) {
			// The SQLException is printed and not rethrown, so onCreate returns normally and
			// SQLiteOpenHelper still records VERSION even if a later CREATE never ran.
			e.printStackTrace();
		}
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.logWarn("*************数据库更新2:"+oldVersion,"*************数据库更新2:"+newVersion);
		// SQLiteOpenHelper passes a stored version above VERSION to onDowngrade instead, so
		// onUpgrade only ever sees oldVersion below newVersion and this test passes.
		if (oldVersion <= newVersion) {
			// Versions 3 to 6 each run every step from their own number up to upgradeV6Schema.
			// Versions 7, 8 and 9 each run only their own step. Versions 3 to 10 then run
			// upgradeV10Schema. Any other stored version gets no column changes, yet
			// SQLiteOpenHelper still marks it as VERSION afterwards.
			if (oldVersion == 3) {
				// Example: a database stored at 4 skips this branch and runs upgradeV4Schema,
				// upgradeV5Schema and upgradeV6Schema in that order, then upgradeV10Schema below.
				upgradeV3Schema(db);
				upgradeV4Schema(db);
				upgradeV5Schema(db);
				upgradeV6Schema(db);
				
			} else if(oldVersion == 4){
				upgradeV4Schema(db);
				upgradeV5Schema(db);
				upgradeV6Schema(db);
				
			} else if(oldVersion == 5){
				upgradeV5Schema(db);
				upgradeV6Schema(db);
				
			} else if(oldVersion == 6){
				upgradeV6Schema(db);
				
			} else if(oldVersion == 7){
				upgradeV7Schema(db);
				
			}else if(oldVersion == 8){
				upgradeV8Schema(db);
			}else if(oldVersion == 9){
				upgradeV9Schema(db);
			}
			if (oldVersion >= 3 && oldVersion <= 10) {
				upgradeV10Schema(db);
			}
		}
	}

}

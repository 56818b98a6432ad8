/*
 * Opens the app's LocalAudio.db SQLite file at schema version 1 for AudioDatabase and creates its
 * two tables.
 */
package com.FENNOTIA.listen.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper{
    private static int VERSION = 1;
    private static String DATABASE_NAME = "LocalAudio.db";
    final AudioDatabase owner;
    public DatabaseHelper(AudioDatabase owner,Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        this.owner = owner;
    }

    /**
     * SQLiteOpenHelper runs this when the database file is first created. LocalAudio holds a
     * folder's display name, path and num, and listenhistory holds a path with its listen time.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String createLocalFolderSql = "CREATE TABLE IF NOT EXISTS LocalAudio (_id INTEGER PRIMARY KEY,display_name TEXT not null,Folder_path TEXT NOT NULL,num INTEGER)";
        db.execSQL(createLocalFolderSql);
        String createListenHistorySql = "CREATE TABLE IF NOT EXISTS listenhistory (_id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT not null,listentime INTEGER)";
        db.execSQL(createListenHistorySql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

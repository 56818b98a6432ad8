/*
 * Keeps the app's folder list and per-path listen times in an SQLite database reached through
 * DatabaseHelper. One shared instance is created on first request. Each method opens the database,
 * runs its query or write, and closes the database in a finally block, so no connection stays open
 * between calls. Folder rows are matched by Folder_path and history rows by path.
 */
package com.FENNOTIA.listen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FENNOTIA.listen.model.LocalAudioFolder;

import java.util.ArrayList;
import java.util.List;

public class AudioDatabase {
    public final static String TAG = AudioDatabase.class.getName();
    private static AudioDatabase dataBase;
    private DatabaseHelper helper;
    private AudioDatabase(){

    }

    /**
     * The first call creates the instance and its helper with the given context; later calls
     * return the same instance and ignore their context.
     */
    public static AudioDatabase getInstance(Context context){
        if(dataBase==null){
            dataBase = new AudioDatabase();
            dataBase.helper = new DatabaseHelper(dataBase,context);
        }
        return dataBase;
    }

    public List<LocalAudioFolder> getAllFolders(){
        SQLiteDatabase database =  helper.getReadableDatabase();
        List<LocalAudioFolder> folderList = new ArrayList<>();
        Cursor cursor = null;
        try{
            // Each row becomes a LocalAudioFolder built from the cursor; an empty table gives an
            // empty list.
            cursor = database.rawQuery("select * from LocalAudio",null);
            while (cursor.moveToNext()){
                folderList.add(new LocalAudioFolder(cursor));
            }
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(database!=null){
                database.close();
            }
        }
        return folderList;
    }
    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on failure, so result>0 means a row was
     * added. The schema does not make Folder_path unique, so inserting the same path twice gives
     * two rows.
     */
    public boolean insertFolder(LocalAudioFolder folder){
        SQLiteDatabase database=null;
        long result = 0;
        try{
            ContentValues values = new ContentValues();
            values.put("display_name", folder.getDisplay_name());
            values.put("Folder_path", folder.getFolder_path());
            values.put("num",folder.getNum());
            database = helper.getWritableDatabase();
            result = database.insert("LocalAudio",null,values);
        }finally {
            if(database!=null){
                database.close();
            }
        }
        return result>0;
    }
    /**
     * True when at least one LocalAudio row has exactly this path.
     */
    public boolean hasFolder(String folder_path){
        SQLiteDatabase database=null;
        Cursor cursor = null;
        try{
            database = helper.getWritableDatabase();
            cursor = database.rawQuery("select * from LocalAudio where Folder_path=?",new String[]{folder_path});
            if(cursor.moveToNext()){
                return true;
            }
            return false;
        }finally {
            if(database!=null){
                database.close();
            }
            if(cursor!=null){
                cursor.close();
            }
        }
    }
    /**
     * Sets num on every row with this path; returns false when no row matches.
     */
    public boolean updateFolderNum(String Folder_path,int num){
        SQLiteDatabase database=null;
        long result = 0;
        try{
            database = helper.getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put("num",num);
            result = database.update("LocalAudio", value, "Folder_path=? ", new String[]{Folder_path});
        }finally {
            if(database!=null){
                database.close();
            }
        }
        return result>0;
    }

    /**
     * Returns false for a null path, or when no row was deleted, updated or inserted.
     */
    public boolean saveListenTime(String path,long listenTime){
        if(path==null){
            return false;
        }
        SQLiteDatabase database=null;
        Cursor cursor = null;
        boolean result = false;
        try{
            database = helper.getWritableDatabase();
            // a listen time of zero removes the history entry
            if(listenTime==0){
                int num = database.delete("listenhistory","path=?",new String[]{path});
                if(num>0){
                    result =  true;
                }
            }else{
                // An existing row is looked up first, so repeated saves for a path update it
                // instead of adding another row.
                cursor = database.rawQuery("select * from listenhistory where path=?",new String[]{path});
                if(cursor.moveToNext()){
                    ContentValues values = new ContentValues();
                    values.put("listentime",listenTime);
                    int num = database.update("listenhistory", values, "path=?", new String[]{path});
                    if(num>0){
                        result = true;
                    }
                }else{
                    ContentValues values = new ContentValues();
                    values.put("path",path);
                    values.put("listentime",listenTime);
                    long num = database.insert("listenhistory",null,values);
                    if((int)num>0){
                        result = true;
                    }
                }
            }
        }finally {
            if(database!=null){
                database.close();
            }
            if(cursor!=null){
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Removes every row with this path; returns false when none matched.
     */
    public boolean deleteFolder(String Folder_path){
        SQLiteDatabase database=null;
        long result = 0;
        try{
            database = helper.getWritableDatabase();
            result = database.delete("LocalAudio","Folder_path=?",new String[]{Folder_path});
        }finally {
            if(database!=null){
                database.close();
            }
        }
        return result>0;
    }

    /**
     * Returns the time of the first matching row, or 0 for a null path or when no row exists.
     * Because saving 0 deletes the entry, 0 covers both cases.
     */
    public long getListenTime(String path){
        if (path==null){
            return 0;
        }
        Cursor cursor=null;
        SQLiteDatabase database = null;
        try{
            database = helper.getReadableDatabase();
            cursor = database.query("listenhistory",new String[]{"listentime"},"path=?",new String[]{path},null,null,null);
            if(cursor.moveToNext()){
                return  cursor.getLong(0);
            }
            return 0;
        }finally {
            if(database!=null){
                database.close();
            }if(cursor!=null){
                cursor.close();
            }
        }
    }



}

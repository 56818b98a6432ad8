/*
 * Keeps the ad rows of Ads.db behind a process-wide singleton and serves them by id, by identify
 * group and in serialnum rotation. AdReceiveListener, set up by requestSplashScreen, replaces a
 * group and starts image and music downloads; image downloads write back through updateImgPath.
 * Every database method is synchronized on the instance and opens and closes the database within
 * the call.
 */
package com.FENNOTIA.listen.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.model.Ad;
import com.FENNOTIA.listen.util.StorageManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdManager{

	public static final String TAG = AdManager.class.getSimpleName();
	Context context;
	private static AdDatabaseHelper dbHelper;
	private static AdManager instance = null;
	/**
	 * A single worker thread, so queued image downloads run one after another in submission order.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Storage mounts captured when the singleton is built; AdImageDownloader reads it to find cached
   * images.
   */
  HashMap cacheMap = StorageManager2.getSdCardMap();
	private AdManager() {

	}
	
	/**
	 * The first call fixes the context and the static helper; later calls return the same instance
	 * and ignore their context argument.
	 */
	public static AdManager getInstance(Context context) {
		if(instance == null) {
			instance = new AdManager();
			instance.context = context;
			dbHelper = new AdDatabaseHelper(instance,context);
		}
		return instance;
	}

	
	/**
	 * Returns the ad of this identify with the smallest serialnum above num, wrapping to the
	 * smallest above -1 when none is larger; with serialnums 1, 3 and 5, num 3 yields 5 and num 5
	 * wraps to 1. Null means an empty group or a failed query.
	 */
	public synchronized Ad getNextAd(int num,int identify){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from Ads where serialnum>? and identify=? order by serialnum  ASC; ", new String[]{num+"",identify+""});
		try{
			if(cursor.moveToNext()){
				return new Ad(cursor);
			}
			cursor.close();
			cursor  = db.rawQuery("select * from Ads where serialnum>? and identify=? order by serialnum  ASC; ", new String[]{-1+"",identify+""});
			if(cursor.moveToNext()){
				return new Ad(cursor);
			}
			else{
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			cursor.close();
			db.close();
		}
		return null;
	}
	
	public synchronized Ad getAdById(long id){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
                Ad ad = null;
		Cursor cursor = db.rawQuery("select * from Ads where id=?;", new String[]{id+""});
		
		try{
			
			if(cursor.moveToNext()){
				ad = new Ad(cursor);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
			db.close();
		}
		
		return ad;
	}
	
	public synchronized List getAdsByIdentify(int i){
		List<Ad> ads = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from  Ads where identify="+i + " order by serialnum", null);
		// Created before the query, so an unknown identify yields an empty list, never null, and a
		// failure mid-read returns the ads read so far.
		ads = new ArrayList<Ad>();
		try{
			while(cursor.moveToNext()){
				ads.add(new Ad(cursor));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
			db.close();
		}
		return ads;
	}
	
	public void requestSplashScreen(){
		WelmezaProvider.getInstance().getAnyInfo_async("getsplashscreen", null, new AdReceiveListener(this));
	}
	
	public synchronized void updateImgPath(long id,String imgPath){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			db.execSQL("update Ads set imgpath=? where id=?;", new String[]{imgPath,id+""});
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
	
	public void downloadImage(Ad ad){
          executor.execute(new AdImageDownloader(this, ad));
	}
	
	/**
	 * A null list leaves the table untouched; otherwise the group is deleted and refilled with one
	 * insert per ad outside any transaction, so rows inserted before a failure stay.
	 */
	public synchronized void replaceAdsByIdentify(List<Ad> ads,int identify){
          if(ads == null) return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from  Ads where identify="+identify, null);        
		List<Ad> deleteAds = new ArrayList<Ad>();
                  try{                
                      db.delete("Ads", "identify=?", new String[]{identify+""});
                  }catch (Exception e) {
                  e.printStackTrace();
                  throw e;
                  }
		for(Ad ad : deleteAds){
                    if((ad.getImgPath() != null) && !ad.getImgPath().equals("")){
                      int index = ads.indexOf(ad);
                      if(index != -1){
                             Ad fAd = ads.get(index);
                              fAd.setImgPath(ad.getImgPath());
                      }
                    }
		}
                  try{
                          for(Ad ad : ads){
                              db.insert("Ads", (String)null, ad.getContentValues());
                          }
		}catch (Exception e) {
                  e.printStackTrace();
                  throw e;
		}finally{
                    db.close();
		}
		
	}
	
	
	
	public synchronized void deleteAdsByIdentify(int identify){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			db.delete("Ads", "identify=?", new String[]{identify+""});
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
	
	
	/**
	 * Only ads with a non-empty bgmp3 URL get a download, each on a new thread outside the
	 * single-thread executor.
	 */
	public void downloadMusic(Ad ad){
		if((ad.getBgmp3()!=null) && !ad.getBgmp3().equals("")){
			new Thread(new AdMusicDownloader(this, ad)).start();
		}
	}
}

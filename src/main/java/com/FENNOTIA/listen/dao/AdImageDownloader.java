/*
 * Fetches an ad's picture and records a local image path for it through AdManager.updateImgPath.
 * AdManager runs each downloader on its single-thread executor, so run executes there rather than
 * as a started thread. After a good response, an existing decodable copy under the external mount
 * in cacheMap wins, then one under the internal mount; otherwise the response is saved as JPEG
 * under the default SD path. If the JPEG cannot be written, the file is deleted and a
 * LowStorageToast is posted to the tip handler.
 */
package com.FENNOTIA.listen.dao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.model.Ad;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.SdCardInfo;
import com.FENNOTIA.listen.util.StorageScanner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class AdImageDownloader extends Thread{
    
    final AdManager manager;
	private final Ad ad;
	private int retryCount = 0;
	AdImageDownloader(AdManager manager,Ad ad){             
		this.manager = manager;
		this.ad = ad;
	}

	@Override
	public void run() {
              // up to three attempts; a failed request or undecodable image retries
              while(retryCount < 3){
                      retryCount++;
                      // A fresh client is built per attempt because the finally block shuts down
                      // its connection manager at the end of every pass, including passes that
                      // continue or return.
                      HttpClient httpClient = new DefaultHttpClient();
                      HttpGet httpGet = new HttpGet(ad.getPicturepath());
              try {
                      HttpResponse httpResponse = httpClient.execute(httpGet);
                      HttpEntity httpEntity = httpResponse.getEntity();
                      // Cache lookups are reached only after a 200 response with a body, so a
                      // non-200 reply or a missing entity starts the next attempt without
                      // consulting cached files.
                      if(httpResponse.getStatusLine().getStatusCode()!=200 || httpEntity==null){
                              continue;
                      }
			              // A decodable copy may already exist under external or internal storage
			              // at welmeza/Ads/<id>. If so, that path is recorded and the response
			              // body is dropped.
			              if (manager.cacheMap != null && manager.cacheMap.containsKey(StorageScanner.externalStorageKey)) {//sd卡缓存
			                  SdCardInfo info = (SdCardInfo)manager.cacheMap.get(StorageScanner.externalStorageKey);                  
			                  String path = info.getMountPoint()+ "/welmeza/Ads/" + ad.getId();
                         File file = new File(path);
                         if(file.exists()){
                               Bitmap   bitmap= BitmapFactory.decodeFile(file.getAbsolutePath());
                               // A positive row-bytes times height means the file decoded to a
                               // non-empty bitmap; a corrupt or empty file falls through to the
                               // next location.
                               if(bitmap != null && (bitmap.getRowBytes() * bitmap.getHeight()) > 0){
	                             manager.updateImgPath(ad.getId(),file.getAbsolutePath());
	                             return;
                               }
                          }
                      }                  
                             //缓存到内部sd卡中 sd卡cache缓存中是否已经存在      
                        if(manager.cacheMap!=null && manager.cacheMap.containsKey(StorageScanner.internalStorageKey)){                               
                               SdCardInfo info = (SdCardInfo)manager.cacheMap.get(StorageScanner.internalStorageKey);                  
                               String path = info.getMountPoint()+"/welmeza/Ads/"+ad.getId();
                          	File file = new File(path);
                               if(file.exists()){
                                     Bitmap bitmap= BitmapFactory.decodeFile(file.getAbsolutePath());
                                     if(bitmap != null && (bitmap.getRowBytes() * bitmap.getHeight()) > 0){
	                                   manager.updateImgPath(ad.getId(),file.getAbsolutePath());
	                                   return;
                                     }
                              }
                         }    
                  // The download is saved by ad id, e.g. id 42 becomes <sdpath>/welmeza/Ads/42,
                  // the same relative path checked in the cache branches.
                  String path = ListenTools.getSdPathDefault()+"/welmeza/Ads/"+ad.getId();
                  Logger.logWarn("xxx", path);
			  File file = new File(path);			      
				Bitmap bitmap = BitmapFactory.decodeStream(httpEntity.getContent());
				if(!file.getParentFile().exists()){
                                    Logger.logInfo("xxx", "123:"+file.getParentFile().mkdirs());
				}
				if(!file.exists()){
                                	file.createNewFile();
				}
				// JPEG quality 100 is written straight into the target file; only a true result
				// records the path, while a false result for a decoded bitmap is treated as lack
				// of storage.
				if(bitmap!=null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file))){				
					manager.updateImgPath(ad.getId(),path);
                     		}
                           else{                                
                                  if(bitmap == null){
                                        continue;
                                  }                                    
				    file.delete();
				    WelmezaDataConst.tipHandler.post(new LowStorageToast(this));
			     }            
	} catch (IOException e) {
		e.printStackTrace();
		continue;
	} finally{
		httpClient.getConnectionManager().shutdown();
	}
	// Reached after any attempt that did not continue, including the low-storage case, so that
	// case is not retried.
	return;
     }
	}
    
}

/*
 * Runs one banner sync off the calling thread. When the first item's updatetimestemp differs from
 * the stored banner timestamp, it rebuilds all identify-1 ads from the JSON. An empty array, or
 * one whose first item lacks that field, deletes those ads and resets the timestamp to 0. It then
 * signals listener code 1 and downloads each stored ad image whose path is blank or whose file is
 * missing. It signals code 2 if at least one download returned HTTP 200.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.FENNOTIA.listen.callback.OasListener;
import com.FENNOTIA.listen.dao.AdManager;
import com.FENNOTIA.listen.model.Ad;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 批量下载并缓存Banner
 */
class AdsDownloadThread extends Thread {

	/**
	 * Supplies parseAd and saveAdImage.
	 */
	final AdImageCache owner;
	
	private final JSONArray ads;
	
	private final Context context;
	
	private final OasListener callback;

	AdsDownloadThread(AdImageCache owner, JSONArray ads, Context context, OasListener listener) {
		this.owner = owner;
		this.ads = ads;
		this.context = context;
		this.callback = listener;
	}
	
	@Override
	public void run() {
		InputStream in = null;
		try {
			if(ads != null) {
				List<Ad> oasList = new ArrayList<Ad>();
				// If the stored timestamp is 100 and item 0 carries 100, nothing is rewritten;
				// with 101, every item is parsed and replaced, then 101 is stored.
				if(ads != null && ads.length() > 0 && ads.getJSONObject(0).has("updatetimestemp")) {
					long updatetimestemp = ads.getJSONObject(0).getLong("updatetimestemp");
					if(updatetimestemp != ListenTools.getBannerTimestamp().longValue()) {
						// 有新banner更新数据库
						for (int i = 0; i < ads.length(); i++) {
							owner.parseAd(oasList, ads.getJSONObject(i));
						}
						AdManager adManager = AdManager.getInstance(context);
						adManager.replaceAdsByIdentify(oasList, 1);
						// Stored only after the database replace, so a parse failure keeps the old
						// timestamp and the next run tries again.
						ListenTools.setBannerTimestamp(updatetimestemp);
					} else {
						// 无banner更新
						Logger.logInfo("xxx", "没有新banner更新");
					}
				} else if(ads != null){
					AdManager adManager = AdManager.getInstance(context);
					adManager.deleteAdsByIdentify(1);
					ListenTools.setBannerTimestamp(0l);
				}
				
				// 先发送一次callback
				callback.callbackOasListener(1);
				
				// This local flag hides the callback field, which is why the listener is reached
				// through this.callback below.
				boolean callback = false;
				AdManager adManager = AdManager.getInstance(context);
				List<Ad> adList = adManager.getAdsByIdentify(1);
				for (int i = 0; i < adList.size(); i++) {
					Ad ad = adList.get(i);
					// A row whose saved file was deleted is downloaded again.
					if(ad.getImgPath() == null || ad.getImgPath().equals("") || !new File(ad.getImgPath()).exists()) {
						URL url = new URL(ad.getPicturepath());
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						int code = conn.getResponseCode();
						// Responses other than 200 are skipped without a message.
						if (code == 200) {
							in = conn.getInputStream();
							Bitmap bitmap = BitmapFactory.decodeStream(in);
							// The ad id as text is both the file name and the id that saveAdImage
							// parses back.
							owner.saveAdImage(context, bitmap, ad.getPicturepath(), ad.getId() + "", this.callback);
							callback = true;
						}
					}
				}
				
				if(callback) {
					this.callback.callbackOasListener(2);
				}
			}
		} catch (Exception e) {
			// Any exception, whether from JSON, the network or one ad's file, ends the rest of the
			// run, and code 2 is then not sent.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

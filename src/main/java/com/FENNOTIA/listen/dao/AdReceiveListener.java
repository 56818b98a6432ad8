/*
 * Handles the splash-screen ad response requested by AdManager.requestSplashScreen, rebuilding the
 * identify-0 ad group only when the response's updatetime differs from the stored one.
 */
package com.FENNOTIA.listen.dao;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.model.Ad;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AdReceiveListener implements ReceiveListener {
	final AdManager manager;

	AdReceiveListener(AdManager manager) {
		this.manager = manager;
	}

	
	@Override
	public void onReceive(Object obj, Bundle extra) {
		handleAdResponse((JSONObject) obj, extra);

	}

	public void handleAdResponse(JSONObject obj,Bundle extra){
		try {
			if(obj==null){
				return;
			}
			Logger.logInfo("jdoe", "广告数据");
			JSONObject json = obj.getJSONObject("content");
			Logger.logInfo("jdoe", "json:" + json);
			if(json==null){
				return;
			}
			// The new time is stored before the list is parsed, so if parsing fails later, a
			// repeat of the same response takes the unchanged branch.
			long time = json.getLong("updatetime");
			if(ListenTools.getUpdateTime()!=time){
				ListenTools.setUpdateTime(time);
			}
			else{
				Logger.logInfo("jdoe","没有新广告增加");
				// With an unchanged time, only stored ads whose image path is unset or whose file
				// is missing have their images fetched again.
				List<Ad> ads = manager.getAdsByIdentify(0);
				for(Ad ad:ads){
					if((ad.getImgPath() == null) || (!new File(ad.getImgPath()).exists())){
						manager.downloadImage(ad);
					}					
				}
				return;
			}
			
			JSONArray arr = json.getJSONArray("oaslist");
			List<Ad> list = new ArrayList<Ad>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject object = arr.getJSONObject(i);
				Ad ad = new Ad(object.getJSONObject("oas"));
				ad.setIdentify(0);
				// Type 0 stores the book info JSON as data, types 1, 8 and 11 store the title, and
				// other types keep whatever the Ad constructor set.
				if(ad.getType() == 0){
					ad.setData(object.getJSONObject("bookinfojson").toString());
				}
				else if (ad.getType() == 1 || ad.getType() == 8 || ad.getType() == 11) {
					ad.setData(object.getJSONObject("oas").getString("title"));
				}
				manager.downloadImage(ad);
				manager.downloadMusic(ad);
				list.add(ad);
			}
			manager.replaceAdsByIdentify(list,0);
			// If the current ad id is no longer stored, the group's lowest-serialnum ad becomes
			// current.
			if(manager.getAdById(ListenTools.getCurrentAdId())==null){
				Ad ad = manager.getNextAd(-1,0);
				if(ad!=null){
					ListenTools.setCurrentAdId(ad.getId());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveFailed(int code, String error) {
		Logger.logInfo("jdoe", "广告数据");
	}

}

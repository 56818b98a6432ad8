/*
 * Loads the VIP plan list into the activity. The reply is parsed as a JSON array and vipItems is
 * replaced with one VIPJsonData per element, after which message 33 is sent. A network or parse
 * failure sends 36.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.model.VIPJsonData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class VipListCallback implements MessageListener{
		final MineAccountOpenVIP openVip;
		
		VipListCallback(MineAccountOpenVIP activity){
			openVip = activity;
		}

		@Override
		public void onFailure() {
			 openVip.handler.sendEmptyMessage(36);
		}

		@Override
		public void onSuccess(String json) {
			try{
				JSONArray list = new JSONArray(json);
				if(openVip.vipItems != null){
					// Clearing first keeps repeated loads from duplicating plans. A parse error
					// part way through leaves only the plans read so far.
					openVip.vipItems.clear();
				}
				for(int i = 0;i< list.length();i++){
					JSONObject obj = list.getJSONObject(i);
					VIPJsonData item = new VIPJsonData(obj);
					openVip.vipItems.add(item);
				}
				openVip.handler.sendEmptyMessage(33);
			}catch(JSONException ex){
				openVip.handler.sendEmptyMessage(36);
				ex.printStackTrace();
			}
		}
		
	}

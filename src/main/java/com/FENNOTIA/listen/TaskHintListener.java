/*
 * Turns the task hint reply into a handler message. A reply with a non-negative code sends 45313
 * with the integer content in arg1. A failure sends 0xB102 with its description.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class TaskHintListener implements ReceiveListener{
		final MineActivity mine;

		TaskHintListener(MineActivity activity){
			mine = activity;
		}

		public void handleResponse(JSONObject response, Bundle bundle){
			try{
				if(response.has("response_header")){
					response.remove("response_header");
				}
				// A missing or negative code sends nothing, and so does a content that is not an
				// integer, since getInt throws and the exception is only logged.
				if(response.has("code") && response.getInt("code")>=0){
					Message msg = Message.obtain();
					// 45313 equals 0xB101, the code MineHandler matches to show the level badge
					// when arg1 is 1 and hide it otherwise.
					msg.what  = 45313;
					msg.arg1=response.getInt("content");
					
					mine.handler.sendMessage(msg);
					Logger.logWarn("MineActivity", "onReceive-> taskhint"+response.toString());
				}
			}catch(JSONException ex){
				ex.printStackTrace();
			}
		}

		@Override
		public void onReceive(Object response, Bundle bundle) {
			
			handleResponse((JSONObject)response, bundle);
		}

		@Override
		public void onReceiveFailed(int code, String description) {
			Logger.logWarn("MineActivity", "onReceiveFailed-> taskhint"+description);
			Message msg = Message.obtain();
			msg.what  = 0xB102;
			msg.obj   = description;
			mine.handler.sendMessage(msg);
		}
		
	}

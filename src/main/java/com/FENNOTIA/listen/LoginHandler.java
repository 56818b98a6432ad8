/*
 * Finishes the login screen on the handler's thread. 0xA011 just closes dialogs and finishes with
 * a result. 0xA012 records a login event and reads a list of books from the reply, writing a user
 * row for each. It then closes dialogs, broadcasts com.play.update and finishes.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.tencent.stat.StatService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends Handler{
		final MineLoginActivity login;
		
		LoginHandler(MineLoginActivity activity){
			login = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			
			case 0xA011:
				login.dismissDialogs();
				login.finishWithResult();
				break;	
			case 0xA012:

				Analytics.getInstance().event(login, "Login");
				StatService.trackCustomEvent(login, "Login");
				JSONObject json = (JSONObject)msg.obj;
				Logger.logInfoObject("33333333", json);
				try{
					int code = json.getInt("code");
					String content = json.getString("content");
					
					// Returning here still runs the finally block, so dialogs close, the broadcast
					// goes out and the activity finishes even when content is not a JSON object.
					if(!content.startsWith("{")){
						return;
					}

					JSONObject realjson = new JSONObject(content);
					AudioBook mybook = null;
			        switch(code){
			        case 0:
			        	JSONArray list = realjson.getJSONArray("content");
						for(int i = 0;i< list.length();i++){
							JSONObject obj = list.getJSONObject(i);
							  mybook = new AudioBook(obj);
							  // Books with charge type 3 are skipped. Every other book gets its
							  // own row holding the current user id, QQ open id, username and the
							  // book id.
							  if(!(mybook.getChargtype()==3)){
							  ListenDataAccess.closeDatabase(login);
							  ListenDataAccess.execSqlUpdate(login, ListenDataAccess.insertUser, new Object[]{ListenTools.getUserId(),0,0,ListenTools.getQqOpenId(),ListenTools.getUsername(),mybook.getBookid(),2,2});
							  }
						}
			        	break;
			        }
				}catch(JSONException ex){
					ex.printStackTrace();
				}finally{
					login.dismissDialogs();
					/**发广播**/ 
					login.sendBroadcast(new Intent("com.play.update"));
					login.finishWithResult();
				}
			}
			
			super.handleMessage(msg);
		}
	}

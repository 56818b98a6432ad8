/*
 * Handles the reply to the password login started by LoginAuthCallback and posts the outcome to
 * the login activity through UIHandler. Code 3 saves the profile from the content field, completes
 * the login and hides the loading view. Codes -13 and -14 post 18, any other code posts 19 and a
 * transport failure posts 17.
 */
package com.FENNOTIA.listen;

import android.os.Message;

import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.mob.tools.utils.UIHandler;

import org.json.JSONException;
import org.json.JSONObject;

class LoginAuthResponseCallback implements MessageListener{
		final LoginAuthCallback hippo;
	
		LoginAuthResponseCallback(LoginAuthCallback login){
			hippo = login;
		}

		@Override
		public void onFailure() {
			 Message msg = Message.obtain();
			 msg.what = 17;
			 UIHandler.sendMessage(msg, hippo.login);
		}

		@Override
		public void onSuccess(String response) {
			
			try {
				JSONObject json = new JSONObject(response);
				if(json.getInt("code") == 3){
					String content = json.getString("content");
					Logger.logWarn("ddsdsds", response);
					// The content field holds JSON as a string, so it is parsed a second time
					// before the profile is saved; a null second argument is passed as is.
					ListenTools.saveUserProfile(new JSONObject(content), null);
					hippo.login.onLoginDone();
					hippo.login.hideLoading();
				}else{
					int code = json.getInt("code");
					if(code == -14 || code == -13 ){
						
							Message msg = Message.obtain();
							msg.what = 18;
							Logger.logWarn("ssddddddd", msg.toString());
							UIHandler.sendMessage(msg, hippo.login);
						
					}else{
						 Message msg = Message.obtain();
						 msg.what = 19;
						 UIHandler.sendMessage(msg, hippo.login);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}

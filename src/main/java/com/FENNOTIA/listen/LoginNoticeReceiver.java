/*
 * Network listener for the login screen that only logs. Success casts the response to a JSONObject
 * and logs a success line, failure logs a failure line, and neither touches the activity.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Logger;

import org.json.JSONObject;

 class LoginNoticeReceiver implements ReceiveListener{
		final MineLoginActivity mineAcc;
		LoginNoticeReceiver(MineLoginActivity a){
			mineAcc=a;
		}

		@Override
		public void onReceive(Object response, Bundle arg1) {
			
			handleResponse((JSONObject)response, arg1);
		}
		
		public void handleResponse(JSONObject response, Bundle arg1) {
			Logger.logWarn("devuser", "成功");
		}

		@Override
		public void onReceiveFailed(int arg0, String arg1) {
				Logger.logWarn("devuser", "失败");
		}
		
	}

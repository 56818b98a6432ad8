/*
 * Turns the sign-in calendar hint reply into a handler message. A reply with a non-negative code
 * sends 45315 with the integer content in arg1. A failure sends 0xB102 with its description.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class SignCalendarHintListener implements ReceiveListener{
	final MineActivity mineact;
	
	SignCalendarHintListener(MineActivity mine){
		mineact = mine;
	}
	
	public void handleResponse(JSONObject response, Bundle bundle){
		try{
			if(response.has("response_header")){
				// The header is removed before the reply is logged below.
				response.remove("response_header");
			}
			if(response.has("code") && response.getInt("code")>=0){
				Message msg = Message.obtain();
				// 45315 equals 0xB103, the code MineHandler matches to show the VIP badge when
				// arg1 is 1 and hide it otherwise.
				msg.what  = 45315;
				msg.arg1=response.getInt("content");
				
				mineact.handler.sendMessage(msg);
				Logger.logWarn("MineActivity", "onReceive-> getSignCalendarHint"+response.toString());
			}
		}catch(JSONException ex){
			ex.printStackTrace();
		}
	}
	@Override
	public void onReceive(Object response, Bundle arg1) {
		handleResponse((JSONObject)response, arg1);
		
	}
	@Override
	public void onReceiveFailed(int arg0, String description) {
		Logger.logWarn("MineActivity", "onReceiveFailed-> getSignCalendarHint"+description);
		Message msg = Message.obtain();
		msg.what  = 0xB102;
		msg.obj   = description;
		mineact.handler.sendMessage(msg);
	}
}

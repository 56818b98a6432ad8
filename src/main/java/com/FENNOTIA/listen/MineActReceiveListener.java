/*
 * Forwards the activity-menu network reply to the activity's handler. A JSON reply is
 * Base64-encoded and sent as 0xAA17. A failure sends 0xAE25 with its message.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

class MineActReceiveListener implements ReceiveListener{
		final MineActActivity mineact;
		
		MineActReceiveListener(MineActActivity activity){
			mineact = activity;
		}
		
		public void handleResponse(JSONObject obj, Bundle bundle) {
			
			Message msg = Message.obtain();
			msg.what = 0xAA17;
			// Base64 text holds no quote characters, so it can sit inside the single quotes of the
			// JavaScript call that MineActWebViewClient builds from the tag.
			msg.obj  = Utility.encodeBase64(obj.toString());
		    mineact.handler.sendMessage(msg);
			
		}

		@Override
		public void onReceiveFailed(int code, String message) {
		
			Message msg = Message.obtain();
			msg.what = 0xAE25;
			msg.obj  = message;
			mineact.handler.sendMessage(msg);
			
		}

		@Override
		public void onReceive(Object response, Bundle bundle) {
			
			handleResponse((JSONObject)response, bundle);
			
		}
		
	}

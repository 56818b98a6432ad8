/*
 * Turns the password-recovery reply into a message for the activity's handler. Codes 1, -1 and -6
 * send 1, 2 and 3. A network failure, or any other code, sends 4. On code 1 it also stores the
 * reply's info field as the captcha code.
 */
package com.FENNOTIA.listen;

import android.util.Log;

import com.FENNOTIA.listen.callback.MessageListener;

import org.json.JSONException;
import org.json.JSONObject;

class FindPasswordCallback implements MessageListener{
	final MineFindBackPasswordActivity findpassword;
	
	FindPasswordCallback(MineFindBackPasswordActivity a){
		findpassword=a;
	}

	@Override
	public void onFailure() {
		findpassword.handler.sendEmptyMessage(4);
	}

	@Override
	public void onSuccess(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
			int code=json.getInt("code");
			// This is read before the code is checked, so a reply without info throws, is only
			// logged and sends no message.
			String captchaCode=json.getString("info");
			if(code==1){
				findpassword.handler.sendEmptyMessage(1);
				findpassword.setCaptchaCode(captchaCode);
				Log.e("findpassword", code+"=========="+captchaCode);
			}else if(code==-1){
				findpassword.handler.sendEmptyMessage(2);
			}else if(code==-6){
				findpassword.handler.sendEmptyMessage(3);
			}else{
				findpassword.handler.sendEmptyMessage(4);
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
}

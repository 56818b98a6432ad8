/*
 * Reacts to the reply of a retroactive request for PayOrder. A failure broadcasts a sign-failed
 * intent and hands the stored extras to TingOtherService under "retroactive". A reply is read from
 * its "content" object, whose isretroactive flag picks which intent is broadcast and sets
 * host.status.
 */
package com.FENNOTIA.listen.pay2;

import android.content.Intent;
import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.pay.TingOtherService;
import com.FENNOTIA.listen.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class RetroactiveListener
  implements ReceiveListener
{
  final PayOrder host;
  private final Bundle extras;

  RetroactiveListener(PayOrder host, Bundle extras)
  {
    this.host = host;
    this.extras = extras;
  }

@Override
public void onReceiveFailed(int errCode, String errMsg) {
	Intent intent = new Intent();
	intent.setAction("com.android.action.Sign.Failed");
	host.activity.sendBroadcast(intent);
	TingOtherService.startRequest(host.activity, "com.android.action.ting.other.service.post_data", "retroactive", this.extras);
}


  public void onSignResponse(JSONObject jsonObject, Bundle extras)
  {
	  if(jsonObject.has("response_header"))
		  jsonObject.remove("response_header");
	  Logger.logWarn("ooo====",jsonObject.toString());
	  try {
		JSONObject jsc = null;
		jsc = new JSONObject(jsonObject.getJSONObject("content").toString());
			// Without an isretroactive field nothing is broadcast. A missing "content" object
			// throws JSONException, which is printed and ends the call.
			if(jsc.has("isretroactive")){
					Intent intent = new Intent();
					String isretroactive = jsc.getString("isretroactive");
						// "0" and "2" both send the retroactive action with host.message and the
						// flag, but only "0" sets host.status to 0. "1" sends the buy-dialog
						// action with host.message as resultRecharge and sets status 1.
						if(isretroactive.equals("0")){
							intent.setAction("com.android.action.retroactive.Receive");
							intent.putExtra("retroactive", host.message);
							intent.putExtra("noexperience", isretroactive);
							host.status=0;
						}else if(isretroactive.equals("1")){
							intent.setAction("com.android.action.buydialog.Receive");
							intent.putExtra("resultRecharge", host.message);
							host.status=1;
						}else if(isretroactive.equals("2")){
							intent.setAction("com.android.action.retroactive.Receive");
							intent.putExtra("retroactive", host.message);
							intent.putExtra("noexperience", isretroactive);
						}
					host.activity.sendBroadcast(intent);
			}
	  } catch (JSONException e) {
		e.printStackTrace();
	} 
  }

  @Override
  public void onReceive(Object object, Bundle extras)
  {
	    onSignResponse((JSONObject)object, extras);
  }
}

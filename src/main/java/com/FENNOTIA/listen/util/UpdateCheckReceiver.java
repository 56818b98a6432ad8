/*
 * Turns an update-check reply into Handler messages: a received JSONObject goes out as message
 * 40978 with the object in obj, and a failure as 40977 with no payload. Before a result is sent,
 * the VIP state is updated from the bundle's vip string unless getVip is "1" and isRepeat is true.
 */
package com.FENNOTIA.listen.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class UpdateCheckReceiver implements ReceiveListener {

	private final Handler handler;

	UpdateCheckReceiver(Handler handler) {
		this.handler = handler;
	}

	public void handleUpdateResult(JSONObject result, Bundle data) {
		Logger.logWarn("onReceive", "checkupdate>>>>>");
		//检测vip信息
		if(!ListenTools.getVip().equals("1")||!ListenTools.isRepeat()){
			ListenTools.updateVipState(data.getString("vip"));
		}
		
		Message msg = new Message();
		msg.what = 40978;
		msg.obj = result;
		Logger.logWarn("版本更新的数据", result+">>>>>");
		handler.sendMessage(msg);
	}

	@Override
	public void onReceive(Object data, Bundle bundle) {
		// The cast requires the data to be a JSONObject; anything else throws ClassCastException
		// here.
		handleUpdateResult((JSONObject) data, bundle);
	}
	
	@Override
	public void onReceiveFailed(int code, String msg) {
		Logger.logWarn("onReceiveFailed", "checkupdate>>>>>");
		Message message = new Message();
		message.what = 40977;
		handler.sendMessage(message);
	}
}

/*
 * Handles the VIP grade reply on its Looper thread. Code 90 binds the "content" object of a reply
 * whose code is 0 into the fragment, and codes 91 and 44581 show a failure toast. An open loading
 * dialog is dismissed after every code.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class VipLevelHandler extends Handler {
	
	final VipLevelFragment fragment;
	
	VipLevelHandler(VipLevelFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 90:
			try {
				JSONObject json = (JSONObject) msg.obj;
				// A missing or non-zero "code", or an empty "content", binds nothing and shows no
				// toast; only the dialog closes.
				if(json.has("code") && json.getInt("code") == 0) {
					JSONObject content = json.getJSONObject("content");
					if(content.length() > 0) {
						fragment.bindVipInfo(content);
					}
				}
			} catch (JSONException e) {
				// A malformed reply is only printed, and the dialog is still dismissed below.
				e.printStackTrace();
			}
			break;
		case 91:
		case 44581:
			Toast.makeText(fragment.activity, "数据加载失败 ", Toast.LENGTH_SHORT)
			.show();
			break;
		}
		
		if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
			fragment.loadingDialog.dismiss();
		
	}

}

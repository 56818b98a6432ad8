/*
 * Background thread that posts the id as "opId" to sendOperateExclusiveColumn. The raw JSON text
 * goes to messageHandler as 44305, and the handler switches pageUrl to
 * templateExclusiveColumn.html with itemType 11. Any exception posts 44581 without an obj.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.HttpUtil;

/**
 * 加载专栏信息线程
 */
class ExclusiveColumnTask extends Thread {
	final WebViewLevelActivity activity;
	private final String opId;

	/**
	 * @param activity
	 * @param content
	 */
	ExclusiveColumnTask(WebViewLevelActivity activity, String content) {
		this.activity = activity;
		opId = content;
	}

	@Override
	public void run() {
		super.run();
		try {
			Bundle params = new Bundle();
			params.putString("opId", opId);
			String jsonString = HttpUtil.postAct("sendOperateExclusiveColumn", null, params, false);
			Message msg = Message.obtain();
			msg.what = 44305;
			msg.obj = jsonString;
			activity.messageHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 44581;
			activity.messageHandler.sendMessage(msg);
		}
	}
}

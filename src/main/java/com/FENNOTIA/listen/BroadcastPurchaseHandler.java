/*
 * Runs on BroadStartAct's main thread. Only message 38 is acted on, and every other message is
 * ignored.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.util.ListenTools;

/**
 * Takes BroadStartAct's pay result (message 38, arg1 1 on success): a bought chapter is played,
 * and the invisible activity closes either way.
 */
class BroadcastPurchaseHandler extends Handler {
	final BroadStartAct activity;

	BroadcastPurchaseHandler(BroadStartAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 38) {
			// Only arg1 1 counts as bought. Every other value shows the busy toast and sends no
			// chapter broadcast, and the activity still closes.
			if (msg.arg1 == 1) {
				Toast.makeText(activity, "购买成功", Toast.LENGTH_SHORT).show();
				ListenTools.sendChapterBroadcast(activity, activity.chapter);
			} else {
				Toast.makeText(activity, "系统繁忙", Toast.LENGTH_SHORT).show();
			}
			activity.finish();
		}
	}
}

/*
 * Every received intent rescans the storage volumes first. Any action other than
 * ACTION_MEDIA_MOUNTED, including a null action, also shows the removal toast.
 */
package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.FENNOTIA.listen.util.StorageScanner;

/**
 * Storage card events on the home screen: the storage list is read again, so that its mounted
 * states are current, and a removed card is reported, since chapters kept on it no longer play.
 */
class PlayAlertBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		StorageScanner.initStorageVolumes(context);
		if (!Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			Toast.makeText(context, "存储卡已移除", Toast.LENGTH_SHORT).show();
		}
	}
}

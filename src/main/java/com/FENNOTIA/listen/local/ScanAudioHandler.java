/*
 * Switches the scan screen's layout by message code: 0 shows the bottom bar and hides the empty
 * layout and the folder list, while 1 shows the empty layout and fills the folder list from
 * folderPaths.
 */
package com.FENNOTIA.listen.local;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScanAudioHandler extends Handler{
    private final LocalScanAudioActivity activity;

	ScanAudioHandler(LocalScanAudioActivity localScanAudioActivity) {
        this.activity = localScanAudioActivity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.bottomBar.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.folderListView.setVisibility(View.GONE);
			break;
		case 1:
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.setupFolderList(activity.folderPaths);
			break;
		}
	}
}

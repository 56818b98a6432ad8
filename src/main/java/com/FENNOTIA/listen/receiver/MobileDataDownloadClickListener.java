/*
 * Handles the two buttons of the mobile-data download warning; both close the dialog and clear
 * NetWorkChange's shared field, and title1 first resumes every download.
 */
package com.FENNOTIA.listen.receiver;

import android.view.View;
import android.view.View.OnClickListener;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.Welmeza;

class MobileDataDownloadClickListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title0:
			NetWorkChange.downloadWarningDialog.dismiss();
			// Nulling the field lets showDownloadWarning build a fresh dialog next time, because
			// it only creates one while the field is null.
			NetWorkChange.downloadWarningDialog = null;
			break;
		case R.id.title1:
			Welmeza.DownloadManager.resumeAllDownload();
			NetWorkChange.downloadWarningDialog.dismiss();
			NetWorkChange.downloadWarningDialog = null;
			
			break;
		}
	}
}

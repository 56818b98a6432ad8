/*
 * Handles the mobile-data playback warning buttons: title0 just closes the dialog, title1 stops
 * playback first, and both null the shared field so showPlayWarning can open a new dialog later.
 */
package com.FENNOTIA.listen.receiver;

import android.view.View;
import android.view.View.OnClickListener;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.util.MediaControl;

class MobileDataPlayClickListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title0:
			NetWorkChange.playWarningDialog.dismiss();
			NetWorkChange.playWarningDialog = null;
			break;
		case R.id.title1:
			MediaControl.stop();
			NetWorkChange.playWarningDialog.dismiss();
			NetWorkChange.playWarningDialog = null;
			break;
		}
	}
}

/*
 * Key hook for LoadingDialog: key code 4 (back) dismisses the dialog rather than cancelling it, so
 * no cancel listener runs; other keys pass on.
 */
package com.FENNOTIA.listen.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final LoadingDialog owner;

	BackKeyListener(LoadingDialog argOwner) {
		owner = argOwner;
	}

	@Override
	public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
		boolean bool = false;
		if (paramInt == 4) {
			paramDialogInterface.dismiss();
			bool = true;
		}
		return bool;
	}
}

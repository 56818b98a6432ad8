/*
 * Dialog window created by DialogWrapper; an optional KeyTouchListener sees each event first, then
 * the menu key cancels the dialog when the wrapper's backCancelable is set, and the back key
 * closes NetWorkChange's shared warning dialogs.
 */
package com.FENNOTIA.listen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.FENNOTIA.listen.receiver.NetWorkChange;

public class ControlDialog extends Dialog {
	final DialogWrapper owner;
	private KeyTouchListener eventListener = null;

	public ControlDialog(DialogWrapper ojwnerWrapper, Context context, int paramInt) {
		super(context, paramInt);
		owner = ojwnerWrapper;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (eventListener != null) {
			eventListener.onTouch(event);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		if (eventListener != null) {
			if (eventListener.onKey(keyCode, event)) {
				// A listener returning true consumes the key before any rule below runs.
				return bool;
			}
		}
		switch (keyCode) {
		default:
			break;
		case KeyEvent.KEYCODE_MENU:
			if ((owner.backCancelable) && (isShowing())) {
				cancel();
				return bool;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			if (NetWorkChange.playWarningDialog != null) {
				NetWorkChange.playWarningDialog.dismiss();
				// The static field is cleared so later checks see no open warning; the back key
				// then still reaches the base Dialog.
				NetWorkChange.playWarningDialog = null;
			}
			if (NetWorkChange.downloadWarningDialog != null) {
				NetWorkChange.downloadWarningDialog.dismiss();
				NetWorkChange.downloadWarningDialog = null;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Dialog window used by BaseDialog; it lets an optional KeyTouchListener see events first, then
 * applies the owner's menu and back key rules.
 */
package com.FENNOTIA.listen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ActivityDialog extends Dialog {
	final BaseDialog owner;
	private KeyTouchListener eventListener = null;

	public ActivityDialog(BaseDialog argOwner, Context context, int paramInt) {
		super(context, paramInt);
		owner = argOwner;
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
			// A listener that returns true consumes the key, skipping the rules below and the base
			// Dialog's own handling.
			if (eventListener.onKey(keyCode, event)) {
				return true;
			}
		}
		switch (keyCode) {
		default:
			break;
		case KeyEvent.KEYCODE_MENU:
			if ((owner.autoDismiss) && (isShowing())) {
				cancel();
				return bool;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			if (owner.keepOpen) {
				// With keepOpen set, back finishes the owner's activity; the key still reaches the
				// base Dialog afterwards.
				owner.activity.finish();
			}
			break;
		}
		bool = super.onKeyDown(keyCode, event);
		return bool;
	}
}

/*
 * Touch hook for ChoicePopupWindow: a finger lifted above the top of the word list dismisses the
 * popup, and every touch is consumed by returning true.
 */
package com.FENNOTIA.listen.view;

import android.view.MotionEvent;
import android.view.View;

import com.FENNOTIA.listen.R;

class OutsideDismissListener implements View.OnTouchListener {
	private final View anchorView;
	final ChoicePopupWindow dialog;

	OutsideDismissListener(ChoicePopupWindow dialog, View argView) {
		this.dialog = dialog;
		anchorView = argView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int top = anchorView.findViewById(R.id.wordPopupWindowList).getTop(); // 列表顶端
		int y = (int) event.getY(); // 点击位置
		if ((event.getAction() == MotionEvent.ACTION_UP) && (y < top)) {
			dialog.dismiss();
		}
		return true;
	}
}

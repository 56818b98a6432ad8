/*
 * Wraps an ActivityDialog and configures its window from an integer placement code. A caller
 * builds the dialog with initDialog, which sets the content, turns off outside-touch cancel and
 * adjusts gravity, focus, dimming and animation. The show, dismiss, cancel, context and showing
 * methods then pass straight through to that dialog. autoDismiss and keepOpen are plain flags for
 * other code to read.
 */
package com.FENNOTIA.listen.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.FENNOTIA.listen.R;

/**
 * Wraps an ActivityDialog. initDialog must run before any other method, since they all use
 * dialog.
 */
public
class BaseDialog {

	/**
	 * Stays true unless initDialog is given placement code 4.
	 */
	public boolean autoDismiss = true;
	protected ActivityDialog dialog;
	Activity activity;
	boolean keepOpen;

	/**
	 * 设置是否从广播启动
	 * @param keepOpen
	 */
	public void setKeepOpen(boolean keepOpen) {
		this.keepOpen = keepOpen;
	}
	
	Object tag = null;
	
	public void show2() {
		dialog.show();
	}
	
	/**
	 * Pass v to use an existing view, or null to inflate layout. pop picks the placement: 1
	 * bottom, 2 top-right, 3 centre, 5 top-left, and 4 only clears autoDismiss. Any other value,
	 * such as 0, leaves the window attributes as they are.
	 */
	public void initDialog(Activity act, View v, int layout, int pop, int themeId) {
		dialog = new ActivityDialog(this, act, themeId);

		if (v == null) {
			dialog.setContentView(layout);
		} else {
			dialog.setContentView(v);
		}
		activity = act;
		// Touches outside the dialog never cancel it, whatever pop is.
		dialog.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams par = dialog.getWindow().getAttributes();
		switch (pop) {
		case 1:// 居底部
			par.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			par.gravity = Gravity.BOTTOM;
			// Build.VERSION.SDK is the API level as a string, so the animation is set only from
			// level 4 up; a non-numeric string would make Integer.valueOf throw.
			if (Build.VERSION.SDK != null
					&& Integer.valueOf(Build.VERSION.SDK).intValue() > 3) {
				dialog.getWindow().setWindowAnimations(
						R.style.bottom_menu_animation); // 设置窗口弹出动画
			} 
			break;

		case 2:// 居右上
			par.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			// Codes 2, 3 and 5 also make the window not focusable, so it does not take key input
			// focus.
			par.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			par.gravity = Gravity.TOP | Gravity.RIGHT;
			if (Build.VERSION.SDK != null
					&& Integer.valueOf(Build.VERSION.SDK).intValue() > 3) {
				dialog.getWindow()
						.setWindowAnimations(R.style.top_face_animation); // 设置窗口弹出动画
			}
			break;

		case 3:// 居中
			par.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			par.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			par.gravity = Gravity.CENTER;
			if (Build.VERSION.SDK != null
					&& Integer.valueOf(Build.VERSION.SDK).intValue() > 3) {
				dialog.getWindow()
						.setWindowAnimations(R.style.center_dlg_animation); // 设置窗口弹出动画
			}
			break;
		case 4: // 其他
			autoDismiss = false;
			break;
		case 5: // 其他
			par.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			par.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			par.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		}
	}

	public BaseDialog() {
		super();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void cancel() {
		dialog.cancel();
	}

	public Context getContext() {
		return dialog.getContext();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

}

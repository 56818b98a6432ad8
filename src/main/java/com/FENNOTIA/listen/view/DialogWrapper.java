/*
 * Builds and owns a ControlDialog, with setup placing and animating its window by a mode number
 * and always making it a system alert window. Callers must call setup before show or dismiss, as
 * both use the dialog it creates; ControlDialog reads backCancelable back for its menu-key rule.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.FENNOTIA.listen.R;

public class DialogWrapper {
	protected ControlDialog dialog;
	public boolean backCancelable = true;
	private Context context;
	Object tag = null;

	public DialogWrapper() {

	}

	public void show() {
		dialog.show();
	}

	public void setup(Context activity, View view, int layoutResID, int jinggao, int themeResId) {
		dialog = new ControlDialog(this, activity, themeResId);
		if (view == null) {
			dialog.setContentView(layoutResID);
		} else {
			dialog.setContentView(view);
		}
		context = activity;
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams localLayoutParams = this.dialog.getWindow().getAttributes();
		// Mode 4 turns off menu-key cancel only; modes 1, 2, 3 and 5 clear FLAG_DIM_BEHIND (0x2)
		// and set gravity: 80 is BOTTOM, 53 TOP|RIGHT, 17 CENTER, 51 TOP|LEFT; 2, 3 and 5 also add
		// FLAG_NOT_FOCUSABLE (0x8). Any other mode, such as 0, keeps the theme's defaults.
		switch (jinggao) {
		default:
			break;
		case 4:
			this.backCancelable = false;
			break;
		case 5:
			localLayoutParams.flags = (0xfffffffd & localLayoutParams.flags);
			localLayoutParams.flags = (0x8 | localLayoutParams.flags);
			localLayoutParams.gravity = 51;
			break;
		case 1:
			localLayoutParams.flags = (0xfffffffd & localLayoutParams.flags);
			localLayoutParams.gravity = 80;// 设置对话框对齐方式
			// Window animations are set only when the API level string parses above 3.
			if (Build.VERSION.SDK != null) {
				// 获取手机当前版本值
				if (Integer.valueOf(Build.VERSION.SDK).intValue() > 3) {
					dialog.getWindow().setWindowAnimations(R.style.public_dialog_bottom_anim);
				}
			}
			break;
		case 2:
			localLayoutParams.flags = (0xfffffffd & localLayoutParams.flags);
			localLayoutParams.flags = (0x8 | localLayoutParams.flags);
			localLayoutParams.gravity = 53;
			if (Build.VERSION.SDK != null) {
				// 获取手机当前版本值
				if (Integer.valueOf(Build.VERSION.SDK).intValue() > 3) {
					dialog.getWindow().setWindowAnimations(R.style.public_dialog_top_anim);
				}
			}
			break;
		case 3:
			localLayoutParams.flags = (0xfffffffd & localLayoutParams.flags);
			localLayoutParams.flags = (0x8 | localLayoutParams.flags);
			localLayoutParams.gravity = 17;
			if (Build.VERSION.SDK != null) {
				// 获取手机当前版本值
				if (Integer.valueOf(Build.VERSION.SDK).intValue() > 3) {
					dialog.getWindow().setWindowAnimations(R.style.public_dialog_middle_anim);
				}
			}
			break;
		}
		this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);// 设置对话框类型为系统对话框类型
	}

	public void dismiss() {
		dialog.dismiss();
	}
}

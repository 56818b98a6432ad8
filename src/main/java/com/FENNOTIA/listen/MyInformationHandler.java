/*
 * Handles profile-screen results on the main thread: each numbered message shows a toast and
 * closes the relevant dialogs. Message 1 reloads user info, 2 requests the cached icon again and 4
 * reloads the avatar image; 3, 5, 6 and 7 only report an error. Every case except 4 first checks
 * that loadingDialog exists and is showing, and otherwise does nothing, so a result that arrives
 * after the dialog has closed is ignored.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.util.ListenTools;

class MyInformationHandler extends Handler {
	final MyInformationActivity activity;

	MyInformationHandler(MyInformationActivity paramMyInformationActivity) {
		this.activity = paramMyInformationActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1:
			if (!(null != activity.loadingDialog && activity.loadingDialog.isShowing()))
				break;
			activity.loadUserInfo();
			Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismiss();
			break;
		case 2:
			if (!(null != activity.loadingDialog && activity.loadingDialog.isShowing()))
				break;
			// After a successful upload, the cached icon name is requested again with the activity
			// passed along.
			ListenTools.requestData(ListenTools.getCachedIconName(), activity);
			Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismiss();
			activity.photoPicker.window.dismiss();
			break;
		case 3:
			if (!(null != activity.loadingDialog && activity.loadingDialog.isShowing()))
				break;
			Toast.makeText(activity, "上传失败，服务器异常", Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismiss();
			activity.photoPicker.window.dismiss();
			break;
		// Case 4 skips the dialog check: it refreshes avatarView and closes the photo picker even
		// when no loading dialog is showing.
		case 4:
			ListenTools.loadUserIcon(activity.avatarView);
			activity.photoPicker.window.dismiss();
			break;
		case 5:
			if (!(null != activity.loadingDialog && activity.loadingDialog.isShowing()))
				break;
			Toast.makeText(activity, "用户名已存在", Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismiss();
			break;
		case 6:
			if (!(null != activity.loadingDialog && activity.loadingDialog.isShowing()))
				break;
			Toast.makeText(activity, "邮箱已存在", Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismiss();
			break;
		case 7:
			if (!(null != activity.loadingDialog && activity.loadingDialog.isShowing()))
				break;
			Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismiss();
			break;
		}
	}
}

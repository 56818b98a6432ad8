package com.FENNOTIA.listen.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.view.LoadingDialog;

import org.json.JSONObject;

/**
 * Closes the loading dialog when download info arrives; mode 0 handles the update check result, 1 shows
 * the feedback result, and other modes do nothing.
 */
class DownloadInfoHandler extends Handler {
	private final LoadingDialog view;

	private final Activity activity;

	private final int mode;

	DownloadInfoHandler(LoadingDialog dialog, Activity activity, int mode) {
		this.view = dialog;
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 40977:
			// The failure toast only appears when a dialog was supplied.
			if (view != null) {
				if (view.isShowing())
					view.dismiss();
				Toast.makeText(activity, "获取下载信息失败,请重试", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 40978:
			if (view != null && view.isShowing()) {
				view.dismiss();
			}
			if (mode == 0) {
				// The dismissed dialog is still passed on: with one, an up-to-date result shows a toast.
				ListenTools.handleUpdateResult(activity, (JSONObject) msg.obj, view);
			} else if (mode == 1) {
				ListenTools.showFeedbackResult(activity, (JSONObject) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}

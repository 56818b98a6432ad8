/*
 * Keeps static UI state that every activity shares: the last toast, and at most one loading
 * dialog, which showLoading replaces and hideLoading clears.
 */
package com.FENNOTIA.listen.login;

import android.app.Activity;
import android.widget.Toast;

import com.FENNOTIA.listen.view.LoadingDialog;

/**
 * Holds the toast shown last (ShowToastTask replaces it) and one loading dialog.
 */
public class ToastHolder {
	public static Toast toast;
	private static LoadingDialog loading;

	/**
	 * The loading dialog has no title line, so only the message is shown.
	 */
	public static void showLoading(Activity activity, String message, String title) {
		// Dismissing first means a second call never leaves an earlier dialog on screen with no
		// reference left to close it.
		hideLoading();
		loading = LoadingDialog.showLoading(activity, message);
	}

	public static void hideLoading() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}
}

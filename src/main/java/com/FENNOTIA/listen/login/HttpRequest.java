/*
 * Holds the login screens' user feedback and one network fetch. Progress goes through
 * ToastHolder's single loading dialog, and toasts are posted to the activity's UI thread. Alerts
 * are built directly. Avatars are decoded straight from an HTTP stream.
 */
package com.FENNOTIA.listen.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * UI and HTTP helpers of the QQ login: a progress dialog, toasts and alerts on the activity's UI
 * thread, and the download of an avatar picture.
 */
public class HttpRequest {
	/**
	 * The progress dialog is ToastHolder's loading dialog.
	 */
	public static void showProgress(Activity activity, String title, String message) {
		ToastHolder.showLoading(activity, message, title);
	}

	public static void dismissProgress() {
		ToastHolder.hideLoading();
	}

	public static void showToast(Activity activity, String message) {
		// Posting through runOnUiThread lets a caller on a network thread report a result;
		// ShowToastTask does the showing.
		activity.runOnUiThread(new ShowToastTask(activity, message));
	}

	public static void showAlert(Activity activity, String title, String message) {
		// Nothing is posted to the UI thread here, so the caller must already be on it.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Returns null when the picture cannot be fetched or decoded.
	 */
	public static Bitmap downloadBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			// decodeStream returns null rather than throwing when the bytes are not an image, so a
			// non-image reply also comes back as null.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

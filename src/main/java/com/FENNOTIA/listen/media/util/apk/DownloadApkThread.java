/*
 * Runs one APK download off the calling thread. It streams the URL into a file named after the
 * URL's last path segment, reports percent progress through the manager's handler, and hands any
 * non-empty file to the manager for install. Nothing happens when external storage is not mounted.
 */
package com.FENNOTIA.listen.media.util.apk;

import android.os.Environment;

import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadApkThread extends Thread {
	final ApkManager manager;
	private String strurl;

	public DownloadApkThread(ApkManager manager, String strurl) {
		this.manager = manager;
		this.strurl = strurl;
	}

	public void getFileFromServer(String path) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = null;
			File file = null;
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			try {
				url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(5 * 1000);
				is = conn.getInputStream();
				int total = conn.getContentLength();
				int i = strurl.lastIndexOf("/");
				// For a URL ending in "/files/app.apk", i is the index of the last slash and name
				// becomes "app.apk".
				String name = strurl.substring(i + 1, strurl.length());
				file = new File(WelmezaDataConst.DOWNLOAD_APK, name);
				if (file.exists()) {
					file.delete();
				}
				Logger.logWarn("====path", file.getAbsolutePath());
				fos = new FileOutputStream(file);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				int length = 0;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					length += len;
					// The float cast avoids integer division: 512000 of 1024000 bytes gives 0.5 *
					// 100 = 50.
					int progress = (int) ((((float) length / total) * 100));
					// Progress goes through a shared field, so each message shows whatever value
					// is current when the handler runs.
					manager.progress = progress;
					// progress update message
					manager.mHandler.sendEmptyMessage(1);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				manager.mHandler.sendEmptyMessage(ApkManager.DOWNLOAD_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				// A part-written file is removed, so it is not installed below.
				if (file != null) {
					file.delete();
				}
				manager.mHandler.sendEmptyMessage(ApkManager.DOWNLOAD_ERROR);
			} catch (IllegalArgumentException e) {
				manager.mHandler.sendEmptyMessage(ApkManager.DOWNLOAD_ERROR);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (bis != null) {
						bis.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Install runs from finally for any file holding bytes; after an IOException the
				// deletion above leaves length 0, so no install starts.
				if (file != null && file.length() > 0) {
					manager.installApk(file);
				}

			}
		}
	}

	@Override
	public void run() {
		getFileFromServer(strurl);
	}
}

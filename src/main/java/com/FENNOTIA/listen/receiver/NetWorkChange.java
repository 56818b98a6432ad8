/*
 * Reacts to connectivity broadcasts by recording a network type through ListenTools and steering
 * downloads and playback. On a mobile-only link with the switch on, it pauses all downloads and
 * may ask whether to stop online playback; on Wi-Fi it pauses and resumes downloads and closes any
 * open warning. The two warning dialogs are static fields shared with the click listeners, which
 * dismiss and null them. The show methods build dialogs with the context captured by onReceive, so
 * they need a broadcast to have arrived first.
 */
package com.FENNOTIA.listen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.sliding.fragment.BookShelfDowningFragment;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.view.OptionDialog;

import java.util.List;

public class NetWorkChange extends BroadcastReceiver {
	public static OptionDialog playWarningDialog = null;
	public static OptionDialog downloadWarningDialog = null;
	/**
	 * Set at the start of each onReceive; stays null until the first broadcast arrives.
	 */
	static Context appContext;

	public static void showPlayWarning() {
		String title = "流量保护提醒";
		String info = "您在移动网络环境下播放音频，是否需要停止？";

		// The null check keeps at most one play warning open, so repeated mobile broadcasts while
		// it shows do nothing.
		if (playWarningDialog == null) {
			playWarningDialog = new OptionDialog(appContext,
					R.layout.login_dialog);
			playWarningDialog.setTexts(title, info, R.id.loginName,
					R.id.tv_dialog_mess);
			playWarningDialog.bindButtons(new MobileDataPlayClickListener(),
					R.id.title1, R.id.title0);
			playWarningDialog.show();
		}
	}

	public static void showDownloadWarning() {
		String title = "流量保护提醒";
		String info = "您在移动网络环境下载音频，是否需要下载？";

		if (downloadWarningDialog == null) {
			downloadWarningDialog = new OptionDialog(appContext,
					R.layout.login_dialog);
			downloadWarningDialog.setTexts(title, info, R.id.loginName,
					R.id.tv_dialog_mess);
			downloadWarningDialog.bindButtons(
					new MobileDataDownloadClickListener(), R.id.title1,
					R.id.title0);
			downloadWarningDialog.show();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Everything is swallowed, so an unexpected failure just ends this broadcast's handling.
		// A missing radio type leaves its state null.
		try {
			appContext = context;
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State wifiState = null;
			NetworkInfo.State mobileState = null;
			if (connectivityManager != null) {
				NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE);
				if (wifiInfo != null) {
					wifiState = wifiInfo.getState();
				}
				if (mobileInfo != null) {
					mobileState = mobileInfo.getState();
				}
			}

			// 仅移动网络已连接
			if (wifiState != null
					&& mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED == mobileState) {
				ListenTools.setNetType(0);

				// When the switch is off, downloads and playback are left alone, though the net
				// type is still recorded.
				if (ListenTools.isSwitchOn()) {
					// 正在下载，暂停
					List downloadingAlbums = MediaControl
							.getDownloadingList();
					if (downloadingAlbums != null && downloadingAlbums.size() > 0) {
						try {
							// 暂停
							Welmeza.DownloadManager.pauseAllDownload();
							// Inside the inner try, so a failure refreshing the downloading list's
							// adapter still lets the toast below appear.
							BookShelfDowningFragment.getInstance().downloadAdapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
						Toast.makeText(context, "您已连到移动网络，自动为您暂停下载!", Toast.LENGTH_SHORT).show();
					}

					// 正在播放。引导是否需要停止
					boolean isPlaying = MediaControl.isPlayingOnSurface();
					if (isPlaying) {
						if (MediaControl.getCurrentChapter()
								.getDownloadFlag() != 2) { // 播放在线
							showPlayWarning();
						}
					}
				}
			} else if (wifiState != null
					&& NetworkInfo.State.CONNECTED == wifiState) {
				ListenTools.setNetType(1);

				// 判断有正在下载任务，继续下载
				List downloadingAlbums = MediaControl.getDownloadingList();
				if (downloadingAlbums != null && downloadingAlbums.size() > 0) {
					try {
						// Downloads are paused and then resumed, so each one goes through a resume
						// on the new link.
						Welmeza.DownloadManager.pauseAllDownload();
						Welmeza.DownloadManager.resumeAllDownload();
						BookShelfDowningFragment.getInstance()
						.downloadAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}

				// On Wi-Fi both mobile-data warnings no longer apply, so any open one is closed
				// and its field cleared.
				if (downloadWarningDialog != null) {
					downloadWarningDialog.dismiss();
					downloadWarningDialog = null;
				}
				if (playWarningDialog != null) {
					playWarningDialog.dismiss();
					playWarningDialog = null;
				}
			} else if (wifiState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED != mobileState) {
				ListenTools.setNetType(2);
			}
		} catch (Exception e) {
		}
	}
}

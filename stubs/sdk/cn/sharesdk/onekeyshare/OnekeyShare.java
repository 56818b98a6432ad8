package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK's one-key share sheet (no registry serves the SDK). Not the SDK: there is
 * no platform to share to, so show() ends as a sheet closed without a pick: it logs, shows
 * nothing and never calls the button listener. The setters keep nothing.
 */
public class OnekeyShare {

	public void setMusicUrl(String url) {
	}

	public void setUrl(String url) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String url) {
	}

	public void setFilePath(String path) {
	}

	public void setImagePath(String path) {
	}

	public void setComment(String comment) {
	}

	public void setVenueName(String name) {
	}

	public void setSilent(boolean silent) {
	}

	public void setOnShareButtonClickListener(
			PlatformListFakeActivity.OnShareButtonClickListener listener) {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String url) {
	}

	public void setText(String text) {
	}

	public void setPlatform(String platform) {
	}

	public void disableSSOWhenAuthorize() {
	}

	/**
	 * ShareSDK's show opens its platform-picker sheet, while this one only writes one debug log
	 * line.
	 */
	public void show(Context context) {
		Log.d("OnekeyShare", "no share platform here: the share ends without one");
	}
}

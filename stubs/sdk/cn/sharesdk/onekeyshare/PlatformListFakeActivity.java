package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

/**
 * Stand-in for ShareSDK's share-sheet platform list (no registry serves the SDK): only the
 * listener type ShareAudioBook implements.
 */
public class PlatformListFakeActivity {

	public interface OnShareButtonClickListener {
		void onClick(View v, List<Object> checkedPlatforms);
	}
}

/*
 * Player for streamed chapters that adds nothing to LocalPlayer. PlayerFactory builds it for
 * chapters without a downloaded file.
 */
package com.FENNOTIA.listen.media.player;

import android.content.Context;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

public class OnlinePlayer extends LocalPlayer {
	public OnlinePlayer(Context context, AudioChapter chapterInfo,
			MediaNotification listener) {
		super(context, chapterInfo, listener);
	}

	public OnlinePlayer(Context context, AudioChapter chapterInfo, String uri,
			MediaNotification listener) {
		super(context, chapterInfo, uri, listener);
	}


}

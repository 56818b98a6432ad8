/*
 * Receives player state changes along with a message string for each.
 */
package com.FENNOTIA.listen.media.listener;

import com.FENNOTIA.listen.media.MusicEventConst;

public interface onPlayerEventListener {
	void onPlayerStateEvent(MusicEventConst.PlayState state, String msg);
}

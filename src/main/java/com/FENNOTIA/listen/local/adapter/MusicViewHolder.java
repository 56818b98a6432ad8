/*
 * Keeps a track row's title, size and duration views for LocalMusicAdapter to reuse.
 */
package com.FENNOTIA.listen.local.adapter;

import android.widget.TextView;

public final class MusicViewHolder{

	public TextView titleView,sizeView,durationView;
	final LocalMusicAdapter adapter;
	public MusicViewHolder(LocalMusicAdapter adapter){
		this.adapter = adapter;
	}
}

package com.FENNOTIA.listen.media;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.FENNOTIA.listen.media.download.WelmezaDownloader;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.player.WelmezaMediaPlayer;

/**
 * Refreshes the shared helpers on connect, then passes connection events on to the host callback.
 */
class Welmeza$ServiceBinder implements ServiceConnection{

	final Welmeza owner;
	 
	Welmeza$ServiceBinder(Welmeza the_owner){
		owner = the_owner;
	}

	public void onServiceConnected(
			ComponentName arg0, IBinder arg1) {
		// Fetched again here because unbindFromService removes the previous instances.
		Welmeza.DownloadManager = WelmezaDownloader.getInstance(Welmeza.ctx,NetConst.userid);
		Welmeza.MediaPlayer = WelmezaMediaPlayer.getInstance(Welmeza.ctx,NetConst.userid);

		if(Welmeza.serviceConnection != null){
			Welmeza.serviceConnection.onServiceConnected(arg0, arg1);
		}
	}

	public void onServiceDisconnected(ComponentName arg0) {
		// The host callback is optional; with none set the disconnect goes no further.
		if(Welmeza.serviceConnection != null){
			Welmeza.serviceConnection.onServiceDisconnected(arg0);
		}
	}
	
}

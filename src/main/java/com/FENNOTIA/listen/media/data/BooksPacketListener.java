/*
 * Keeps the last packet delivered to it in adp, so the caller can read the result after the
 * request call returns. A failed receive resets adp to null.
 */
package com.FENNOTIA.listen.media.data;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.DataPacket;
import com.FENNOTIA.listen.media.net.ReceiveListener;

class BooksPacketListener implements ReceiveListener {

	public DataPacket adp = null;
	final WelmezaProvider provider;
	
	BooksPacketListener(WelmezaProvider provider){
		this.provider = provider;
	}

	public void onReceive(DataPacket msg,Bundle bundle) {
		adp = msg;		
	}
	@Override
	public void onReceive(Object msg,Bundle bundle) {
		onReceive((DataPacket) msg, bundle);
	}
	@Override
	public void onReceiveFailed(int returncode,String msg) {
		adp = null;
	}	
}

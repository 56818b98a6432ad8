/*
 * Runs the scanner on a worker thread, then hands getTracksByFolder's result to the callback from
 * that same thread.
 */
package com.FENNOTIA.listen.local.scan;

import com.FENNOTIA.listen.local.music.service.MusicScanner;

public class ScanThread extends Thread{

	MusicScanner scanner;
	ScanCallback callback;
	
	public ScanThread(MusicScanner scanner,ScanCallback callback){
		this.scanner = scanner;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		super.run();
		this.scanner.scan();
		this.callback.onScanned(this.scanner.getTracksByFolder());
	}
}

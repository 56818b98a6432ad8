/*
 * Pauses the chapter now downloading and then all downloads, ignoring any exception they throw,
 * and then exits the process.
 */
package com.FENNOTIA.listen.util;

import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;

class ExitRunnable implements Runnable {

	@Override
	public void run() {
		try{
			AudioChapter audioChapter = Welmeza.DownloadManager.getCurrentDownloadingChapter();
			if(audioChapter != null){
				Welmeza.DownloadManager.pauseDownload(audioChapter);
			}
			
			Welmeza.DownloadManager.pauseAllDownload();
			
			
		}catch(Exception e){}
		
		// Reached even when pausing throws, because the catch swallows the exception.
		System.exit(0);
	}
	
}

/*
 * Downloads an ad's background MP3 from its bgmp3 URL into the music audio folder, named by ad id,
 * on the thread AdManager.downloadMusic starts.
 */
package com.FENNOTIA.listen.dao;

import android.os.Build;

import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.model.Ad;
import com.FENNOTIA.listen.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class AdMusicDownloader implements Runnable{
	
    final AdManager manager;
	private final Ad ad;
	AdMusicDownloader(AdManager manager,Ad ad){
		this.manager = manager;
		this.ad = ad;
	}


	@Override
	public void run() {
	try{
		URL url = new URL(ad.getBgmp3());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setChunkedStreamingMode(0);
		// Keep-alive is turned off process-wide only on platform API levels below 8.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			System.setProperty("http.keepAlive", "false");
		}

		if (200 == conn.getResponseCode()) {
			// For ad id 42 the name is MUSIC_AUDIO_PATH followed by 42ad.mp3; an existing file is
			// never rewritten.
			File file = new File(WelmezaDataConst.MUSIC_AUDIO_PATH + ad.getId()+ "ad" + ".mp3");
			if(!file.exists()){
				file.createNewFile();
				FileOutputStream os = null;
				try {
		                os = new FileOutputStream(file);
				InputStream is = conn.getInputStream();
				byte[] buffer = new byte[4096];
				int cc;
				while (true) {

					cc = is.read(buffer);
					if (cc == -1) {
						break;
					}
					os.write(buffer, 0, cc);
				}
				os.close();
				is.close();
				} catch (Exception e) {
					file.delete();
					if (os != null) {
						os.close();
					}
					throw e;
				}
			}
		}
	} catch (Exception e) {
		Logger.logInfo("jdoe","err:"+e.toString());
	}
	}
	
}

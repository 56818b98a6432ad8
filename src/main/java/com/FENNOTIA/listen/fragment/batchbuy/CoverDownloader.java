/*
 * Downloads the cover for BatchbuyUIFragment on a worker thread and decodes it into
 * fragment.coverBitmap. It then posts message 0 so uiHandler shows the cover, and saves the bitmap
 * as a PNG named after the book id under the picture path, unless that file already exists. Any
 * exception is caught and ignored, so the default banner stays.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.FENNOTIA.listen.media.util.WelmezaDataConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class CoverDownloader implements Runnable {

	final BatchbuyUIFragment fragment;
	private final String imageUrl;

	CoverDownloader(BatchbuyUIFragment fragment, String imageUrl) {
		this.fragment = fragment;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		try {
			URL imgUrl = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
			int response = conn.getResponseCode();
			// Only an HTTP 200 response is read; any other status leaves the cover unchanged.
			if (response == 200) {
				InputStream is = conn.getInputStream();
				fragment.coverBitmap = BitmapFactory.decodeStream(is);
				// The message is posted before the file is written, so the cover can appear before
				// caching completes; a failed decode still posts, with a null bitmap.
				fragment.uiHandler.sendEmptyMessage(0);
				File pictureFolder = new File(WelmezaDataConst.PICTURE_PATH);
				File bookCoverFile = new File(WelmezaDataConst.PICTURE_PATH + "/" + fragment.book.getBookid() + ".png");
				if (!pictureFolder.exists()) {
					pictureFolder.mkdirs();
				}
				if (!bookCoverFile.exists() && fragment.coverBitmap != null) {
					FileOutputStream fos = new FileOutputStream(bookCoverFile);
					fragment.coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
			}

		} catch (Exception e) {
		}
	}
}

/*
 * Downloads the cover for BatchbuyOneBook on a worker thread after logging the URL, and decodes it
 * into book.coverBitmap. It then posts message 0 to book.handler, which puts the bitmap into the
 * cover view. Finally it writes the bitmap as a PNG named after the book id under the picture
 * path, unless the file already exists. Any exception is caught and ignored.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class OneBookCoverDownloader implements Runnable {

	final BatchbuyOneBook book;
	private final String imageUrl;

	OneBookCoverDownloader(BatchbuyOneBook book, String imageUrl) {
		this.book = book;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		try {
			Logger.logInfo("xiaoming", "imageUrl:" + imageUrl);
			URL imgUrl = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) imgUrl
					.openConnection();
			int response = conn.getResponseCode();
			// Any status other than 200 leaves the cover as it was.
			if (response == 200) {
				InputStream is = conn.getInputStream();
				book.coverBitmap = BitmapFactory.decodeStream(is);
				book.handler.sendEmptyMessage(0);
				File pictureFolder = new File(WelmezaDataConst.PICTURE_PATH);
				File bookCoverFile = new File(
						WelmezaDataConst.PICTURE_PATH + "/"
								+ book.book.getBookid() + ".png");
				if (!pictureFolder.exists()) {
					pictureFolder.mkdirs();
				}
				// An existing cover file is never overwritten, and a failed decode writes nothing.
				if (!bookCoverFile.exists() && book.coverBitmap != null) {
					FileOutputStream fos = new FileOutputStream(bookCoverFile);
					book.coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				}
			}

		} catch (Exception e) {
		}
	}
}

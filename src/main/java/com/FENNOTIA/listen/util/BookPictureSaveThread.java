/*
 * Downloads one book's picture, stores the bitmap as a soft reference in the owner's map, then
 * writes it as a PNG through saveBookPicture. Errors are printed and stop the thread.
 */
package com.FENNOTIA.listen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.FENNOTIA.listen.media.data.model.AudioBook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class BookPictureSaveThread extends Thread {

	final AdImageCache owner;
	
	private final AudioBook book;

	BookPictureSaveThread(AdImageCache owner, AudioBook book) {
		this.owner = owner;
		this.book = book;
	}
	
	@Override
	public void run() {
		// The thread was built without a Runnable, so Thread.run does nothing here.
		super.run();
		InputStream in = null;
		try {
			URL url = new URL(book.getPicurl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			int code = conn.getResponseCode();
			if (code == 200) {
				in = conn.getInputStream();
				Bitmap bmp = BitmapFactory.decodeStream(in);
				// Caching comes before the file write, so the in-memory copy is kept even if the
				// write throws.
				owner.cacheReference(book.getBookid() + "", new SoftReference(bmp));
				// saveBookPicture skips the write when storage is unmounted or the file already
				// exists.
				owner.saveBookPicture(bmp, book);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

/*
 * Downloads one book's picture from its picurl and keeps the decoded bitmap only as a soft
 * reference in the owner's map, under the book id text. ensureCached can later write it to disk.
 * Network and IO errors are printed and end the thread without storing anything.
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

class BookPictureCacheThread extends Thread {

	final AdImageCache owner;
	
	private final AudioBook book;

	BookPictureCacheThread(AdImageCache owner, AudioBook book) {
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
			// Any status other than 200 leaves the map unchanged.
			if (code == 200) {
				in = conn.getInputStream();
				Bitmap bmp = BitmapFactory.decodeStream(in);
				// decodeStream returns null for data it cannot decode, and that null is wrapped as
				// it is.
				owner.cacheReference(book.getBookid() + "", new SoftReference(bmp));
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

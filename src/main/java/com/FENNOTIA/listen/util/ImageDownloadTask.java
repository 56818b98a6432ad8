/*
 * Loads a book cover in the background for a list row. It shows the default cover at once,
 * downloads the image over HTTP and caches it as a PNG named by book id on external storage. On
 * completion it either restores the default cover or asks the adapter to refresh. Fields are set
 * from the execute arguments in the background step and read later by the UI-thread callbacks.
 */
package com.FENNOTIA.listen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask<Object, Object, Bitmap> {

	private ImageView imageView;
	private String url;
	private long bookId;
	private BaseAdapter adapter;

	/**
	 * Expects four arguments in order: ImageView, URL string, Long book id and BaseAdapter; a null
	 * book id fails on unboxing.
	 */
	protected Bitmap loadImage(Object... param) {
		imageView = (ImageView) param[0];
		url = (String) param[1];
		bookId = (Long) param[2];
		adapter = (BaseAdapter) param[3];
		// Publishing makes onProgressUpdate put the placeholder on the view, on the UI thread,
		// while the download runs.
		publishProgress(imageView);

		InputStream in = null;
		FileOutputStream outputStream = null;
		Bitmap bitmap = null;
		try {
			URL cmpurl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) cmpurl.openConnection();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);

				if (ListenTools.isExternalStorageMounted()) {
					File pictureFolder = new File(WelmezaDataConst.PICTURE_PATH);
					File pictureFile = new File(
							WelmezaDataConst.PICTURE_PATH + "/" + bookId
									+ ".png");

					if (!pictureFolder.exists()) {
						pictureFolder.mkdirs();
					}

					// An existing cache file is not overwritten, so a cover already on disk keeps
					// its first saved version.
					if (!pictureFile.exists()) {
						if (bitmap != null) {
							outputStream = new FileOutputStream(pictureFile);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100,
									outputStream);

						}
					}
				}
			}
		} catch (MalformedURLException e1) {
			bitmap = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		try {
			if (bitmap == null) {
				imageView.setImageResource(R.drawable.book_default);
			} else {
				// The decoded bitmap is not set on the view here; only the adapter is told its
				// data changed.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected Bitmap doInBackground(Object... params) {

		return loadImage(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		imageView.setImageResource(R.drawable.book_default);
	}

}

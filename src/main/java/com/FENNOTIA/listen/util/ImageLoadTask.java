/*
 * Loads a bitmap from a URL on a background thread and shows it in an ImageView, falling back to
 * the default cover. execute must be given the ImageView, the URL string and a BaseAdapter in that
 * order. doInBackground stores them in fields, and onPostExecute later reads imageView on the main
 * thread.
 */
package com.FENNOTIA.listen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.FENNOTIA.listen.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** 图片读取异步线程 */
public class ImageLoadTask extends AsyncTask {
    private ImageView imageView;
    private String url;
    private BaseAdapter adapter;

    /**
     * A non-200 response, an invalid URL or an I/O error all return null, which showBitmap turns
     * into the default cover.
     */
    protected Bitmap loadBitmap(Object... args) {
        InputStream stream = null;
        Bitmap bitmap = null;
        // The arguments are cast by position, so a wrong order or a missing argument throws here
        // on the worker thread.
        this.imageView = (ImageView) args[0];
        this.url = ((String) args[1]);
        this.adapter = ((BaseAdapter) args[2]);
        FileOutputStream outputStream = null;
        
        try {
          HttpURLConnection connection = (HttpURLConnection) new URL(url)
              .openConnection();
          if (connection.getResponseCode() == 200) {
            stream = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, which also leads to the default
            // cover.
            bitmap = BitmapFactory.decodeStream(stream);
          }
      } catch (MalformedURLException e) {
        // 地址无效时不显示图片
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        try {
          if (outputStream != null) {
            outputStream.flush();
            outputStream.close();
          }
          if (stream != null) {
            stream.close();
          }
        } catch (IOException e) {
            e.printStackTrace();
        }
      }
      return bitmap;
    }

    /**
     * 设置图片，为空时显示默认封面
     *
     * @param bitmap
     */
    protected void showBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            this.imageView.setImageResource(R.drawable.default_cover);
        } else {
            this.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected Object doInBackground(Object... args) {
        return loadBitmap(args);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    /**
     * Runs only if publishProgress is called, and resets the view to the default cover.
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        this.imageView.setImageResource(R.drawable.default_cover);
    }
}

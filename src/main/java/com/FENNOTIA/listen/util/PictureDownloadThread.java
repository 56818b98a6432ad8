/*
 * Downloads an image on its own thread, decodes it, and saves it as a PNG under
 * WelmezaDataConst.PICTURE_PATH, named by the URL's hashCode, then calls onRefresh. The callback
 * runs on this background thread and only after a successful decode; failures are logged or
 * ignored with no callback.
 */
package com.FENNOTIA.listen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.FENNOTIA.listen.callback.RefreshListener;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** 下载图片并保存 */
class PictureDownloadThread extends Thread {
    private final String url;

    private final RefreshListener callback;

    PictureDownloadThread(String url, RefreshListener callback) {
        super();
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
      super.run();
      FileOutputStream outputStream = null;
      InputStream inputStream = null;
      File file = null;
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A non-200 status or a body that does not decode writes no file and skips the callback.
        if (connection.getResponseCode() == 200) {
          inputStream = connection.getInputStream();
          Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
          // The name is url.hashCode() in decimal and may carry a leading minus sign; different
          // URLs with equal hashes share one file.
          file = new File(WelmezaDataConst.PICTURE_PATH + "/" + url.hashCode());
          if (bitmap != null) {
            outputStream = new FileOutputStream(file);
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // onRefresh is invoked before the finally block flushes and closes the output stream.
            callback.onRefresh();
          }
        }
      } catch (MalformedURLException e) {
        // 地址无效时不下载
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        try {
          if (outputStream != null) {
            outputStream.flush();
            outputStream.close();
          }
          if (inputStream != null) {
            inputStream.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
}

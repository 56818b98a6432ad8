/*
 * Keeps one shared instance that downloads banner and book pictures on background threads, writes
 * them as PNG files, and holds decoded book bitmaps as soft references keyed by the book id text.
 * loadAds hands the banner JSON to AdsDownloadThread, which calls back into parseAd and
 * saveAdImage. loadBookPicture first looks for a saved picture or a cached reference. If it finds
 * neither, it starts BookPictureCacheThread for fileCode 1 or BookPictureSaveThread for fileCode
 * 2. The reference map is shared between the caller's thread and those worker threads.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.FENNOTIA.listen.callback.OasListener;
import com.FENNOTIA.listen.dao.AdManager;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.model.Ad;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image Cache
 */
public class AdImageCache {

	/**
	 * Created by getInstance on its first call and reused afterwards.
	 */
	private static AdImageCache instance;
	
	/**
	 * Raw map from a key string to a SoftReference holding a Bitmap; book id 42 is stored under
	 * the key "42".
	 */
	private Map referenceCache;

	private AdImageCache() {
		this.referenceCache = new HashMap();
	}

	public static AdImageCache getInstance() {
		if (instance == null) {
			instance = new AdImageCache();
		}
		return instance;
	}

	/**
	 * 缓存Banner
	 * @throws IOException
	 */
	final void saveAdImage(Context context, Bitmap bmp, String imgURL, String savePath, OasListener listener) throws IOException {
		// The file goes under the default SD path in welmeza/Ads. savePath is also parsed as an
		// integer ad id, so a non-numeric value throws NumberFormatException after the PNG has
		// been written.
		String storagePath = ListenTools.getSdPathDefault() + "/welmeza/Ads/" + savePath;
		File image = new File(storagePath);
		// mkdirs creates every missing folder in the chain, so the first ad saved also creates
		// welmeza/Ads.
		if(!image.getParentFile().exists()) {
			image.getParentFile().mkdirs();
		}
		if(!image.exists()) {
			image.createNewFile();
		}
		// With a null bitmap only the empty file created above remains; no key is saved and the
		// database row is left as it was.
		if (bmp != null) {
			// The URL-to-id key is recorded before the write, so it is kept even when compression
			// fails.
			ListenTools.saveOasKey(imgURL, savePath);
			FileOutputStream out = new FileOutputStream(image);
			// The database path is updated only when compress reports success; PNG is lossless, so
			// the quality value 100 has no effect.
			if(bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				AdManager manager = AdManager.getInstance(context);
				manager.updateImgPath(Integer.parseInt(savePath), image.getAbsolutePath());
			}
			if(out != null) {
				out.flush();
				out.close();
			}
		}
	}

	/**
	 * The context is not passed on; the thread both caches and saves the picture.
	 */
	private void downloadBookPicture(Context context, AudioBook book) {
		BookPictureSaveThread saveThread = new BookPictureSaveThread(this, book);
		saveThread.start();
	}

	/**
	 * Writes PICTURE_PATH/<bookid>.png only while external storage is mounted; an existing file is
	 * never overwritten, and a null bitmap writes nothing.
	 */
	void saveBookPicture(Bitmap bmp, AudioBook book) throws IOException {
		if (ListenTools.isExternalStorageMounted()) {
			File dir = new File(WelmezaDataConst.PICTURE_PATH);
			File image = new File(WelmezaDataConst.PICTURE_PATH + "/" + book.getBookid() + ".png");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!image.exists() && bmp != null) {
				FileOutputStream out = new FileOutputStream(image);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				if(out != null) {
					out.flush();
					out.close();
				}
			}
		}
	}

	/**
	 * Starts a thread that keeps the decoded bitmap in memory only and writes no file.
	 */
	private void downloadAndCacheBookPicture(Context context, AudioBook book) {
		BookPictureCacheThread cacheThread = new BookPictureCacheThread(this, book);
		cacheThread.start();
	}

	/**
	 * 检查图书图片是否已保存，未保存时尝试从引用缓存中保存
	 * @throws IOException
	 */
	private boolean ensureCached(Context context, AudioBook book) throws IOException {
		// Returns true when loadCachedPicture finds the picture, or when a reference for the book
		// is in the map. In that case the reference is passed to saveBookPicture, which writes
		// nothing if the bitmap has already been cleared, yet the result is still true.
		boolean successful = false;
		Bitmap url = ListenTools.loadCachedPicture(context, book.getBookid() + "");
		if(url == null) {
			SoftReference ref = getCachedReference(book.getBookid() + "");
			if(ref != null) {
				Bitmap bitmap = (Bitmap) ref.get();
				// Removing the entry before saving means each reference is used at most once; a
				// later call depends on loadCachedPicture.
				referenceCache.remove(book.getBookid() + "");
				saveBookPicture(bitmap, book);
				successful = true;
			}
		} else {
			successful = true;
		}
		return successful;
	}

	/**
	 * Returns null when no reference is stored for the key.
	 */
	public SoftReference getCachedReference(String imgURL) {
		return (SoftReference)referenceCache.get(imgURL);
	}

	public void loadBookPicture(Context context, AudioBook book, int fileCode) {
		try {
			boolean ensureCached = ensureCached(context, book);
			// Any fileCode other than 1 or 2, such as 0, starts no download.
			if (!ensureCached) {
				if (fileCode == 1) {// 如果没有图片做缓存
					downloadAndCacheBookPicture(context, book);
				} else if (fileCode == 2) {// 如果没有图片做保存
					downloadBookPicture(context, book);
				}
			}
		} catch (MalformedURLException e) {
			// Exceptions are only printed, so loadBookPicture never throws to its caller.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动后台线程，下载Banner并缓存至本地
	 */
	public void loadAds(Context context, JSONArray imgURLs, OasListener listener) {
		// Returns at once; results arrive later through listener codes 1 and 2 from the thread.
		AdsDownloadThread downloadThread = new AdsDownloadThread(this, imgURLs, context, listener);
		downloadThread.start();
	}

	/**
	 * 缓存图片引用
	 */
	public void cacheReference(String imgURL, SoftReference cachedImage) {
		// The first reference stored for a key is kept; later ones for the same key are dropped.
		if (referenceCache.get(imgURL) == null) {
			referenceCache.put(imgURL, cachedImage);
		}
	}

	/**
	 * Builds an Ad from the item's "oas" object and tags it with identify 1, the group that
	 * AdsDownloadThread replaces and reads. Type 0 stores the whole bookinfojson object as text,
	 * and types 1, 8 and 11 store the oas title. Other types keep what the Ad constructor set. A
	 * missing key throws JSONException.
	 */
	protected void parseAd(List<Ad> adList, JSONObject object) throws JSONException {
		JSONObject obj = object.getJSONObject("oas");
		Ad ad = new Ad(obj);
		ad.setIdentify(1);
		if (ad.getType() == 0) {
			ad.setData(object.getJSONObject("bookinfojson").toString());
		} else if (ad.getType() == 1 || ad.getType() == 8 || ad.getType() == 11) {
			ad.setData(object.getJSONObject("oas").getString("title"));
		}
		adList.add(ad);
	}
}

/*
 * Static helpers for cover bitmaps, today's date, '@'-separated strings, storage space and Base64.
 * The drawable builders draw a loaded bitmap through a rounded mask onto a new ARGB_8888 canvas,
 * and the storage helpers report 0 or false when StatFs throws.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;

import com.FENNOTIA.listen.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

	public static Bitmap loadBitmap(final Context context, final String picPath) {
		Bitmap bitmapOrg = null;
		
		if (picPath.startsWith("file://"))
		{
			try {
				final InputStream is = context.getAssets().open("web/welmeza/book_default.png");
				final BitmapFactory.Options bo = new BitmapFactory.Options();  
		        bo.inPurgeable = true;
		        bitmapOrg = BitmapFactory.decodeStream(is, null, bo);
		        return bitmapOrg;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		final File file = new File(picPath);

		if (file != null && file.exists())
		{
			final BitmapFactory.Options bo = new BitmapFactory.Options();  
	        bo.inPurgeable = true;
			FileInputStream is = null;

			try {         
				is = new FileInputStream(file);
				bitmapOrg = BitmapFactory.decodeStream(is, null, bo);
			} catch (IOException e) {        	   
			} finally {
				if(is != null) {
					try {
						is.close();
					} catch (Exception e) {
						Logger.logWarn("Utility","decodeWithOptions error : " + e.toString());
					}
				}
			}     

			if (bitmapOrg == null) {
				bitmapOrg = BitmapFactory.decodeResource (context.getResources(),R.drawable.book_default);
			}
		}
		return bitmapOrg;
	}

	public static Drawable loadRoundedDrawable(final Context context, final String picPath, final float roundPixels) {
		BitmapDrawable bitmapDrawable = null;
		
		final Bitmap bitmapOrg = Utility.loadBitmap(context, picPath);

		if (bitmapOrg != null)
		{
			final int width = bitmapOrg.getWidth();
			final int height = bitmapOrg.getHeight();
			final int newWidth = 72;
			final int newHeight = 72;
			// Each axis is scaled to 72 pixels on its own, so the aspect ratio is not kept: a
			// 144x96 cover scales by 0.5 and 0.75.
			final float scaleWidth = ((float) newWidth) / width;
			final float scaleHeight = ((float) newHeight) / height;
			final Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			final Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
			final Bitmap output = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, 72, 72);
			final RectF rectF = new RectF(rect);
			
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.WHITE);
			// The white rounded rectangle is the mask; with SRC_IN, the bitmap drawn next keeps
			// only the pixels inside it, so the corners stay transparent.
			canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(resizedBitmap, rect, rect, paint);
			bitmapDrawable = new BitmapDrawable(output);						
		
		}
		return bitmapDrawable;
	}

	public static Drawable createBorderedDrawable(final String picPath, final float roundPixels, final int border) {
		BitmapDrawable bitmapDrawable = null;

		Bitmap bitmap = decodeBitmapFile(picPath);

		if (bitmap != null)
		{
			// For a 100x80 bitmap and border 4, the output is 104x84, and the mask and the drawn
			// area are both the rectangle from (4,4) to (100,80). A 4-pixel strip on every side
			// stays transparent, and the bitmap's own outer 4 pixels are cut off.
			final Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + border, bitmap.getHeight() + border, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(border, border, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			bitmapDrawable = new BitmapDrawable(output);						
		}
		return bitmapDrawable;
	}

	/**
	 * Has no fallback image: a missing file or an undecodable stream gives null, and read errors
	 * are swallowed.
	 */
	public static Bitmap decodeBitmapFile(final String fname) {
		Bitmap bitmapOrg = null;
		final File file = new File(fname);

		if (file != null && file.exists()) {
			final BitmapFactory.Options bo = new BitmapFactory.Options();  
			bo.inPurgeable = true;
			FileInputStream is = null;

			try {         
				is = new FileInputStream(file);
				bitmapOrg = BitmapFactory.decodeStream(is, null, bo);
			} catch (IOException e) {        	   
			} finally {
				if(is != null) {
					try {
						is.close();
					} catch (Exception e) {
						Logger.logWarn("Utility", "decodeWithOptions error : " + e.toString());
					}
				}
			}  
		}
		return(bitmapOrg);
	}

	/**
	 * Formatting with the default date format drops the time of day, so parsing the text back
	 * gives today's local midnight in milliseconds; a parse failure gives 0.
	 */
	public static long getTodayMillis() 
	{
		long millis = 0;
		try {
			final Date now = new Date();
			final SimpleDateFormat dateFormat = (SimpleDateFormat)SimpleDateFormat.getDateInstance();
			final String strDate = dateFormat.format(now);
			final Date today = dateFormat.parse(strDate);
			millis = today.getTime();
			}
		catch (ParseException e)
		{
			e.printStackTrace();
			millis=0;
		}
		return millis;
	}

	/**
	 * Java's split drops trailing empty strings, so "a@b@" gives two elements.
	 */
	public static String[] split(final String input) {
		return input.split("@");
	}

	public static String substringAfterAt(final String input) {
		// With no '@', indexOf returns -1 and adding 1 gives 0, so the whole string comes back
		// unchanged.
		return input.substring(input.indexOf("@") + "@".length());
	}
	
	/**
	 * Each field is taken after an '@', so text before the first '@' is skipped: "x@a@b@c" with
	 * length 3 gives a, b, c. The input needs at least length '@' characters, or substring
	 * receives -1 and throws.
	 */
	public static String[] splitAtSeparator(String in, final int length) {

		String out[] = new String[length];
		for (int i = 0; i <= (length - 1); ++i) {
			in = substringAfterAt(in);
			if (i != (length - 1)) {
				out[i] = in.substring(0, in.indexOf("@"));
			} else {
				out[i] = in.indexOf("@") < 0 ? in : in.substring(0, in.indexOf("@"));
			}
		}

		return out;
	}

	public static long getAvailableSize(final String mountPoint) {
		long availableBlocks = 0;
		
		try {
			final StatFs stat = new StatFs(mountPoint);	
			Logger.logWarn("path\t", mountPoint);
			final long blockSize = stat.getBlockSize();
			// getAvailableBlocks returns an int, but blockSize is a long, so the product is
			// computed as a long.
			availableBlocks = stat.getAvailableBlocks() * blockSize;		
			Logger.logWarn("剩余大小", availableBlocks + "");
			
			// Logs a constant, 180/12*40 MB = 600 MB, computed in int arithmetic and independent
			// of the mount point.
			Logger.logWarn("预计大小", (180) / 12 * 40 * 1024 * 1024 + "");
		} catch (Exception e) {
			e.printStackTrace();
			availableBlocks = 0;
		}
		
		return availableBlocks;
	}

	public static long getTotalSize(final String mountPoint) {
		long totalBlocks = 0;
		
		try {
			final StatFs stat = new StatFs(mountPoint);	
			final long blockSize = stat.getBlockSize();
			totalBlocks = stat.getBlockCount() * blockSize;				

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return totalBlocks;
	}
	
	public static boolean isSdCardMounted()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * Checks whether the given path has room for bookSize bytes plus a 20 MB reserve.
	 */
	public static boolean hasEnoughSpace(final String filePath, final long bookSize)
	{
		long availableBlocks = 0;
		boolean hasEnoughSpace = false;
		
		try {
			final StatFs stat = new StatFs(filePath);	
			Logger.logWarn("path\t", filePath);
			final long blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks() * blockSize;		
			Logger.logWarn("剩余大小", availableBlocks + "");
			
			// The check is strict, with a reserve of 20971520 bytes: a 100 MB book needs more than
			// 120 MB free.
			if (availableBlocks > bookSize+20*1024*1024) {
				hasEnoughSpace = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasEnoughSpace;
	}
	
	public static String encodeBase64(final String input) {
		String output = "";

		try {
			// getBytes uses the platform default charset, and NO_WRAP keeps the output on one
			// line; an empty string is returned if the conversion throws.
			output = new String(Base64.encode(input.getBytes(), Base64.NO_WRAP), "UTF-8");
		}
		catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}

		return output;
	}
	
	public static String decodeBase64(final String input) throws UnsupportedEncodingException {
		// Malformed Base64 makes decode throw IllegalArgumentException.
		return new String(Base64.decode(input.getBytes(), Base64.DEFAULT), "UTF-8");
	}
}

/*
 * Makes a random four-character code from CHARS and draws it on a 120x48 white bitmap. The code is
 * kept in the shared instance, so getCode returns what the last picture shows.
 */
package com.FENNOTIA.listen.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a four-character picture code; getCode returns the code of the last picture.
 */
public class CaptchaManager {
	private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	private static CaptchaManager instance = null;
	private final Random random = new Random();
	private String code = "";

	private CaptchaManager() {
	}

	public static CaptchaManager getInstance() {
		if (instance == null) {
			instance = new CaptchaManager();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// Each character is picked uniformly from the 32 in CHARS.
			buf.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		// The code is replaced before drawing, so getCode always matches the newest bitmap.
		code = buf.toString();
		Bitmap bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(32);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters sit 27px apart starting at x=10 (10, 37, 64, 91). Each baseline is
			// jittered between 32 and 39, and each colour is random and dark, with every channel
			// below 150.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 27, 36 + random.nextInt(8) - 4, paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}
}

/*
 * Converts dp to whole pixels using the screen density.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
	private static float density = -1f;
	
	public static int dpToPx(Context pContext, int pDp) {
		// Density is read from the first context passed and reused for every later call.
		if (density <= 0) {
			final DisplayMetrics metrics = pContext.getResources().getDisplayMetrics();
			
			density = metrics.density;
		}
		
		final float scale = density;
		
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int)(pDp * scale + 0.5f);
	}
}

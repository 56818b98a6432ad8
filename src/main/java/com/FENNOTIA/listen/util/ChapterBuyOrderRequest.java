/*
 * Sends a "chapterbuyorder" request for one book chapter through ListenTools.fetchWithBundle, with
 * a ChapterCountCallback that refills chapterCounts and reports to the handler.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

public class ChapterBuyOrderRequest {

	public static void requestChapterBuyOrder(Context context,Handler handler,ArrayList chapterCounts,
			long bookId, String chapterIndex) {
		Bundle bundle = new Bundle();
		bundle.putString("bookid", String.valueOf(bookId));
		Logger.logWarn("xiaoming", "bookid:"+bookId);
		Logger.logWarn("xiaoming", "chapterIndex:"+chapterIndex);
		// String.valueOf on a null chapterIndex puts the text "null" into the bundle rather than
		// leaving the key out.
		bundle.putString("chapterindex", String.valueOf(chapterIndex));
		sendRequest(handler,bundle,chapterCounts);
	}
	
	
	private static void sendRequest(Handler handler, Bundle bundle,ArrayList chapterCounts){
		ListenTools.fetchWithBundle(new ChapterCountCallback(handler,chapterCounts),"chapterbuyorder", bundle);
	}
}

/*
 * Rebuilds MainActivity's shared cachedList from a book-list reply. For each book in
 * content.bookslist, it saves the book locally if the id is new and calls ListenTools.openBookPage
 * with 2. It then adds the book to the list unless its countChapters result is 1.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.ListenTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainBooksReceiveListener implements ReceiveListener{
	final MainActivity activity;

	MainBooksReceiveListener(MainActivity activity){
		this.activity=activity;
	}

	public void handleResponse(final JSONObject response,final Bundle data) {
		// The list is cleared before parsing. A non-zero code or malformed reply therefore leaves
		// it empty, and an error partway through keeps only the books added before it.
		MainActivity.cachedList.clear();
		try {
			if (response.getInt("code") == 0) {
				JSONObject content = response.getJSONObject("content");
				JSONArray jsonArray = content.getJSONArray("bookslist");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					AudioBook book = new AudioBook(object);
					// Only new ids are saved, so this reply never overwrites a stored book record.
					if (!ChapterDao.getInstance(activity).bookExists(book.getBookid())) {
						ChapterDao.getInstance(activity).saveBook(book);
					}
					ListenTools.openBookPage(activity, book, 2);

					// Books already collected (collect flag 1) are left out of cachedList.
					if (ListenDataAccess.countChapters(activity, Long.valueOf(book.getBookid())) != 1) {
						MainActivity.cachedList.add(book);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(final Object obj,final Bundle data) {
		handleResponse((JSONObject) obj,data);
	}

	/**
	 * A network failure leaves cachedList unchanged, because handleResponse is never reached.
	 */
	@Override
	public void onReceiveFailed(int errCode, String info) {
	}

}

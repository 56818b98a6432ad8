/*
 * Receives search replies for the results screen and forwards them to activity.handler as
 * messages. On success, totalCount goes to resultMode, nextPageNo goes to currentPage, and a
 * hasNextPage of 0 clears hasMore. Each booklist entry becomes an AudioBook. The list is sent with
 * code 43779 in append mode and with 43777 otherwise. A failed request or a JSONException sends
 * 43778.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.net.ReceiveListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索接口
 */
class SearchCallback implements ReceiveListener {

	final SearchResultsActivity activity;

	/**
	 * Fixed at construction: true when the results add to the shown list, false when they replace
	 * it.
	 */
	private final boolean appendMode;

	SearchCallback(SearchResultsActivity activity,
			boolean appendMode) {
		this.activity = activity;
		this.appendMode = appendMode;
	}

	@Override
	public void onReceive(Object obj, Bundle bundle) {
		handleResponse((JSONObject) obj, bundle);
	}

	@Override
	public void onReceiveFailed(int statusCode, String errMsg) {
		Message searchMsg = Message.obtain();
		searchMsg.what = 43778;
		searchMsg.obj = errMsg;
		activity.handler.sendMessage(searchMsg);
	}

	public void handleResponse(JSONObject json, Bundle bundle) {
		JSONObject jSearchResult;
		try {
			jSearchResult = json.getJSONObject("content");
			activity.resultMode = Integer.parseInt(jSearchResult
					.getString("totalCount"));
			if (jSearchResult.has("nextPageNo")) {
				activity.currentPage = jSearchResult.getString("nextPageNo");
			}
			// hasMore is only cleared here; this code never sets it back to true.
			if (jSearchResult.has("hasNextPage")) {
				int hasNextPage = Integer.parseInt(jSearchResult
						.getString("hasNextPage"));
				if (hasNextPage == 0) {
					activity.hasMore = false;
				}
			}
			JSONArray jArrayBooklist = jSearchResult.getJSONArray("booklist");
			List results = new ArrayList();
			for (int i = 0; i < jArrayBooklist.length(); i++) {
				JSONObject jsonObject = (JSONObject) jArrayBooklist.get(i);
				AudioBook book = new AudioBook(jsonObject);
				results.add(book);
			}
			if (appendMode) {
				Message resultMessage = Message.obtain();
				resultMessage.what = 43779;
				resultMessage.obj = results;
				activity.handler.sendMessage(resultMessage);
			} else {
				Message resultMessage = Message.obtain();
				resultMessage.what = 43777;
				resultMessage.obj = results;
				activity.handler.sendMessage(resultMessage);
			}
		} catch (JSONException e) {
			// Unlike onReceiveFailed, this failure message carries no error text in obj.
			Message searchMsg = Message.obtain();
			searchMsg.what = 43778;
			activity.handler.sendMessage(searchMsg);
			e.printStackTrace();
			return;
		}
	}
}

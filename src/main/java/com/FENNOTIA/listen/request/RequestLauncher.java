/*
 * Starts HTTP POST requests for an operation name; each helper builds a Bundle of parameters and
 * runs an HttpPostTask on a new thread that reports to the given listener.
 */
package com.FENNOTIA.listen.request;

import android.os.Bundle;

import com.FENNOTIA.listen.http.HttpPostTask;
import com.FENNOTIA.listen.http.ResponseListener;

public class RequestLauncher {
	public static void startPagedRequest(String op, int page, int pageSize, ResponseListener listener) {
		Bundle params = new Bundle();
		params.putString("pageno", "");
		params.putString("pagesize", "");
		new Thread(new HttpPostTask(listener, op, params)).start();
	}
	public static void startBookRequest(String op, long bookId, ResponseListener listener) {
		Bundle params = new Bundle();
		// The book id is sent as its decimal text, e.g. 42 becomes "42".
		params.putString("bookId", bookId + "");
		new Thread(new HttpPostTask(listener, op, params)).start();
	}
	public static void startPlainRequest(String op, ResponseListener listener) {
		Bundle params = new Bundle();
		// No parameters are added; the task receives an empty Bundle.
		new Thread(new HttpPostTask(listener, op, params)).start();
	}
	public static void startCollectionRequest(String op, String collections, ResponseListener listener) {
		Bundle params = new Bundle();
		params.putString("collections", collections);
		new Thread(new HttpPostTask(listener, op, params)).start();
	}
	public static void startDeleteCollectionRequest(String op, String delIds, ResponseListener listener) {
		Bundle params = new Bundle();
		params.putString("delCollection", delIds);
		new Thread(new HttpPostTask(listener, op, params)).start();
	}
}

/*
 * Builds a fresh Apache HttpClient whose connection and read timeouts are both 10 s.
 */
package com.FENNOTIA.listen.media.mine.downloadmanager;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The HTTP client the downloader asks a file's length with. Each call gets its own client, since
 * the caller leaves the response open.
 */
public class CustomerHttpClient {
	/**
	 * In milliseconds, as HttpConnectionParams expects.
	 */
	private static final int TIMEOUT = 10 * 1000;

	public static HttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		// The read timeout bounds each wait for data, not the whole transfer, so a slow but steady
		// stream never times out.
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return new DefaultHttpClient(params);
	}
}

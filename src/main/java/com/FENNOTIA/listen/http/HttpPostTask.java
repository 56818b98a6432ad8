/*
 * Runs one POST request on whatever thread executes it and reports the outcome to a
 * ResponseListener. The constructor chosen sets the mode: a Bundle is sent through HttpUtil.post,
 * while a Map is form-encoded and sent with a DefaultHttpClient carrying client headers read from
 * NetConst. Both paths build the URL as NetConst.url_prefix plus the path. They normally end in
 * onSuccess with the body, or in onFailure with -100 or -1.
 */
package com.FENNOTIA.listen.http;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.HttpUtil;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class HttpPostTask implements Runnable {
	/** 响应结果为空 */
	public final int CODE_EMPTY = 0;
	/** 响应成功 */
	public final int CODE_OK = 1;
	/** 响应失败 */
	public final int CODE_ERROR = 2;
	
	/** 1: 以 Bundle 提交参数, 2: 以 Map 提交表单参数 */
	private int mode;
	
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	private String url;
	private ResponseListener listener;
	private Bundle bundleParams;
	private Map mapParams;
	/**
	 * params holds the form pairs built by postMap; responseData holds the body that
	 * dispatchResult hands to onSuccess.
	 */
	private ArrayList params;
	private String responseData;
	
	
	/**
	 * Bundle mode: run() passes params to HttpUtil.post unchanged.
	 */
	public HttpPostTask(ResponseListener listener, String path, Bundle params) {
		this.listener = listener;
		url = NetConst.url_prefix + path;
		Logger.logWarn("url", url);
		bundleParams = params;
		mode = 1;
		
		Logger.logInfo("lizisong", "FSHttpConnectionJson");
	}
	
	/**
	 * Map mode: every key and value must be a String, because postMap casts both.
	 */
	public HttpPostTask(ResponseListener listener, String path, Map params) {
		this.listener = listener;
		url = NetConst.url_prefix + path;
		mapParams = params;
		mode = 2;
	}
	
	/**
	 * Maps internal result codes to listener calls: CODE_EMPTY gives -100, CODE_ERROR gives -1,
	 * CODE_OK passes responseData, and any other value is forwarded as the failure code itself.
	 * responseData must be set before CODE_OK is dispatched.
	 */
	private void dispatchResult(int resultCode) {
		switch (resultCode) {
			case CODE_EMPTY:
				listener.onFailure(-100);
				break;
				
			case CODE_OK:
				listener.onSuccess(responseData);
				break;
				
			case CODE_ERROR:
				listener.onFailure(-1);
				break;
				
			default:
				listener.onFailure(resultCode);
				break;
		}
	}
	
	private void postBundle(String url, Bundle params) {
		try {
			Bundle data = HttpUtil.post(url, null, params, false);
			data.getBundle("header");
			Logger.logWarn("lizisong", data.toString());
			String resp = data.getString("data");
			Logger.logWarn("lizisong", "data:" + resp);
			// A null or empty data string counts as a failure with -100, the same code an
			// exception produces.
			if ((resp != null) && (!resp.equals(""))) {
				responseData = resp;
				dispatchResult(CODE_OK);
			} else {
				listener.onFailure(- 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logInfo("lizisong", "exception:" + e.toString());
			listener.onFailure(- 100);
		}
	}
	
	private void postMap(String url, Map params) {
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			// Only the connect timeout is set here, 15000 ms; no socket read timeout is put on
			// these params.
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			httpClient = new DefaultHttpClient(httpParams);
			
			Logger.logWarn("url", url);
			httpPost = new HttpPost(url);
			
			httpPost.setHeader("c_version", NetConst.version_name);
			httpPost.setHeader("c_platform", "android");
			httpPost.setHeader("channel", NetConst.channelID);
			httpPost.setHeader("sid", NetConst.sid);
			httpPost.setHeader("userid", NetConst.userid + "");
			httpPost.setHeader("qqopenid", NetConst.qqopenid);
			httpPost.setHeader("machineid", NetConst.mac);

			Logger.logWarn("c_version", NetConst.version_name);
			Logger.logWarn("c_platform", "android");
			Logger.logWarn("channel", NetConst.channelID);
			Logger.logWarn("userid", NetConst.userid);
			Logger.logWarn("qqopenid", NetConst.qqopenid);

			
			this.params = new ArrayList();
			
			// A null map sends an empty form body rather than failing.
			if (params != null) {
				for (Object obj : params.keySet()) {
					String key = (String) obj;
					Logger.logWarn("key:  " + key, "   value:  " + params.get(key));
					this.params.add(new BasicNameValuePair(key, (String) params.get(key)));
				}
			}
			// Pairs are URL-encoded as UTF-8, so key a with value b c becomes a=b+c.
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(this.params, "utf-8");
			
			httpPost.setEntity(formEntity);
			HttpResponse response = httpClient.execute(httpPost);
			int status = response.getStatusLine().getStatusCode();
			// Only status 200 counts as success; any other status, including other 2xx codes,
			// dispatches CODE_ERROR, which the listener sees as -1.
			switch (status) {
				case 200:
					HttpEntity entity = response.getEntity();
					responseData = EntityUtils.toString(entity, "utf-8");
					
					dispatchResult(CODE_OK);
					break;
					
				default:
					dispatchResult(CODE_ERROR);
					System.out.println(("status:d" + status));
					break;
			}
		} catch (ConnectTimeoutException e) {
			listener.onFailure(- 100);
			Logger.logInfo("lizisong", e.getMessage() + "");
		} catch (IOException e) {
			listener.onFailure(- 100);
			Logger.logWarn("lizisong", e.getMessage() + "");
		}
	}
	
	@Override
	public void run() {
		// Only the two constructors set mode, to 1 or 2; any other value would make run do
		// nothing.
		if (mode == 1) {
			postBundle(url, bundleParams);
		} else if (mode == 2) {
			postMap(url, mapParams);
		}
	}
}

/*
 * Wraps HttpUtil's JSON requests for callers. The POST method adds two fixed headers and catches
 * whatever HttpUtil throws, reports it to listener and returns null. The GET methods let
 * exceptions reach their caller. HeadText is not used by any method.
 */
package com.FENNOTIA.listen.media.net;

import android.os.Bundle;

import com.FENNOTIA.listen.util.Logger;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class BasicJSONController {
	/**
	 * Gets failure callbacks from getJSONByPost only; when null, a failure shows only as a null
	 * return.
	 */
	public ReceiveListener listener;
	
	public BasicJSONController(){}
	
	public JSONObject getJSONByPost( String RequestText, String HeadText, Bundle values){

		JSONObject data = null;
		
		Logger.logInfo("SDK RequestURL1", NetConst.url_prefix + RequestText);
		
		try {
			
			Bundle header=new Bundle();
			// The value is the header's own name; HttpUtil copies it into the result JSON when the
			// response lacks that header.
			header.putString(NetConst.HTTP_HEADER_PACKETVERSION, NetConst.HTTP_HEADER_PACKETVERSION);
			header.putString(NetConst.HTTP_HEADER_QQOPENID, "");
			data = HttpUtil.getJSONByPost( RequestText, header, values, null);
			
		} catch (Exception e) {
			// HttpUtil rethrows checked exceptions undeclared, so they are told apart here
			if (listener != null) {
				if (e instanceof SocketTimeoutException) {
					listener.onReceiveFailed(NetConst.DATA_RECEIVE_STATUS_SOCKET_TIMEOUT, "连接超时");
				} else {
					listener.onReceiveFailed(NetConst.DATA_RECEIVE_STATUS_UNKNOWN_ERROR, e.getMessage());
				}
			}
		}
		
		// Null whenever the request or parsing failed.
		return data;
	}

	public JSONObject getJSONByGet(String RequestText, String HeadText) {

		JSONObject data = null;
		//数据请求部分
		data = HttpUtil.getJSONByGet(RequestText, null);
		
		return data;
	}

	public JSONObject getJSONByGetForAnyInfo(String RequestText) {

		JSONObject data = null;
		
		//数据请求部分

		data = HttpUtil.getJSONByGet(RequestText, null);


		return data;
	}

}

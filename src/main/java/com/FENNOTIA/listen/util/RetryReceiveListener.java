/*
 * Watches the replies to a reported task and resends it on failure. It counts attempts in the
 * static ListenTools.retryCount, which all instances share.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;
import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONException;
import org.json.JSONObject;

class RetryReceiveListener implements ReceiveListener {
	private final int requestType;
	private final Context context;
	
	RetryReceiveListener(Context context, int type) {
		this.context = context;
		this.requestType = type;
	}
	
	public void handleResponse(final JSONObject response, final Bundle analytics) 
	{
		try
		{	
			if (response.has("response_header"))
			{
				// The response object passed in is changed in place before it is logged.
				response.remove("response_header");
			}

			if (response.has("code"))
			{
				final int code = response.getInt("code");

				// Any non-negative code resets the counter; a missing code leaves it unchanged.
				if (code >= 0)
				{
					ListenTools.retryCount = 0;
				}
			}

			Logger.logWarn("OnekeyShare", "onReceive->" + response.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReceive(Object response, Bundle analytics) 
	{
		handleResponse((JSONObject)response,analytics);
	}
	
	@Override
	public void onReceiveFailed(int errorCode, String errorMessage)
	{
		Logger.logWarn("OnekeyShare", "onReceiveFailed->" + errorMessage);
		
		// retry the request up to a few times
		if (ListenTools.retryCount <= 3) {
			ListenTools.retryCount++;
			ListenTools.reportTaskFinish(context, requestType);
		}
	}

}

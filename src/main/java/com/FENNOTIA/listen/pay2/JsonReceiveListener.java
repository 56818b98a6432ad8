/*
 * Adapts the generic receive callback to a JSON one. onReceive casts the payload to JSONObject and
 * forwards it with the extras to onJsonReceived, so a payload of any other type throws
 * ClassCastException at the cast.
 */
package com.FENNOTIA.listen.pay2;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class JsonReceiveListener
  implements ReceiveListener
{
  final PayOrder host;

  JsonReceiveListener(PayOrder host)
  {
    this.host = host;
  }

@Override
	public void onReceiveFailed(int errCode, String errMsg) {
	}
  public void onJsonReceived(JSONObject jsonObject, Bundle extras)
  {
  }

  @Override
  public void onReceive(Object object, Bundle extras)
  {
    onJsonReceived((JSONObject)object, extras);
  }
}

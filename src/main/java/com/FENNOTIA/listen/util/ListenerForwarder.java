/*
 * Adapts a ResponseListener to a MessageListener: the failure code is dropped before onFailure is
 * forwarded, while a success body is logged and then passed on.
 */
package com.FENNOTIA.listen.util;

import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.http.ResponseListener;

import org.apache.http.ParseException;

/**
 * 转发
 */
class ListenerForwarder implements ResponseListener {
  private final MessageListener listener;

  ListenerForwarder(MessageListener listener) {
    this.listener = listener;
  }

  @Override
  public void onFailure(int resultCode) {
    listener.onFailure();
  }

  @Override
  public void onSuccess(String response) {
    try {
      Logger.logWarn("\u83b7\u53d6\u8f93\u51fa\u6570\u636e", response);
      // Only the success path checks listener for null; onFailure calls it directly.
      if (listener != null) {
        listener.onSuccess(response);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }
}

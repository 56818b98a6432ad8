/*
 * Adapts a ResponseListener to a MessageListener, dropping the failure code and forwarding results
 * only when a listener was given.
 */
package com.FENNOTIA.listen.util;

import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.http.ResponseListener;

import org.apache.http.ParseException;

/** 转发请求结果 */
class SafeListenerForwarder implements ResponseListener {
  private final MessageListener listener;

  SafeListenerForwarder(MessageListener listener) {
    this.listener = listener;
  }

  @Override
  public void onFailure(int code) {
    if (listener != null) {
      listener.onFailure();
    }
  }

  @Override
  public void onSuccess(String response) {
    try {
      if (listener != null) {
        listener.onSuccess(response);
      }
      // The body is logged after delivery, so a ParseException thrown by onSuccess skips the log
      // line.
      Logger.logWarn("\u83b7\u53d6\u8f93\u51fa\u6570\u636e", response);
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

}

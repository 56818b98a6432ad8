/*
 * Forwards comment-list network results to the fragment's handler: a JSON result is Base64-encoded
 * and sent as message 44483, and a failure sends its error text as message 44499.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

class CommentsReceiveListener implements ReceiveListener {

  final MediaPlayCommentsFrament fragment;

  CommentsReceiveListener(MediaPlayCommentsFrament fragment) {
    this.fragment = fragment;
  }

  public void sendResult(JSONObject json, Bundle params) {
    Message msg = Message.obtain();
    msg.obj = Utility.encodeBase64(json
        .toString());
    msg.what = 44483;
    fragment.handler.sendMessage(msg);
  }

  @Override
  public void onReceive(Object object, Bundle params) {
    // The object must be a JSONObject; any other type throws ClassCastException here.
    JSONObject json = (JSONObject) object;
    sendResult(json, params);
  }

  @Override
  public void onReceiveFailed(int errcode, String errmsg) {
    Message msg = Message.obtain();
    msg.what = 44499;
    msg.obj = errmsg;
    fragment.handler.sendMessage(msg);
  }
}

/*
 * Main-thread handler for the comments WebView. Each message stores a value in the view's tag and,
 * when needed, reloads commentinfo.html so that CommentsWebViewClient.onPageFinished turns the tag
 * into an error or data script.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CommentsHandler extends Handler {
  
  final MediaPlayCommentsFrament fragment;
  
  CommentsHandler(MediaPlayCommentsFrament fragment){
    this.fragment=fragment;
  }  
  
  @Override
  public void handleMessage(android.os.Message msg) {
    switch (msg.what) {
    case 41142:
      // The string "false" is the tag the page client treats as a failed load.
      fragment.webView.setTag("false");
      fragment.webView.loadUrl("file:///android_asset/web/welmeza/commentinfo.html");

      Toast.makeText(fragment.context, "没有检测到网络，请稍后重试",
          Toast.LENGTH_SHORT).show();
      break;
    case 44483:
      Object content = msg.obj;
      fragment.webView.setTag(content);
      // On a first load the page is reloaded and picks up the tag when it finishes; later pages
      // are pushed straight into the open page.
      if(fragment.firstLoad){
        fragment.webView
        .loadUrl("file:///android_asset/web/welmeza/commentinfo.html");
      }else{
        fragment.webView.loadUrl("javascript:ajaxUIUserCommentinfoData('"
            + content + "')");  
      }      
      break;
    case 44499:
      Toast.makeText(fragment.context, "评论列表拉取失败，请刷新重试",
          Toast.LENGTH_SHORT).show();
      // A null tag makes the reloaded page show its built-in failure message.
      fragment.webView.setTag(null);
      fragment.webView
          .loadUrl("file:///android_asset/web/welmeza/commentinfo.html");
      break;
    }
  };
};

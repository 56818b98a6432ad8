/*
 * Posts a comment, its score and the book id to the addcommentinfos endpoint through HttpUtil on a
 * background thread. When a response arrives, it posts a toast of the server's info, sets
 * AppConstants.upgrading for codes 0 and -2, and calls access$1200 with 1 and 10. Any exception
 * posts a network-error toast instead.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.HttpUtil;
import com.FENNOTIA.listen.util.AppConstants;

import org.json.JSONObject;

class CommentSubmitThread extends Thread {
  
  final MediaPlayCommentsFrament fragment;
  private final String content;
  private final String score;

  CommentSubmitThread(MediaPlayCommentsFrament fragment, String content, String score){
    this.fragment=fragment;
    this.content=content;
    this.score=score;
  }  
  
  @Override
  public void run() {
    Bundle params = new Bundle();
    params.putString("commcontent", content);
    params.putString("commscore", score);
    params.putString("bookid", fragment.audioBook.getBookid()+"");
    try {
      String jsonString = HttpUtil.post("addcommentinfos",null,params);
      JSONObject json = new JSONObject(jsonString);
      if (json != null) {
        fragment.handler.post(new CommentInfoToast(this,json));
        int code = json.getInt("code");
        if (code == 0 || code == -2) {
          AppConstants.upgrading = true;
        }
        // This call runs on this background thread, not through the handler.
        MediaPlayCommentsFrament.access$1200(fragment, 1, 10);

      }
    } catch (Exception e) {
      fragment.handler.post(new NetworkErrorToast(this));
      e.printStackTrace();
    }
  }
}

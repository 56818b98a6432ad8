package com.FENNOTIA.listen;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Utility;
import com.FENNOTIA.listen.view.LoginPromptDialog;
import com.tencent.stat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class CommentsWebViewClient extends WebViewClient {

  final MediaPlayCommentsFrament fragment;
  
  CommentsWebViewClient(MediaPlayCommentsFrament fragment){
    this.fragment=fragment;
  }
  
/**
 * Rejects blank or whitespace-only text and a score of "0", each with its own toast, so only a
 * non-empty comment with a score passes.
 */
private boolean validateComment(String comment, String scoreString) {
    boolean passedValidation = false;
    if (comment == null || comment.trim().length() == 0) {
      Toast.makeText(fragment.getActivity(), "输入内容不能为空哦", Toast.LENGTH_SHORT)
          .show();
    } else if ("0".equals(scoreString)) {
      Toast.makeText(fragment.getActivity(), "请评分哦", Toast.LENGTH_SHORT).show();
    } else
      passedValidation = true;
    return passedValidation;
  }
  
  @Override
  public void onPageFinished(WebView view, String url) {
    // Tag "false" marks a failed load, any other string is passed on as comment data, and null
    // shows a failure built from a fixed JSON text.
    String tag = (String) view.getTag();
    if (tag != null) {
      if (tag.equals("false")) {
        view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
      } else
        view.loadUrl("javascript:ajaxUIUserCommentinfoData('" + tag + "')");
    } else
      view.loadUrl("javascript:usercommentinfo(\""
          + Utility.encodeBase64("{'code':-3,'info':'评论加载失败'}") + "\")");

  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith("sendmessage://addcommentinfo")) {
      if (!ListenTools.isLoggedIn()) {
        // Without a signed-in user, a login prompt opens and nothing is submitted.
        LoginPromptDialog lpd = new LoginPromptDialog(fragment.getActivity(), false, 0,
            false);
        lpd.show2();
      } else {
        // Two values follow the separator: the URL-encoded comment text and the score; if decoding
        // fails, the raw text is kept.
        String[] params = Utility.splitAtSeparator(url, 2);

        try {
          params[0] = URLDecoder.decode(params[0], "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        boolean proceed = validateComment(params[0], params[1]);
        if (proceed) {
          fragment.submitComment(params[0], params[1]);
          Analytics.getInstance().event(fragment.context, "play_comment_submit");
          StatService.trackCustomEvent(fragment.context, "play_comment_submit");
        }

      }
    } else if (url.startsWith("sendmessage://searchcommentinfo")) {
      String params[] = Utility.splitAtSeparator(url, 2);
      int currentPage = Integer.parseInt(params[0]);
      // the total page count is parsed but not used
      Integer.parseInt(params[1]);
      // Clearing firstLoad makes CommentsHandler push the requested page into the open page
      // instead of reloading it.
      fragment.firstLoad=false;
      MediaPlayCommentsFrament.access$1200(fragment, currentPage, 10);
    } else if (url.startsWith("sendmessage://check@-1")) {
      Toast.makeText(fragment.getActivity(), "评论字数已达最大长度了哦",
          Toast.LENGTH_SHORT).show();
    }else if(url.startsWith("sendmessage://refresh")){
      MediaPlayCommentsFrament.access$1200(fragment, 1, 10);
    }
    return true;
  }
}

package com.FENNOTIA.listen;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Utility;
import com.FENNOTIA.listen.view.LoginPromptDialog;
import com.tencent.stat.StatService;

import java.io.UnsupportedEncodingException;

class BookDetailWebViewClient extends WebViewClient {

  /**
   * Owning fragment; the commands below call its webView, messageHandler and action methods.
   */
  final MediaPlayBookDetailFragment fragment;
  
  BookDetailWebViewClient(MediaPlayBookDetailFragment fragment){
    this.fragment=fragment;
  }
  
  
  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // The tag is the page's data slot. A Boolean marks a failed load and shows the error script,
    // any other non-null value is passed as text to ajaxUIBookInfo, and null also shows the error
    // script.
    if (view.getTag() != null && view.getTag() instanceof Boolean) {
      view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败')");
    } else {
      if (view.getTag() != null) {
        // This script goes to fragment.webView rather than the view parameter, so it reaches the
        // finished page only when this client is attached to that view.
        fragment.webView.loadUrl("javascript:ajaxUIBookInfo('"
            + view.getTag().toString() + "')");
      } else
        view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith("sendmessage://switchbookinfo")) {
      try {
        // The text after the separator is Base64-decoded and passed to access$1300; if decoding
        // throws UnsupportedEncodingException, the fragment's handler gets message 41138 instead.
        MediaPlayBookDetailFragment.access$1300(fragment, Utility.decodeBase64(Utility
            .substringAfterAt(url)));
      } catch (UnsupportedEncodingException e) {
        fragment.messageHandler
            .sendEmptyMessage(41138);
      }
    } else if (url.startsWith("sendmessage://ajaxbuybook")) {
      // Buying needs a signed-in user; otherwise a login prompt opens with the fragment and code
      // 1297.
      if (ListenTools.isLoggedIn()) {
        Analytics.getInstance().event(fragment.getActivity(),"play_ purchase");
        StatService.trackCustomEvent(fragment.getActivity(), "play_ purchase");
        fragment.openBatchBuy();
      } else
        new LoginPromptDialog(fragment.getActivity(), true, fragment,
            1297).show2();

    } else if (url.startsWith("sendmessage://ajaxopenvip")) {
      if (ListenTools.isLoggedIn()) {
        // A user whose VIP value is already "1" gets no action; others open MineAccountOpenVIP for
        // a result with request code 593.
        if (!ListenTools.getVip().equals("1")) {
          Intent intent = new Intent(fragment.getActivity(),
              MineAccountOpenVIP.class);
          fragment.startActivityForResult(intent, 593);

        }

      } else {
        new LoginPromptDialog(fragment.getActivity(), true, fragment,
            1289).show2();

      }

    } else if (url.startsWith("sendmessage://tingbook")) {
      Analytics.getInstance().event(fragment.getActivity(),"play_hearing");
      StatService.trackCustomEvent(fragment.getActivity(), "play_hearing");
      // The text after the separator names the chapter to play; the free-trial branch below does
      // the same under a different event name.
      fragment.playBookChapter(Utility.substringAfterAt(url));

    } else if (url.startsWith("sendmessage://freetingbook")) {
      Analytics.getInstance().event(fragment.getActivity(),"play_freetrial");
      StatService.trackCustomEvent(fragment.getActivity(), "play_freetrial");
      fragment.playBookChapter(Utility.substringAfterAt(url));

    } else if (url.startsWith("sendmessage://free")) {
      // The free, vipfree and buyed commands only record events and change nothing else.
      Analytics.getInstance().event(fragment.getActivity(),"play_free");
      StatService.trackCustomEvent(fragment.getActivity(), "play_free");

    } else if (url.startsWith("sendmessage://vipfree")) {
      Analytics.getInstance().event(fragment.getActivity(),"play_vipfree");
      StatService.trackCustomEvent(fragment.getActivity(), "play_vipfree");

    } else if (url.startsWith("sendmessage://buyed")) {
      Analytics.getInstance().event(fragment.getActivity(),"play_havepurchased");
      StatService.trackCustomEvent(fragment.getActivity(), "play_havepurchased");

    } else if (url.startsWith("sendmessage://batchbuybookchapters")) {
      if (ListenTools.isLoggedIn()) {
        Analytics.getInstance().event(fragment.activity,"play_bulkpurchase");
        StatService.trackCustomEvent(fragment.activity, "play_bulkpurchase");
        fragment.tryBuy();
      } else {
        new LoginPromptDialog(fragment.getActivity(), true, fragment,
            1288).show2();

      }

    } else if (url.startsWith("sendmessage://refresh")) {// 刷新数据
      fragment.loadBookInfo();

    } else {
      // Unrecognised URLs are loaded into the same WebView, and returning true keeps the system
      // from handling any URL itself.
      view.loadUrl(url);
    }

    return true;
  }

}

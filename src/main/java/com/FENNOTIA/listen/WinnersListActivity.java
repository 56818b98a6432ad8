/*
 * Shows the prize winners list in a pull-to-refresh WebView with a back button. onCreate builds
 * the title bar and the WebView, with its client and refresh listener. loadWinnersList then
 * requests listofwinnersinfo through WelmezaProvider, and WinnersReceiveListener receives the
 * result; when offline, it posts message 44802 to messageHandler instead.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;
import com.tencent.stat.StatService;

/**
 * @Description 中奖名单
 */
public class WinnersListActivity extends Activity implements View.OnClickListener {
  /** 标题 */
  private TextView titleView;
  /** 空白占位按钮 */
  private TextView rightPlaceholder;
  /** 返回按钮 */
  private TextView backButton;
  /** 中奖名单的 URL */
  private final String listUrl = "file:///android_asset/web/welmeza/listwinners.html";
  /** WebView */
  WebView webView;
  /** 上下文对象 */
  Context context;

  /** 消息处理器 */
  @SuppressLint("HandlerLeak")
  Handler messageHandler = new WinnersListHandler(this);

  @Override
  public void onClick(View v) {
    switch (v.getId()) {// 通过switch获取哪个按钮被按下
      case R.id.NTBack:// 返回按钮
        finish();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature must run before setContentView; here it also comes before
    // super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题栏
    super.onCreate(savedInstanceState);
    context = this;
    // The content view must be set before initViews looks up its views.
    setContentView(R.layout.module_promotion_activity_winners_list);
    initViews();
    loadWinnersList();
  }

  /** 加载各视图控件 */
  private void initViews() {
    titleView = (TextView) findViewById(R.id.NTBackTitleTV);
    titleView.setText("中奖名单");
    rightPlaceholder = (TextView) findViewById(R.id.NTBackSecondary);
    rightPlaceholder.setBackgroundResource(R.drawable.selector_return_button);
    // The right slot keeps a button background but is INVISIBLE, so it still takes up layout space
    // without being shown.
    rightPlaceholder.setVisibility(View.INVISIBLE);
    backButton = (TextView) findViewById(R.id.NTBack);
    backButton.setOnClickListener(this);
    backButton.setVisibility(View.VISIBLE);
    backButton.setBackgroundResource(R.drawable.selector_return_button);
    PullToRefreshWebView pullWebView = (PullToRefreshWebView) findViewById(R.id.natitveappupdate);
    // The refreshing indicator starts at once. webView is the inner view of the pull-to-refresh
    // container, and setupWebViewClient needs it assigned first.
    pullWebView.setRefreshing();
    webView = pullWebView.getRefreshableView();
    pullWebView.setOnRefreshListener(new WinnersRefreshListener(this));
    setupWebViewClient();
  }

  @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
  private void setupWebViewClient() {
    webView.setWebViewClient(new WinnersWebViewClient(this));
  }

  final void loadWinnersList() {
    if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
      String API = "listofwinnersinfo";
      // No parameters are sent: the bundle is null.
      WelmezaProvider.getInstance().getAnyInfo_async(API, null, new WinnersReceiveListener(this));
    } else {
      messageHandler.sendEmptyMessage(44802);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.getInstance().pageStartAndResume(this, WinnersListActivity.class.getName());// 自定义的分析工具
    StatService.onResume(this);// 腾讯分析工具的API
  }

  @Override
  protected void onPause() {
    super.onPause();
    Analytics.getInstance().pageEndAndPause(this, WinnersListActivity.class.getName());// 自定义的分析工具
    StatService.onPause(this);// 腾讯分析工具的API
  }
}

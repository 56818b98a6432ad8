/*
 * Web page screen that loads one kind of server content into a pull-to-refresh WebView, chosen by
 * an integer level. readIntentData fills targetId, titleText, pageUrl, level, backToMain and
 * dataType, taking them from a push notification's custom JSON or from the extras another screen
 * passed. loadContent then checks the network, and loadByType sends the matching asynchronous
 * request. Each request passes its result to a different listener or task built with this
 * activity, and those helpers share the package-visible fields and messageHandler. The back button
 * and the back key can reopen the main screen before finishing.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.LoginPromptDialog;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.stat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 网页各级页面
 */
public class WebViewLevelActivity extends Activity implements View.OnClickListener {

  /** 标题 */
  private TextView titleView;
  /** 目标内容的标识 */
  String targetId;
  /** 目标内容的名字 */
  private String titleText;
  /** 网页地址 */
  String pageUrl;
  /** 当前Web页面的类型 */
  private int level;
  /** 当前页号 */
  int currentPage;
  /** 上下文对象 */
  Context context;

  /** 用于加载网页的WebView */
  WebView webView;
  /** 加载对话框 */
  LoadingDialog loadingDialog;
  /** 返回按钮 */
  private TextView actionButton;
  /** 返回时是否打开主界面 */
  private boolean backToMain = false;
  /** 数据类型，所打开的页面是否为免费专辑列表 */
  private String dataType = "";
  /** Which payload the page shows; WebViewMessageHandler sets it before reloading the page */
  int itemType;

  /** 消息处理器，用于解析从服务器获取到的数据 */
  @SuppressLint("HandlerLeak")
  Handler messageHandler = new WebViewMessageHandler(this);

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // With backToMain set (always for notification launches, otherwise when the launcher passed
      // startMainOnBack), the main screen is opened first and this screen then finishes.
      case R.id.NTBack:// 返回按钮
        if (backToMain) {
          startActivity(new Intent(WebViewLevelActivity.this, MainActivity.class));
        }
        finish();
        break;

      default:
        break;
    }
  }

  /**
   * 指定Activity的视图
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题栏
    setContentView(R.layout.module_web_browser_level);// 指定Activity的视图
    ((ApplicationInfo) getApplication()).addActivity(this);
    context = this;
    // Order matters: initViews creates webView and titleView, and setupWebViewClient and
    // readIntentData both use them.
    initViews();// 初始化各视图控件
    setupWebViewClient();// 设置WebView对象，加载页面
    readIntentData();// 读取从上一页传递的数据
  }

  /**
   * 初始化Activity中的视图
   */
  private void initViews() {
    PullToRefreshWebView pullWebView = (PullToRefreshWebView) findViewById(R.id.webpull_refresh);
    pullWebView.setRefreshing();
    webView = pullWebView.getRefreshableView();
    titleView = (TextView) findViewById(R.id.NTBackTitleTV);
    actionButton = (TextView) findViewById(R.id.NTBack);
    actionButton.setOnClickListener(this);

    pullWebView.setOnRefreshListener(new WebViewRefreshListener(this));

    // Created and dismissed at once, so a cancelable instance is ready for checkVipAndLoad to show
    // later.
    loadingDialog = LoadingDialog.showLoading(WebViewLevelActivity.this);
    loadingDialog.dismiss();
    loadingDialog.setCancelable(true);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebViewClient() {
    webView.setWebViewClient(new WebViewLevelClient(this));
  }
  
  /**
   * 调用扩展API，获取专题内容
   */
  final void requestSpecialInfo(String id, String pageNo, String pageSize) {
    // Paged form of requestSpecialFirstPage. The caller supplies the page number and size as
    // strings, and results go to WebViewLevelReceiver instead of ExclusiveReceiveListener.
    Bundle bundle = new Bundle();
    bundle.putString("pageno", pageNo);
    bundle.putString("pagesize", pageSize);
    bundle.putString("bannerid", id);
    WelmezaProvider.getInstance().getAnyInfo_async(
        "getspecialinfo", bundle, new WebViewLevelReceiver(
            this));
  }
  
  /** 加载并显示专题页面 */
  private void requestSpecialFirstPage(String specialId) {
    // First page only: page "1" of size "20" for the given banner ID.
    Bundle bundle = new Bundle();
    bundle.putString("pageno", "1");
    bundle.putString("pagesize", "20");
    bundle.putString("bannerid", specialId);
    WelmezaProvider.getInstance().getAnyInfo_async(
        "getspecialinfo", bundle,
        new ExclusiveReceiveListener(this));
  }
  
  /**
   * 加载活动详情页面
   * @param activityId 活动的id
   */
  void loadActivityAsync(String activityId) {
    // Each call creates and starts a new ActivityInfoTask for the ID; no WelmezaProvider request
    // is made here.
    new ActivityInfoTask(this, activityId).start();
  }
  
  /**
   * 加载分类信息页面
   * @param typeId 分类id
   */
  final void requestClassifyInfo(String typeId, String pageNo, String pageSize) {
    // Paged classify request with results going to ClassifyReceiveListener. The first-page form
    // sends to ListReceiveListener instead.
    Bundle bundle = new Bundle();
    bundle.putString("pageno", pageNo);
    bundle.putString("pagesize", pageSize);
    bundle.putString("typeid", typeId);
    WelmezaProvider.getInstance().getAnyInfo_async(
        "getclassifyinfo", bundle,
        new ClassifyReceiveListener(this));
  }
  /** 显示分类一级页面 */
  private void requestClassifyFirstPage(String typeId) {
    Bundle bundle = new Bundle();
    bundle.putString("pageno", "1");
    bundle.putString("pagesize", "20");
    bundle.putString("typeid", typeId);
    WelmezaProvider.getInstance().getAnyInfo_async(
        "getclassifyinfo", bundle,
        new ListReceiveListener(this));
  }

  /**
   * 加载指定的运营分类页面
   * @param opId 分类的id
   */
  private void loadCategoryAsync(String opId) {
    new ExclusiveColumnTask(this, opId).start();
  }
  
  /**
   * 请求运营分类的页面
   * @param typeId 分类的id
   * @param pageNo 页号
   * @param pageSize 每页长度
   */
  final void requestOperateBookPage(final String typeId, final String pageNo, String pageSize) {
    Bundle bundle = new Bundle();
    bundle.putString("pageno", pageNo);
    bundle.putString("pagesize", pageSize);
    bundle.putString("typeid", typeId);
    String operate;
    // dataType "9" selects the member free list. Any other value, or none (level 9 passes none),
    // uses the operate list and adds verflag=1, which the free-list request never sends.
    if("9".equals(dataType)){
      operate = "getMemberFreeBookList";
    } else {
      operate = "getOperateBookList";
      bundle.putString("verflag", "1");
    }
    WelmezaProvider.getInstance().getAnyInfo_async(
        operate, bundle, new TempBookListReceiveListener(this));
  }

  /**
   * 请求运营分类页面的第一页
   * @param typeId 分类id
   */
  private void requestOperateBookList(String typeId) {
    // Always uses the operate list, with no verflag and no dataType check, unlike
    // requestOperateBookPage. Results go to ActivityInfoReceiveListener.
    Bundle bundle = new Bundle();
    bundle.putString("pageno", "1");
    bundle.putString("pagesize", "20");
    bundle.putString("typeid", typeId);
    WelmezaProvider.getInstance().getAnyInfo_async(
        "getOperateBookList", bundle,
        new ActivityInfoReceiveListener(this));
  }

  /**
   * 加载排行列表
   * @param id 排行榜的id
   */
  private void requestRankInfo(String id) {
    Bundle bundle = new Bundle();
    bundle.putString("pageno", "1");
    bundle.putString("pagesize", "20");
    // Rank lists are keyed by "rid" rather than "typeid", with a fixed first page of 20.
    bundle.putString("rid", id);
    WelmezaProvider.getInstance().getAnyInfo_async(
        "getrankinfo", bundle,
        new ColumnReceiveListener(this));

  }
  
  /**
   * 加载书单列表
   * @param typeId 类型的id
   */
  private void requestBookListByType(String typeId){
    Bundle bundle = new Bundle();
    bundle.putString("pageno", "1");
    bundle.putString("pagesize", "20");
    bundle.putString("typeid", typeId);
    String operate;
    // Makes the same operation choice as requestOperateBookPage, but sends results to
    // BookListReceiveListener.
    if(dataType.equals("9")){
      operate = "getMemberFreeBookList";
    } else {
      operate = "getOperateBookList";
      bundle.putString("verflag", "1");
    }
    WelmezaProvider.getInstance().getAnyInfo_async(
        operate, bundle, new BookListReceiveListener(this));
  }
  
  /**
   * 读取从上一页或推送通知传递的数据
   */
  private void readIntentData() {
    Intent intent = getIntent();
    // When this extra holds a push click result, its custom content decides the page. Otherwise
    // the page comes from the launching screen's extras.
    XGPushClickedResult click = (XGPushClickedResult)intent.getExtras().get("tag.tpush.NOTIFIC");
    if (click != null) {
      try {
        JSONObject json = new JSONObject(click.getCustomContent());
        // Event keys are checked first, so content that has both pairs opens the activity page.
        // For example, {"eventid":"5","eventname":"Sale"} gives level 10, targetId "5" and the
        // activity HTML page. dataType keeps its empty default on this path.
        if(json.has("eventid") && json.has("eventname")){
          this.targetId = json.getString("eventid");
          this.titleText = json.getString("eventname");
          this.pageUrl = "file:///android_asset/web/welmeza/activityinfo.html";
          this.level = 10;
          titleView.setText(titleText);
          backToMain = true;
        } else if(json.has("subjectid") && json.has("subjectname")){
          this.targetId = json.getString("subjectid");
          this.titleText = json.getString("subjectname");
          this.pageUrl = "file:///android_asset/web/welmeza/specialinfo.html";
          this.level = 4;
          titleView.setText(titleText);
          backToMain = true;
        } else {
          // Content with neither pair, or invalid JSON, closes the screen. The return after finish
          // keeps loadContent from running.
          finish();
          return;
        }
      } catch (JSONException e) {
        e.printStackTrace();
        finish();
        return;
      }
    } else {
      this.pageUrl = intent.getStringExtra("urllevel");
      this.titleText = intent.getStringExtra("titleName");
      this.targetId = intent.getStringExtra("publicid");
      titleView.setText(titleText);
      backToMain = intent.getBooleanExtra("startMainOnBack", false);
      // level defaults to 0, which loadByType maps to message 44581. dataType becomes null when
      // the extra is absent.
      this.level = intent.getIntExtra("level", 0);
      dataType = intent.getStringExtra("dataType");
    }
    loadContent();
  }

  /**
   * 根据当前页面的类型，选择加载方式
   */
  final void loadContent() {
    // When offline, message 44584 is posted to messageHandler instead of any request, so no level
    // is dispatched.
    if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
      loadByType(level);
    } else {
      messageHandler.sendEmptyMessage(44584);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    Analytics.getInstance().pageEndAndPause(this, WebViewLevelActivity.class.getName());// 自定义的分析工具
    StatService.onPause(this);// 腾讯分析工具的API
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.getInstance().pageStartAndResume(this, WebViewLevelActivity.class.getName());// 自定义的分析工具
    StatService.onResume(this);// 腾讯分析工具的API
  }

  /**
   * 选择按键处理函数
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Same exit as the back button. After finishing, the key is still passed to the
        // superclass.
        if (backToMain) {
          startActivity(new Intent(WebViewLevelActivity.this, MainActivity.class));
        }
        finish();
        break;
      default:
        break;
    }

    return super.onKeyDown(keyCode, event);
  }

  /**
   * 在后台线程提交当前内容的请求数据
   */
  private void submitVipPurchase() {
    // targetId and titleText come from readIntentData, while the user type and name are read from
    // NetConst at call time. The bundle is handed to a newly started ApplyActivityTask.
    Bundle data = new Bundle();
    data.putString("amid", targetId);
    data.putString("amname", titleText);
    data.putString("usertype", NetConst.vip);
    data.putString("username", NetConst.username);
    ApplyActivityTask task = new ApplyActivityTask(this, data);
    task.start();
  }

  /**
   * 检查用户登录状态，已登录则提交请求。
   */
  final void checkVipAndLoad() {
    // 验证用户是否登录
    if (!ListenTools.isLoggedIn()) {
      // 如果未登录，弹出登录面板，提示用户进行登录
      LoginPromptDialog loginPromptDialog = new LoginPromptDialog(this, false, 0, false);
      loginPromptDialog.show2();
      return;
    }
    // Only reached when logged in. The loading dialog prepared in initViews is shown before the
    // submission starts.
    loadingDialog.show();
    submitVipPurchase();
  }

  /**
   * 按页面类型加载对应的内容
   * @param requestType 页面类型
   */
  final private void loadByType(int requestType) {
    // Levels 2, 3, 4, 9, 10, 11 and 12 each start one request for targetId. Level 0 only posts
    // message 44581, and any other level, such as 1, does nothing.
    switch (requestType) {
      case 0:
        messageHandler.sendEmptyMessage(44581);
        break;
      case 2: // 分类
        requestClassifyFirstPage(targetId);
        break;
      case 3: // 排行
        requestRankInfo(targetId);
        break;
      case 4: // 专题
        requestSpecialFirstPage(targetId);
        break;
      case 10: // 活动
        loadActivityAsync(targetId);
        break;
      case 11: // 运营分类
        loadCategoryAsync(targetId);
        break;
      case 12: // 书单
        requestBookListByType(targetId);
        break;
      case 9:
        requestOperateBookList(targetId);
        break;
      default:
        break;
    }
  }

}

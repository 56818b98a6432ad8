/*
 * Recharge screen that fetches a list of virtual-coin prices and starts a payment for the chosen
 * one. onCreate reads the SignedDay extra, builds the views and attaches the item click listener,
 * then loads prices. Online it calls getvirtualprice with WechatPayCallback; offline it swaps the
 * list for a no-network panel whose reload button retries. startWechatPay builds a PayManager from
 * vipData and the signed day. Payment results come back through updateWebUI as message 38 on
 * messageHandler.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.adapter.VirtualCoinAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.model.VIPJsonData;
import com.FENNOTIA.listen.pay2.PayManager;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 微信充值
 */
public class WechatPayActivity extends Activity implements View.OnClickListener,WebUiListener {

  private TextView titleView;
  private TextView backButton;
  private TextView secondaryButton;
  ListView priceListView;

  LoadingDialog loadingDialog;
  private IWXAPI wxApi;
  LinearLayout noNetworkLayout;
  ImageView noNetworkIcon;
  TextView noNetworkText;
  private ImageView retryButton;
  private LinearLayout emptyLayout;

  /** 用于存储远程服务器返回的数据 */
  VIPJsonData vipData;
  /** 充值金额列表的适配器 */
  VirtualCoinAdapter priceAdapter;
  /** 存储充值金额的数组 */
  List priceItems = new ArrayList();
  
  private LoadingDialog payDialog = null;
  /** 上一页传入的签到信息 */
  private String signedDay;
  @SuppressLint("HandlerLeak")
  Handler messageHandler = new WechatPayHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // Null when the launcher passed no SignedDay. The value is only forwarded to
    // PayManager.setRetDay.
    signedDay = intent.getStringExtra("SignedDay");

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.module_pay_activity_wechat_pay);

    // API instance held statically by ApplicationInfo; startWechatPay queries its supported API
    // level.
    wxApi = ApplicationInfo.wxApi;
    initViews();
    setupListeners();
    initData();
  }

  /** 加载各视图控件 */
  private void initViews() {
    priceListView = (ListView) findViewById(R.id.module_pay_activity_coin_list);
    titleView = (TextView) findViewById(R.id.NTBackTitleTV);
    backButton = (TextView) findViewById(R.id.NTBack);
    secondaryButton = (TextView) findViewById(R.id.NTBackSecondary);
    titleView.setText("微信充值");
    backButton.setVisibility(View.VISIBLE);
    secondaryButton.setVisibility(View.INVISIBLE);
    backButton.setBackgroundResource(R.drawable.selector_return_button);
    secondaryButton.setBackgroundResource(R.drawable.selector_return_button);
    backButton.setOnClickListener(this);

    noNetworkLayout = (LinearLayout) findViewById(R.id.NetConnetV);
    emptyLayout = (LinearLayout) findViewById(R.id.NTNoBookListLinealayout);
    emptyLayout.setVisibility(View.GONE);
    noNetworkIcon = (ImageView) findViewById(R.id.connect);
    retryButton = (ImageView) findViewById(R.id.reload);
    noNetworkText = (TextView) findViewById(R.id.gotext);
    retryButton.setOnClickListener(this);
  }

  /** 初始化数据，并加载界面 */
  private void initData() {
    loadPriceList();
  }

  /** 加载充值金额列表 */
  private void loadPriceList() {
    if (NetworkChecker.getInstance().isNetworkAvailable(this)) {
      requestVirtualPrice();
    } else {
      // Offline, the list is hidden and the panel shows the network string. The reload case in
      // onClick reverses these visibilities before retrying.
      int text = R.string.net;
      priceListView.setVisibility(View.GONE);
      noNetworkLayout.setVisibility(View.VISIBLE);
      noNetworkIcon.setBackgroundResource(R.drawable.icon_nowealth);
      noNetworkText.setText(text);
    }
  }

  /** 设置各监听器 */
  private void setupListeners() {
    priceListView.setOnItemClickListener(new WechatPayItemClickListener(this));
  }

  /**
   * 加载充值金额列表
   */
  private void requestVirtualPrice() {
    // A new cancelable loading dialog is created for each request, and the extras passed are null.
    loadingDialog = LoadingDialog.showLoading(this);
    loadingDialog.setCancelable(true);
    Bundle extras = null;
    ListenTools.fetchWithBundleAsync(new WechatPayCallback(this),
        "getvirtualprice", extras);
  }

  /** 关闭当前Activity，返回上一页 */
  private void closePage() {
    finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.NTBack:
        closePage();
        break;
      case R.id.reload:
        // Restores the list before retrying. If the device is still offline, loadPriceList hides
        // it again.
        noNetworkLayout.setVisibility(View.GONE);
        priceListView.setVisibility(View.VISIBLE);
        loadPriceList();
        break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    Analytics.getInstance().pageEndAndPause(this, WechatPayActivity.class.getName());// 自定义的分析工具
    StatService.onPause(this);// 腾讯分析工具的API
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.getInstance().pageStartAndResume(this, WechatPayActivity.class.getName());// 自定义的分析工具
    StatService.onResume(this);// 腾讯分析工具的API
  }

  final void setListViewHeight() {
    // Sets the list height to the sum of all row heights plus the dividers between them, so every
    // row is laid out at once.
    ListAdapter listAdapter = priceListView.getAdapter();
    if (listAdapter != null) {
      int totalHeight = 0;
      int itemWidth = priceListView.getWidth();
      // Rows are measured at most as wide as the list. Before the list has been laid out, getWidth
      // returns 0.
      int itemWidthSpace = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.AT_MOST);
      View convertview = null;
      for (int i = 0; i < listAdapter.getCount(); i++) {
        // The previous row view is passed back in as convertView, so the adapter can reuse one
        // view to measure every row.
        convertview = listAdapter.getView(i, convertview, priceListView);
        if (i == 0) {
          convertview.setLayoutParams(new ViewGroup.LayoutParams(itemWidthSpace, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A height spec of 0 means UNSPECIFIED mode, which lets each row report its natural
        // height.
        convertview.measure(itemWidthSpace, 0);
        totalHeight += convertview.getMeasuredHeight();
      }
      ViewGroup.LayoutParams params = priceListView.getLayoutParams();
      // Dividers sit between rows, so there is one fewer divider than rows. For example, 3 rows of
      // 120 px with a 2 px divider give 360 + 2*2 = 364 px.
      params.height = totalHeight + (priceListView.getDividerHeight() * (listAdapter.getCount() - 1));
      priceListView.setLayoutParams(params);
      priceListView.requestLayout();
    }
  }

  final void startWechatPay() {
    // 支持微信支付所需的最低API版本
    int wxSdkVersion = 0x22000001;
    // Compares the installed app's supported API level with the minimum above. Below it, only a
    // toast is shown and no PayManager is created.
    if (wxApi.getWXAppSupportAPI() >= wxSdkVersion) {
      PayManager payManager = new PayManager(this, vipData.getVirtualForMoney(), vipData.getVirtualId(),
          vipData.getVirtualNum(), vipData.getVirtualgivenum());
      payManager.setRetDay(signedDay);
      payManager.setCallback(WechatPayActivity.this);
    } else {
      Toast.makeText(this, "您的微信暂不支持支付功能，请升级后再惠顾！", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (payDialog != null) {
      try {
        payDialog.dismiss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void finishActivity(Activity payActivity) {

  }

  @Override
  public void updateWebUI(int param) {
    // Forwards the result to messageHandler with what set to 38 and param in arg1.
    Message message = new Message();
    message.what = 38;
    message.arg1 = param;
    messageHandler.sendMessage(message);
  }
  @Override
  public void update() {
    
  }
}

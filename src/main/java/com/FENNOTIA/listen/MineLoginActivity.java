/*
 * Runs the sign-in screen, offering account and password login plus QQ, Sina Weibo and WeChat
 * sign-in. Taps reach onClick, which calls one entry method per route; each route first checks the
 * network, records a login-way number with ListenTools, shows a loading dialog and starts an
 * asynchronous request. Weibo results arrive in the ShareSDK listener methods, become message
 * codes and are posted to handleMessage on the UI thread, where code 2 starts the server-side
 * oauth login. onLoginDone closes the three dialog fields and finishes the screen with result code
 * 1298; it is reached from code 309, from a 200 or 201 result of the register screen, and from
 * onLoginCancel.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.RefreshListener;
import com.FENNOTIA.listen.login.QqLoginManager;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.EmailValidator;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.wxapi.WXEntryActivity;
import com.FENNOTIA.listen.wxapi.WxLoginCallback;
import com.mob.tools.utils.UIHandler;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Timer;

public class MineLoginActivity extends Activity
  implements Handler.Callback, View.OnClickListener, PlatformActionListener, RefreshListener, WxLoginCallback
{
  /**
   * Created anew for each WeChat attempt and closed by dismissDialogs; package-visible, unlike the
   * other dialogs.
   */
  LoadingDialog wxLoadingDialog;
  private Button loginButton;
  private EditText accountInput;
  private EditText passwordInput;
  private Button registButton;
  private TextView closeText;
  private TextView titleView;
  private TextView forgotPasswordText;
  private ImageView qqButton;
  private ImageView weiboButton;
  private ImageView wechatButton;
  /**
   * Closed by dismissDialogs when showing; the null check there covers the case where it has not
   * been created.
   */
  private LoadingDialog pendingDialog;

  @SuppressLint({"HandlerLeak"})
  private Handler handler = new LoginHandler(this);
  /**
   * Built once in bindViews and reused by the password and Weibo routes; authorizePlatform shows
   * it without a null check, so bindViews must have run first.
   */
  private LoadingDialog loadingDialog;

  /**
   * Shows the shared loading dialog, then, for a non-null platform, registers this activity as
   * listener, enables SSO and asks for the user profile; the outcome arrives in onComplete,
   * onCancel or onError. With a null platform the dialog stays open, since handleNullPlatform has
   * no body.
   */
  private void authorizePlatform(Platform platform)
  {
    this.loadingDialog.show();
    if (platform == null)
    {
      handleNullPlatform();
      return;
    }
    platform.setPlatformActionListener(this);
    platform.SSOSetting(true);
    platform.showUser(null);
  }

  /**
   * Shows the loading dialog only if it is not already up, so repeated taps do not stack shows,
   * then hands the trimmed credentials to ListenTools.requestActivityGift inside a
   * LoginAuthCallback that carries them.
   */
  private void requestLogin(String account, String password){
    if ((this.loadingDialog != null) && (!this.loadingDialog.isShowing()))
    this.loadingDialog.show();
    ListenTools.requestActivityGift(this, new LoginAuthCallback(this, account, password));
  }

  /**
   * Posts code 2 with the platform name to the UI thread, where handleMessage closes the dialogs
   * and starts the oauth login; only the name is put in the message.
   */
  private void postLoginMessage(String platformName, String userId, HashMap userInfo)
  {
    Message message = new Message();
    message.what = 2;
    message.obj = platformName;
    UIHandler.sendMessage(message, this);
  }

  /**
   * The answer is not returned; it goes to a LoginNoticeReceiver built on this activity, with the
   * icon passed under the bundle key "headIcon".
   */
  final void loadUserHeadIcon(String headIcon)
  {
    Bundle bundle = new Bundle();
    bundle.putString("headIcon", headIcon);
    WelmezaProvider.getInstance().getAnyInfo_async("getUserHeadIcon", bundle, new LoginNoticeReceiver(this));  //调用JoytingProvider的getAnyInfo_async
  }  //根据用户的头像调用JoytingProvider并且初始化instance，然后执行其中的getUserHeadIcon进行获取头像

  private void bindViews(){
    this.titleView = ((TextView)findViewById(R.id.title_textview));
    this.closeText = ((TextView)findViewById(R.id.close_textview));
    this.forgotPasswordText = ((TextView)findViewById(R.id.login_forgot_textview));
    this.accountInput = ((EditText)findViewById(R.id.login_account_edittext));
    this.passwordInput = ((EditText)findViewById(R.id.login_password_edittext));
    this.loginButton = ((Button)findViewById(R.id.login_submit_button));
    this.registButton = ((Button)findViewById(R.id.login_regist_button));
    this.qqButton = ((ImageView)findViewById(R.id.qq_btn));
    this.weiboButton = ((ImageView)findViewById(R.id.weibo_btn));
    this.wechatButton = ((ImageView)findViewById(R.id.wechat_btn));
    this.titleView.setText("登录声阅坊");
    // showLoading both builds and shows the dialog, so it is dismissed at once; the object is kept
    // for later show calls.
    this.loadingDialog = LoadingDialog.showLoading(this);
    this.loadingDialog.dismiss();
  }
  //逐个绑定点击事件
  private void setClickListeners()
  {
    this.closeText.setOnClickListener(this);
    this.loginButton.setOnClickListener(this);
    this.registButton.setOnClickListener(this);
    this.forgotPasswordText.setOnClickListener(this);
    this.qqButton.setOnClickListener(this);
    this.weiboButton.setOnClickListener(this);
    this.wechatButton.setOnClickListener(this);
  }

  private void loginWithWeChat()  //微信登录
  {
    if (!NetworkChecker.getInstance().isConnected(this)){//判断网络状态
        Toast.makeText(this, "没有检测到网络，请联网后重试", Toast.LENGTH_SHORT).show();
        return;
    }
    // Recorded before the request so later code can tell which route was used; the password route
    // stores 2, Weibo 1 and WeChat 4.
    ListenTools.setLoginWay(4);
    this.wxLoadingDialog = LoadingDialog.showLoading(this);
    // Cancelable so the user can back out while the WeChat request is pending; results return
    // through this activity's WxLoginCallback methods.
    this.wxLoadingDialog.setCancelable(true);
    WXEntryActivity.sendLoginRequest(ApplicationInfo.wxApi, this);
  }

  @SuppressLint({"HandlerLeak"})
  private void loginWithQQ(){ //qq登录
    if (!NetworkChecker.getInstance().isConnected(this)){
        Toast.makeText(this, "没有检测到网络，请联网后重试", Toast.LENGTH_SHORT).show();
        return;
    }else {
        // This dialog is a local and not one of the fields dismissDialogs closes; it is handed to
        // the timeout handler instead.
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(this);
        QqLoginManager.getInstance(this).login(); //QQ登录
        LoginTimeoutHandler loginTimeoutHandler = new LoginTimeoutHandler(this, loadingDialog);
        // Timer(true) runs on a daemon thread; LoginTimerTask fires once after 3000 ms and works
        // through loginTimeoutHandler, which holds the dialog.
        new Timer(true).schedule(new LoginTimerTask(this, loginTimeoutHandler), 3000L);
        return;
    }
  }

  private void submitLogin(){  //提交登陆,其中也包括对于密码的验证
    //这里用于验证邮箱和密码
    Analytics.getInstance().event(this, "my_Login");
    StatService.trackCustomEvent(this, "my_Login", new String[0]);
    // getCurrentFocus is null when no view holds focus; the keyboard is hidden only when one does.
    if (getCurrentFocus()!=null)
      ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    if (!NetworkChecker.getInstance().isConnected(this)){
      Toast.makeText(this,"没有检测到网络，请联网后重试",Toast.LENGTH_SHORT).show();
      return;
    }
    ListenTools.setLoginWay(2);
    // Both values are trimmed, so only inner spaces can fail the no-space checks below; for
    // example " ab c " becomes "ab c" and is rejected as a nickname.
    String account = accountInput.getText().toString().trim();
    String password = passwordInput.getText().toString().trim();
    String regex = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$"; //这里是一个正则表达式
    boolean accountValid = ListenTools.matchesPattern(regex, account);
    boolean accountNoSpace = ListenTools.matchesPattern("^[\\S]*$", account);
    boolean passwordNoSpace = ListenTools.matchesPattern("^[\\S]*$", password);
    if (account.equals("")){
      Toast.makeText(this,"昵称/邮箱不能为空",Toast.LENGTH_SHORT).show();
      return;
    }
    // An account that passes EmailValidator skips every nickname rule; any other account must be
    // at most 16 characters, free of whitespace and match the regex, checked in that order.
    if (!EmailValidator.isValidEmail(account)) { //不是邮箱时按昵称检查
      if ((account.length() > 16)) {
        Toast.makeText(this,"请输入不超过16位的昵称",Toast.LENGTH_SHORT).show();
        return;
      }
      if (accountNoSpace==false){
        Toast.makeText(this,"昵称格式有误, 不能包含空格",Toast.LENGTH_LONG).show();
        return;
      }
      if (accountValid==false){
        Toast.makeText(this,"昵称格式有误,只可包含汉字、字母、数字、下划线",Toast.LENGTH_LONG).show();
        return;
      }
    }
    if (password.equals("")){
      Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
      return;
    }
    // Password rules run in the order empty, under 6, contains whitespace, over 16; "12345" stops
    // here with the 6-character message.
    if (password.length() < 6){
      Toast.makeText(this,"请输入不少于6位的密码",Toast.LENGTH_SHORT).show();
      return;
    }
    if (passwordNoSpace==false){
      Toast.makeText(this, "密码不能包含空格", Toast.LENGTH_SHORT).show();
      return;
    }
    if (password.length() > 16){
      Toast.makeText(this, "请输入不超过16位的密码", Toast.LENGTH_SHORT).show();
      return;
    }
    requestLogin(account, password);
  }

  private void loginWithWeibo(){ //微博登录
    if (NetworkChecker.getInstance().isConnected(this)){
      ListenTools.setLoginWay(1);
      // The platform comes from ShareSDK, which onCreate initialises before the views are bound.
      Platform platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
      authorizePlatform(platform);
    }else {
      Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
    }
  }

  private void handleNullPlatform(){
    //什么都没做
  }

  private void sendOauthLogin(){
    // Asks the server for the oauth login; the outcome is reported to a LoginStatusListener on
    // this activity.
    ListenTools.startAsyncChapterAction(this, new LoginStatusListener(this), "oauthlogin", 1);
  }

  /**
   * Each dialog may be null or already hidden, so each is checked before dismiss; a second call
   * finds nothing showing and does nothing.
   */
  final void dismissDialogs(){
    if ((this.pendingDialog != null) && (this.pendingDialog.isShowing()))
      this.pendingDialog.dismiss();
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.dismiss();
    if ((this.wxLoadingDialog != null) && (this.wxLoadingDialog.isShowing()))
      this.wxLoadingDialog.dismiss();
  }

  final void finishWithResult(){
    setResult(1298);
    finish();
  }

  /**
   * Shared end of a finished login: closes the dialog fields and returns 1298 to the caller.
   */
  public void onLoginDone(){
    dismissDialogs();
    finishWithResult();
  }

  // The downloaded head icon is shown by the screens that read it; the login screen has none.
  @Override
  public void onRefresh(){
  }

  @Override
  public void onLoginFailed(String message)
  {
    // Dialogs close before the toast; the empty-string prefix makes a null message show as "null"
    // instead of throwing.
    hideLoading();
    Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onLoginCancel()
  {
    // A WeChat cancel ends the same way as a completed login, closing the screen with result 1298.
    onLoginDone();
  }

  @Override
  public void hideLoading()
  {
    dismissDialogs();
  }

  @Override
  public boolean handleMessage(Message msg){
    // Codes 2 to 5 are posted by this class: 2 from postLoginMessage, 3 from onCancel, 4 from
    // onError, 5 from onComplete. Each handled code closes the dialogs, directly or through
    // onLoginDone; unknown codes are ignored, and false is returned for every code.
    switch(msg.what){
      case 17:
        Toast.makeText(this,"登录失败",Toast.LENGTH_SHORT).show();
        dismissDialogs();
        break;
      case 18:
        Toast.makeText(this,"您输入的帐号或者密码错误",Toast.LENGTH_SHORT).show();
        dismissDialogs();
        break;
      case 19:
        Toast.makeText(this,"您输入的帐号或者密码错误",Toast.LENGTH_SHORT).show();
        dismissDialogs();
        break;
      case 1:
        Toast.makeText(this,R.string.weibo_canceled_by_user,Toast.LENGTH_SHORT).show();
        dismissDialogs();
        break;
      case 2:
        // Dialogs are closed before the oauth request starts.
        dismissDialogs();
        sendOauthLogin();
        break;
      case 3:
        Toast.makeText(this,R.string.weibo_authorize_canceled,Toast.LENGTH_SHORT).show();
        dismissDialogs();
        break;
      case 4:
        Toast.makeText(this,R.string.weibo_authorize_failed,Toast.LENGTH_SHORT).show();
        dismissDialogs();
        break;
      case 5:
        Toast.makeText(this,R.string.weibo_login_success,Toast.LENGTH_SHORT).show();
        dismissDialogs();
        break;
      case 309:
        onLoginDone();
        break;
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // MineRegistActivity returns 200 after a successful registration, so a new account closes this
    // screen as well; requestCode is not checked.
    if ((200 == resultCode) || (201 == resultCode))
      onLoginDone();
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCancel(Platform platform, int action)
  {
    // Cancels for any action other than 8 are dropped; action 8 posts code 3, which shows the
    // authorize-canceled toast.
    if (action!=8)
      return;
    UIHandler.sendEmptyMessage(3, this);
  }

  @Override
  public void onClick(View view)
  {
    // The default branch is listed first, but the switch still matches the listed ids; any other
    // view returns at once.
    switch (view.getId())
    {
    default:
      return;
    case R.id.close_textview:    //关闭按钮
      finish();
      return;
    case R.id.login_forgot_textview:   //忘记密码按钮
      startActivity(new Intent(this, MineFindBackPasswordActivity.class));
      return;
    case R.id.login_regist_button:    //注册按钮
      // Started for result so that a 200 or 201 result can end this screen in onActivityResult.
      startActivityForResult(new Intent(this, MineRegistActivity.class), 0);
      return;
    case R.id.login_submit_button:    //登录按钮
      submitLogin();
      return;
    case R.id.qq_btn:
      loginWithQQ();
      return;
    case R.id.weibo_btn:
      loginWithWeibo();
      return;
    case R.id.wechat_btn:
      loginWithWeChat();
    }
  }

  @Override
  public void onComplete(Platform platform, int action, HashMap userInfo)
  {
    // Stored authorisation is removed for every action, before the action filter.
    platform.removeAccount(true);
    if (action!=8)
      return;
    // Map values are concatenated with "", so a missing key is stored as the text "null".
    ListenTools.setUsername(userInfo.get("screen_name") + "");
    ListenTools.setCachedIconName(userInfo.get("avatar_hd") + "");
    ListenTools.setQqOpenId(userInfo.get("idstr") + "");
    // Code 5 is posted before postLoginMessage posts code 2, so the success toast comes before the
    // oauth login.
    UIHandler.sendEmptyMessage(5, this);
    postLoginMessage(platform.getName(), platform.getDb().getUserId(), userInfo);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // Must precede setContentView, as Android requires for window features; ShareSDK is
    // initialised before any platform is requested.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    ShareSDK.initSDK(this);
    setContentView(R.layout.activity_mine_login);
    bindViews();
    setClickListeners();
  }

  @Override
  public void onError(Platform platform, int action, Throwable throwable)
  {
    // Only action 8 posts failure code 4; the stack trace is printed for every action.
    if (action==8)
      UIHandler.sendEmptyMessage(4, this);
    throwable.printStackTrace();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // When the event's action equals 4, result 1298 is set and finish is requested; the key is
    // still passed to the superclass either way.
    if (event.getAction() == 4)
      finishWithResult();
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    Analytics.getInstance().pageEndAndPause(this, MineLoginActivity.class.getName());
    StatService.onPause(this);
  }

  @Override
  protected void onResume(){
    super.onResume();
    // A dialog field still showing from before the pause is closed when the screen returns, for
    // example after control comes back from another app.
    dismissDialogs();
    Analytics.getInstance().pageStartAndResume(this, MineLoginActivity.class.getName());
    StatService.onResume(this);
  }
}

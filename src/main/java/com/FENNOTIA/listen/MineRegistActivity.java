/*
 * Runs the registration form: email, nickname, password and confirmation are checked in a fixed
 * order, stopping at the first failure with a toast. Valid input is packed into JSON, encrypted
 * with AesEncryptor and sent under the bundle key "key" to the "userregistencrypt" request;
 * RegistCallback receives the reply while registDialog shows a waiting text. handleMessage answers
 * code 17 with a failure toast and code 18 by returning result 200, which the login screen treats
 * as a finished login.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.crypto.AesEncryptor;
import com.FENNOTIA.listen.util.EmailValidator;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

public class MineRegistActivity extends Activity
  implements Handler.Callback, View.OnClickListener
{
  private TextView closeText;
  private TextView titleView;
  private EditText emailInput;
  private EditText nicknameInput;
  private EditText passwordInput;
  private EditText confirmPasswordInput;
  private Button submitButton;

  @SuppressLint({"HandlerLeak"})
  Handler handler = new RegistHandler(this);

  /**
   * Shown with a waiting text while the registration request runs; package-visible and created
   * again on each submit.
   */
  LoadingDialog registDialog;
  /**
   * Built and hidden in initViews; handleMessage cancels it when it is showing.
   */
  private LoadingDialog loadingDialog;
  private final int firstCode = 1;
  private final int secondCode = 2;
  private final int thirdCode = 3;
  private final int fourthCode = 4;
  private final int defaultCode = 1;
  /**
   * Filled from the form at each submit, before validation, so they hold the last typed values
   * even when a check fails.
   */
  String nickname = null;
  String password = null;

  private void initViews(){
    this.titleView = ((TextView)findViewById(R.id.title_textview));
    this.closeText = ((TextView)findViewById(R.id.close_textview));
    this.submitButton = ((Button)findViewById(R.id.regist_submit_button));
    this.emailInput = ((EditText)findViewById(R.id.regist_email_edittext));
    this.nicknameInput = ((EditText)findViewById(R.id.regist_nickname_edittext));
    this.passwordInput = ((EditText)findViewById(R.id.regist_password_edittext));
    this.confirmPasswordInput = ((EditText)findViewById(R.id.regist_password_confirm_edittext));
    this.titleView.setText("用户注册");
    // showLoading both builds and shows the dialog, so it is dismissed at once and kept for later
    // use.
    this.loadingDialog = LoadingDialog.showLoading(this);
    this.loadingDialog.dismiss();
  }

  /**
   * Passes the given credentials to ListenTools.loginWithPassword with a RegistResultCallback on
   * this activity.
   */
  final void requestRegister(String username, String password)
  {
    ListenTools.loginWithPassword(username, password, new RegistResultCallback(this));
  }

  private void bindListeners()
  {
    this.closeText.setOnClickListener(this);
    this.submitButton.setOnClickListener(this);
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 17:
      // Shows the failure toast and cancels the loading dialog if it is up; the screen stays open
      // for another try.
      Toast.makeText(this,"登录失败",Toast.LENGTH_SHORT).show();
      if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
        this.loadingDialog.cancel();
      break;
    case 18:
      if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
        this.loadingDialog.cancel();
      // Result 200 makes MineLoginActivity.onActivityResult finish the login screen as well.
      setResult(200);
      finish();
      break;
    }
    return false;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.close_textview:
      if (getCurrentFocus() != null)
        ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      finish();
      return;
    case R.id.regist_submit_button:
      if (getCurrentFocus() != null)
        ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      if (NetworkChecker.getInstance().isConnected(this)){
        // Unlike the login screen, fields are not trimmed, so a leading or trailing space in the
        // nickname or password fails the no-space checks.
        this.nickname = this.nicknameInput.getText().toString();
        this.password = this.passwordInput.getText().toString();
        String email = this.emailInput.getText().toString();
        String cpw = this.confirmPasswordInput.getText().toString();
        String regex = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";
        boolean matchNickname = ListenTools.matchesPattern(regex, this.nickname);
        boolean matchNicknameTemp = ListenTools.matchesPattern("^[\\S]*$", this.nickname);
        boolean matchPassword = ListenTools.matchesPattern("^[\\S]*$", this.password);
        // Checks run: email empty, email format, nickname empty, over 16, whitespace, charset,
        // then password empty, under 6, whitespace, over 16; the first failure returns.
        if (!email.equals("")){  //邮箱不能为空
          if (!EmailValidator.isValidEmail(email)) {  //检验邮箱格式
            Toast.makeText(this,"邮箱格式有误，请重新填写",Toast.LENGTH_SHORT).show();
            return;
          }
          if (!this.nickname.equals("")){  //昵称不能为空
            // For example, a 17-character nickname stops here even if it is otherwise valid.
            if (this.nickname.length() > 16){
              Toast.makeText(this,"请输入不超过16位的昵称",Toast.LENGTH_SHORT).show();
              return;
            }
            if (this.nickname.length()<1){
              Toast.makeText(this,"请输入昵称",Toast.LENGTH_SHORT).show();
              return;
            }
            if (matchNicknameTemp==false) {
              Toast.makeText(this, "昵称格式有误, 不能包含空格", Toast.LENGTH_LONG).show();
              return;
            }
            if (matchNickname==false){
              Toast.makeText(this,"昵称格式有误,只可包含汉字、字母、数字、下划线",Toast.LENGTH_SHORT).show();
              return;
            }
            if (!this.password.equals("")){
              if (this.password.length() < 6){
                Toast.makeText(this,"请输入不少于6位的密码",Toast.LENGTH_SHORT).show();
                return;
              }
              if (matchPassword==false){
                Toast.makeText(this,"密码不能包含空格",Toast.LENGTH_SHORT).show();
                return;
              }
              if (this.password.length() > 16){
                Toast.makeText(this,"请输入不超过16位的密码",Toast.LENGTH_SHORT).show();
                return;
              }
            }
            else{
              Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
              return;
            }
          }
          else{
            Toast.makeText(this,"昵称不能为空",Toast.LENGTH_SHORT).show();
            return;
          }
        }else{
          Toast.makeText(this,"邮箱不能为空",Toast.LENGTH_SHORT).show();
          return;
        }

        // The confirmation is checked only after every other field passes, and must equal the
        // password exactly.
        if (cpw.equals("")){

          Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
          return;
        }
        if (!cpw.equals(this.password)){
          Toast.makeText(this,"确认密码不一致",Toast.LENGTH_SHORT).show();
          return;
        }
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject();
        // A JSONException is printed and the code goes on with whatever keys were already added.
        try {
          jsonObject.put("username", this.nickname);
          jsonObject.put("password", this.password);
          jsonObject.put("email", email);
        }catch (JSONException e){
          e.printStackTrace();
        }
        // Only the encrypted JSON text travels in the bundle, under the single key "key".
        bundle.putString("key", AesEncryptor.encrypt(jsonObject.toString()));//加密jsonObject key和value存进bundle里
        this.registDialog = LoadingDialog.showLoading(this, "注册中，请稍候！");  //初始化一个loadingdialog 有文字提示提供成功的交互
        // The reply reaches RegistCallback; the dialog created just above is held in registDialog.
        ListenTools.fetchWithBundle(new RegistCallback(this), "userregistencrypt", bundle);
        return;
      }else {
        // When offline, nothing is read or validated; only this toast is shown.
        Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
        return;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_mine_regist);
    initViews();
    bindListeners();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Paired with pageStartAndResume in onResume so the analytics page time covers the visible
    // period.
    Analytics.getInstance().pageEndAndPause(this, MineRegistActivity.class.getName());
    StatService.onPause(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    Analytics.getInstance().pageStartAndResume(this, MineRegistActivity.class.getName());
    StatService.onResume(this);
  }
}

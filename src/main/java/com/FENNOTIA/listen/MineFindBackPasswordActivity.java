/*
 * Lets a user request a password-recovery email. The submit click hides the keyboard, checks the
 * network, checks that the email is non-empty and well-formed, Base64-encodes it, shows a
 * cancelable loading dialog and sends it as "username" to "userrecall" with FindPasswordCallback.
 * A captcha bitmap from CaptchaManager is drawn at start and redrawn on the refresh button.
 * captchaCode sits behind package-visible accessors that other classes in the package can call.
 */
package com.FENNOTIA.listen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.CaptchaManager;
import com.FENNOTIA.listen.util.EmailValidator;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码Activity
 * 
 */
public class MineFindBackPasswordActivity extends Activity implements
		View.OnClickListener {
	// 标题栏
	private TextView titleText;
	private TextView backButton;

	// 输入账户名
	private EditText emailInput;
	// 确定button
	private Button submitButton;
	// 加载
	LoadingDialog loadingDialog;
	// 刷新验证码按钮及验证码图片
	private ImageView refreshCaptchaButton;
	private ImageView captchaImage;

	// 步骤标识
	private final int STEP_ONE = 1;
	private final int STEP_TWO = 2;
	private final int STEP_THREE = 3;
	private final int STEP_FOUR = 4;

	// 验证码
	String captchaCode = null;

	/**
	 * Package-visible, like loadingDialog, so helper classes in this package can reach them.
	 */
	Handler handler = new FindPasswordHandler(this);

	private void initViews() {

		titleText = (TextView) findViewById(R.id.ui_back_title_title);
		backButton = (TextView) findViewById(R.id.ui_back_title_return);
		submitButton = (Button) findViewById(R.id.btn_send);
		emailInput = (EditText) findViewById(R.id.email_input);
		captchaImage = (ImageView) findViewById(R.id.verification_code_text);
		refreshCaptchaButton = (ImageView) findViewById(R.id.btn_refresh_verification_code);

		titleText.setText("找回密码");
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.ui_return);
		// Each createBitmap call draws a new captcha; getCode then returns the code for the most
		// recent bitmap.
		captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
		Logger.logInfo("验证码--",
				"验证码：" + CaptchaManager.getInstance().getCode());
	}

	// 保存验证码
	final void setCaptchaCode(String code) {
		// Stores the code in a field that starts as null until this is called.
		this.captchaCode = code;
	}

	// 绑定点击事件
	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		refreshCaptchaButton.setOnClickListener(this);
	}

	final String getCaptchaCode() {
		return this.captchaCode;
	}

	/**
	 * Each failed check in the send case ends with break, which leaves the whole switch and shows
	 * only one toast. The network is checked first, so an offline user sees the network message
	 * even when the field is empty.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 发送找回密码邮件
		case R.id.btn_send:
			InputMethodManager imm;
			// The window token comes from the focused view, so the keyboard is hidden only when
			// some view has focus.
			if (MineFindBackPasswordActivity.this.getCurrentFocus() != null) {
				imm = (InputMethodManager) MineFindBackPasswordActivity.this
						.getSystemService("input_method");
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			if (!NetworkChecker.getInstance().isNetworkAvailable(this)) {
				Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
				break;
			}
			String email = emailInput.getText().toString();

			if (email == null || email.equals("")) {
				Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!EmailValidator.isValidEmail(email)) {
				Toast.makeText(this, "邮箱格式有误，请重新填写", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// Flag 0 is Base64.DEFAULT, which wraps long output and ends it with a newline; for
			// example "ab" encodes to "YWI=\n". getBytes uses the platform default charset.
			String emailName = Base64.encodeToString(email.getBytes(), 0);

			// Cancelable, so the user can dismiss the wait before the callback arrives.
			loadingDialog = LoadingDialog.showLoading(this, "邮件发送中，请稍候！");
			loadingDialog.setCancelable(true);
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", emailName);

			ListenTools.fetchWithMap(new FindPasswordCallback(this),
					"userrecall", params);

			break;
		case R.id.btn_refresh_verification_code:
			captchaImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());

			
			Logger.logInfo("验证码--",
					"验证码：" +  CaptchaManager.getInstance().getCode());
			break;
		case R.id.ui_back_title_return:
			MineFindBackPasswordActivity.this.finish();
			break;
		}
	}

	// 初始化窗口
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, since window features must be requested
		// before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aliyun_mobile_eTraining_findback_password_activity1);

		initViews();

		bindListeners();

	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this,
				MineFindBackPasswordActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this,
				MineFindBackPasswordActivity.class.getName());
		StatService.onResume(this);
	}
}

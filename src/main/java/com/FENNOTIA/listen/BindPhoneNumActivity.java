/*
 * Binds a phone number to the account with an SMS verification code. Tapping the get-code button
 * checks the network and the number, sends an asynchronous "getverifycode" request, disables the
 * button and starts a Timer that runs a BindPhoneCountdownTask every second. Tapping confirm
 * checks the number and the code, shows a loading dialog and sends an asynchronous "bindmobile"
 * request. The static countdownSeconds counter is shared with the countdown task. resetCountdown
 * and onDestroy both stop the timer, and resetCountdown also restores the counter and the button.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.EmailValidator;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneNumActivity extends Activity implements
		OnClickListener {
	private TextView titleView;
	private TextView backButton;
	private TextView tipText;

	EditText phoneEdit;
	private EditText codeEdit;
	Button codeButton;
	private Button confirmButton;

	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Static, so the value outlives any one activity instance; resetCountdown puts it back to 60.
	 */
	static int countdownSeconds = 60;

	LoadingDialog loadingDialog;

	@SuppressLint("HandlerLeak")
	Handler handler = new BindPhoneHandler(this);
	
	/**
	 * Only the number is sent, under the "mobile" key, and BindPhoneCallback receives the reply.
	 */
	private void requestVerifyCode(String mobile) {
		Bundle data = new Bundle();
		data.putString("mobile", mobile);
		ListenTools.fetchWithBundleAsync(
				new BindPhoneCallback(this),
				"getverifycode", data);
	}

	private void initViews() {
		backButton = (TextView) this.findViewById(R.id.title_back_button);
		titleView = (TextView) this.findViewById(R.id.title_text);
		tipText = (TextView)this.findViewById(R.id.editbook);
		backButton.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.INVISIBLE);
		titleView.setText("绑定手机");
		backButton.setOnClickListener(this);

		phoneEdit = (EditText) this.findViewById(R.id.bind_phone_input);
		codeEdit = (EditText) this.findViewById(R.id.item_code);
		codeButton = (Button) this.findViewById(R.id.item_get_code);
		confirmButton = (Button) this.findViewById(R.id.item_code_confirm);

		codeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/** 绑定 */
	private void bindMobile(String code) {
		// The dialog is cancelable, so the user can dismiss it while the request runs. Only the
		// code is sent; the number is not part of this request.
		loadingDialog = LoadingDialog.showLoading(this);
		loadingDialog.setCancelable(true);

		Bundle data = new Bundle();
		data.putString("code", code);
		ListenTools.fetchWithBundleAsync(
				new SmsCodeCallback(this),
				"bindmobile", data);
	}

	private void createTimerTask() {
		// A fresh task is built for each countdown because java.util.Timer refuses to schedule a
		// TimerTask that has already been scheduled or cancelled.
		timerTask = new BindPhoneCountdownTask(this);
	}

	/**
	 * The timer and task are cancelled and set to null, so the next get-code tap builds new ones.
	 * The counter goes back to 60 and the button is re-enabled.
	 */
	final void resetCountdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		countdownSeconds = 60;
		codeButton.setText("获取验证码");
		codeButton.setEnabled(true);
	}

	private void closeActivity() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_button:
			this.closeActivity();
			break;
		case R.id.item_get_code: {
			if (NetworkChecker.getInstance().isConnected(this)) {
				String phoneNum = phoneEdit.getText().toString();
				// 验证手机号
				if (EmailValidator.isValidPhone(phoneNum)) {
					requestVerifyCode(phoneNum);
					createTimerTask();
					timer = new Timer();
					// The first tick comes after 500 ms and then one every 1000 ms; with the
					// button disabled, a second timer cannot be started by tapping again.
					timer.schedule(timerTask, 500, 1000);
					// 获取验证码使其不可点击
					codeButton.setEnabled(false);
				} else {
					Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			// The event is logged on every get-code tap, even when the network or number check
			// fails.
			StatService.trackCustomEvent(this, "my_phonenum_securitycode");
		}
			break;
		case R.id.item_code_confirm: {
			String phoneNumStr = phoneEdit.getText().toString();
			// Confirm needs a valid number and a non-empty code; the code actually sent is read
			// again from codeEdit.
			if (EmailValidator.isValidPhone(phoneNumStr)) {
				String codeStr = codeEdit.getText().toString();
				if (codeStr != null && !codeStr.equals("")) {
					String phoneNum = phoneEdit.getText().toString();
					if (phoneNum != null && !phoneNum.equals("")) {
						bindMobile(codeEdit.getText().toString());
						StatService.trackCustomEvent(this, "my_phonenum_confirm");
					} else {
						Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_bind_phoneum);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops countdown ticks from firing after the activity has been destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this,
				BindPhoneNumActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this,
				BindPhoneNumActivity.class.getName());
		StatService.onResume(this);
	}
}

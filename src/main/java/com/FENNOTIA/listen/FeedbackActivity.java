/*
 * Collects feedback text and up to three contact fields (QQ, email, mobile) and sends them to the
 * "feedback" service. Pressing send checks the network, reads all four fields and validates them
 * in a fixed order, where the first failed rule shows a toast and stops. Valid input is placed in
 * a JSON object, encrypted with AesEncryptor and sent asynchronously, with FeedbackReceiveListener
 * handling the reply while a cancelable loading dialog is shown. Back hides the soft keyboard for
 * every field and then finishes.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.crypto.AesEncryptor;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.EmailValidator;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity implements OnClickListener {

	private TextView titleView, backButton, submitButton;
	private EditText contentEdit, qqEdit, emailEdit, mobileEdit;

	LoadingDialog loadingDialog;
	/**
	 * Set to this activity in onCreate and used for the network check and the no-network toast.
	 */
	Context context;
	@SuppressLint("HandlerLeak")
	Handler handler = new FeedbackHandler(this);

	private void initViews() {
		this.titleView = ((TextView) findViewById(R.id.title));
		this.backButton = ((TextView) findViewById(R.id.back));
		this.submitButton = ((TextView) findViewById(R.id.button_right));

		this.titleView.setText("意见反馈");
		this.submitButton.setBackgroundResource(R.drawable.button_small_bg);
		this.submitButton.setText("发送");
		this.submitButton.setWidth(60);
		this.submitButton.setWidth(20);
		this.backButton.setVisibility(View.VISIBLE);
		this.submitButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);

		this.contentEdit = ((EditText) findViewById(R.id.contentedit));
		this.qqEdit = ((EditText) findViewById(R.id.qqedit));
		this.emailEdit = ((EditText) findViewById(R.id.emailedit));
		this.mobileEdit = ((EditText) findViewById(R.id.mobileedit));

		// The limit of 140 in the input filter matches the length check in validateAndSubmit.
		this.contentEdit.setFilters(new InputFilter[] { new FeedbackLengthFilter(this, 140) });

		// Limits mobile input to 11 characters before validation runs.
		this.mobileEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
	}

	/**
	 * Checks run in this order: empty content, content over 140, all contacts empty, then email,
	 * QQ and mobile format; a rejected contact field is also cleared.
	 */
	private void validateAndSubmit(String content, String qq, String email, String mobile) {
		if ((content == null) || (content.equals(""))) {
			Toast.makeText(this, "请输入反馈信息", Toast.LENGTH_SHORT).show();
			return;
		}
		if (content.length() > 140) {
			Toast.makeText(this, "反馈信息必须在140字之内", Toast.LENGTH_SHORT).show();
			return;
		}
		// Passes if at least one of the three contact fields is non-empty.
		if (((qq == null) || (qq.equals(""))) && ((email == null) || (email.equals("")))
				&& ((mobile == null) || (mobile.equals("")))) {

			Toast.makeText(this, "请任选一项联系方式填写", Toast.LENGTH_SHORT).show();
			return;
		}
		// Email format is checked only when the email field is filled in.
		if ((email != null) && (!email.equals("")) && (email.length() > 0) && (!EmailValidator.isValidEmail(email))) {
			this.emailEdit.setText("");
			Toast.makeText(this, "邮箱格式有误，请重新填写", Toast.LENGTH_SHORT).show();
			return;
		}
		// QQ gets only a length check, so "1234" is cleared and rejected while "12345" passes.
		if ((qq != null) && (!qq.equals("")) && (qq.length() < 5)) {
			this.qqEdit.setText("");
			Toast.makeText(this, "QQ格式错误，请重新输入", Toast.LENGTH_SHORT).show();
			return;
		}
		if ((mobile != null) && (!mobile.equals("")) && (!EmailValidator.isValidMobile(mobile))) {
			this.mobileEdit.setText("");
			Toast.makeText(this, "手机格式错误，请重新输入", Toast.LENGTH_SHORT).show();
			return;
		}

		// Feedback is sent whenever at least one contact field is filled.
		if ((!qq.equals("")) && (email.equals("")) && (mobile.equals(""))) {
			sendFeedback(content, qq, email, mobile);
		} else if ((qq.equals("")) && (!email.equals("")) && (mobile.equals(""))) {
			sendFeedback(content, qq, email, mobile);
		} else if ((qq.equals("")) && (email.equals("")) && (!mobile.equals(""))) {
			sendFeedback(content, qq, email, mobile);
		} else {
			sendFeedback(content, qq, email, mobile);
		}
	}

	private void collectAndSubmit() {
		validateAndSubmit(this.contentEdit.getText().toString(), this.qqEdit.getText().toString(),

				this.emailEdit.getText().toString(), this.mobileEdit.getText().toString());
	}

	/**
	 * The loading dialog appears before the request; a JSONException is only printed, and
	 * encryption and sending still run with whatever fields were added.
	 */
	private void sendFeedback(String content, String qq, String email, String mobile) {
		showSendingDialog();
		Bundle params = new Bundle();
		JSONObject info = new JSONObject();
		try {
			info.put("email", email);
			info.put("qqnumber", qq);
			info.put("mobile", mobile);
			info.put("backinfo", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole JSON text is encrypted into the single "key" parameter.
		params.putString("key", AesEncryptor.encrypt(info.toString()));

		WelmezaProvider.getInstance().getAnyInfo_async("feedback", params, new FeedbackReceiveListener(this));
	}

	private void showSendingDialog() {
		this.loadingDialog = LoadingDialog.showLoading(this, "正在发送，请稍后……");
		// Being cancelable, the dialog can be closed with the back key while the request is still
		// running.
		this.loadingDialog.setCancelable(true);
	}

	final void hideKeyboardAndFinish() {
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		InputMethodManager inputManger = (InputMethodManager) getSystemService("input_method");

		// Hides the keyboard using each field's window token before finishing, so the keyboard
		// does not stay open over the next screen.
		inputManger.hideSoftInputFromWindow(this.contentEdit.getWindowToken(), 0);
		inputManger.hideSoftInputFromWindow(this.qqEdit.getWindowToken(), 0);
		inputManger.hideSoftInputFromWindow(this.emailEdit.getWindowToken(), 0);
		inputManger.hideSoftInputFromWindow(this.mobileEdit.getWindowToken(), 0);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			hideKeyboardAndFinish();
			break;
		case R.id.button_right:
			// Fields are read and checked only when a network is available; otherwise a toast is
			// shown and nothing is sent.
			if (NetworkChecker.getInstance().isNetworkAvailable(this.context)) {
				collectAndSubmit();
			} else
				Toast.makeText(this.context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		this.context = this;
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, FeedbackActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, FeedbackActivity.class.getName());
		StatService.onResume(this);
	}

}

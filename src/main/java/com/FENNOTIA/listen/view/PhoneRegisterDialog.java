/*
 * A registration popup that collects a phone number and a QQ number and passes them to a
 * RegisterCallback. Giving up calls onQuit with "-1". Submitting calls onSubmit only when a
 * callback is set and both fields are non-empty. Each action logs the same event name to two
 * analytics services, and DismissKeyListener handles the back key.
 */
package com.FENNOTIA.listen.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.analytics.Analytics;
import com.tencent.stat.StatService;

public class PhoneRegisterDialog extends BaseDialog implements View.OnClickListener {

	private TextView quitButton;
	private TextView submitButton;
	private EditText phoneInput;
	private EditText qqInput;
	private Activity activity6;
	RegisterCallback callback;

	/**
	 * 对话框的构造函数。
	 * @param activity6 - 上下文
	 */
	public PhoneRegisterDialog(Activity activity6) {
		this.activity6 = activity6;
		// Views are bound and the key listener installed only at the same time the dialog is first
		// created.
		if (dialog == null) {
			initDialog(activity6, null, R.layout.dialog_phone_register, 0, R.style.optionMenuDialog);
			bindViews();
			dialog.setOnKeyListener(new DismissKeyListener(this));
		}
	}
	
	/**
	 * 绑定视图，并设置监听器。
	 */

	private void bindViews() {
		quitButton = (TextView) dialog.findViewById(R.id.popup_register_giveup);
		submitButton = (TextView) dialog.findViewById(R.id.popup_register_submit);
		submitButton.setOnClickListener(this);
		quitButton.setOnClickListener(this);
		phoneInput = (EditText) dialog.findViewById(R.id.register_phone);
		qqInput = (EditText) dialog.findViewById(R.id.register_qq);
	}

	/**
	 * 设置回调。
	 * @param callback - RegisterCallback实例
	 */
	public void setCallback(RegisterCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_register_giveup:
			// Giving up does not dismiss the dialog here; it only notifies the callback and logs
			// the events.
			if(callback != null) {
				 callback.onQuit("-1");
			}
			Analytics.getInstance().event(activity6, "my_registration_phonenub_quit");
			StatService.trackCustomEvent(activity6, "my_registration_phonenub_quit");
			break;
		case R.id.popup_register_submit:
			// Without a callback, submit does nothing at all, not even the empty-field toasts.
			if(callback != null) {
				String phoneNumber = phoneInput.getText().toString();
				String qqNumber = qqInput.getText().toString();
				// Each empty field shows its own toast, so leaving both empty shows the same
				// message twice.
				if ((phoneNumber == null || phoneNumber.length() == 0)) {
					Toast.makeText(getContext(), "手机号填写有误或QQ号填写有误",
							Toast.LENGTH_SHORT).show();
				}
				if ((qqNumber == null || qqNumber.length() == 0)) {
					Toast.makeText(getContext(), "手机号填写有误或QQ号填写有误",
							Toast.LENGTH_SHORT).show();
				}
				// For example, a filled phone number with an empty QQ field shows one toast and
				// submits nothing.
				if(qqNumber != null && !qqNumber.equals("") && phoneNumber != null && !phoneNumber.equals("")) {
					callback.onSubmit(phoneInput.getText().toString(), qqInput.getText().toString());
					Analytics.getInstance().event(activity6, "my_registration_phonenum_submit");
					StatService.trackCustomEvent(activity6, "my_registration_phonenum_submit");
				}
			}
			break;
		default:
			break;
		}
	}
}

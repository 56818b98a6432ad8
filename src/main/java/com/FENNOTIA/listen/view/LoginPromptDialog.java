/*
 * A login prompt: the login button opens MineLoginActivity and the cancel button closes the
 * prompt. The activity constructor launches through the activity and may finish it on cancel. The
 * fragment constructor launches results through the fragment and leaves finishOnClose false.
 * requestCode is stored only when requestForResult is true and otherwise stays 0.
 */
package com.FENNOTIA.listen.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.FENNOTIA.listen.MineLoginActivity;
import com.FENNOTIA.listen.R;

/**
 * 登录提示对话框。
 */
public class LoginPromptDialog extends ActivityOptionDialog implements View.OnClickListener {
	private Activity activity5;
	private TextView loginButton;
	private TextView cancelButton;
	private boolean requestForResult;
	private boolean finishOnClose;
	private int requestCode;
	private Fragment fragment;
	
	/**
	 * 构造函数，使用Activity的startActivity()和finish()方法。
	 * @param activity5 - 上下文
	 * @param requestForResult - 请求结果返回
	 * @param requestCode - 用于设置requestCode
	 * @param finishOnClose - 关闭之后finish掉Activity
	 */
	public LoginPromptDialog(Activity activity5, boolean requestForResult,
			int requestCode, boolean finishOnClose) {
		super(activity5, R.layout.dialog_login_prompt);
		this.activity5 = activity5;
		this.requestForResult = requestForResult;
		this.finishOnClose = finishOnClose;
		if (requestForResult) {
			this.requestCode = requestCode;
		}
		bindViews();
	}
	
	/**
	 * 构造函数，使用Fragment的startActivityForResult()，不发生finish。
	 * @param activity5 - 上下文
	 * @param requestForResult - 请求结果返回
	 * @param fragment - 用于调用startActivityForResult()
	 * @param requestCode - 用于设置requestCode
	 */
	public LoginPromptDialog(Activity activity5, boolean requestForResult,
			Fragment fragment, int requestCode) {
		super(activity5, R.layout.dialog_login_prompt);
		this.activity5 = activity5;
		this.fragment = fragment;
		this.requestForResult = requestForResult;
		if (requestForResult) {
			this.requestCode = requestCode;
		}
		bindViews();
	}
	
	/**
	 * 绑定视图，并设置监听器。
	 */

	private void bindViews() {
		loginButton = (TextView) dialog.findViewById(R.id.login_button);
		cancelButton = (TextView) dialog.findViewById(R.id.cancel);
		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * 如果finishOnClose是true，则调用finish()。
	 */

	private void finishActivityIfNeeded() {
		// Runs only after cancel has dismissed the prompt, so the activity finishes with the
		// prompt already closed.
		if (finishOnClose) {
			activity5.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dialog.dismiss();
			finishActivityIfNeeded();
			break;
		case R.id.login_button:
			Intent intent2 = new Intent(activity5, MineLoginActivity.class);
			if (requestForResult) {
				// With a fragment, the result comes back to the fragment's onActivityResult;
				// otherwise the activity receives it.
				if (fragment != null) {
					fragment.startActivityForResult(intent2, requestCode);
				} else {
					activity5.startActivityForResult(intent2, requestCode);
				}
			} else {
				activity5.startActivity(intent2);
			}
			// Login closes the prompt with cancel, while the cancel button uses dismiss, so an
			// OnCancelListener on the dialog fires only after login.
			dialog.cancel();
			break;
		default:
			break;
		}
	}
}

/*
 * Two-button tip dialog with title, message and button labels given at construction. Empty or null
 * labels fall back to built-in defaults, and each button goes to its listener when one is set,
 * otherwise closes the dialog; the static show(int) builds the one fixed storage tip.
 */
package com.FENNOTIA.listen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.R;

public class MessageDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private TextView positiveButton;
	private TextView negativeButton;

	/**
	 * Read by NegativeClickListener and PositiveClickListener on each click; once set, the dialog
	 * no longer closes itself on that button, so the listener must dismiss it if needed.
	 */
	View.OnClickListener negativeListener;
	View.OnClickListener positiveListener;

	/** show(int): no storage has room for the chapter being downloaded */
	public static final int MESSAGE_SPACE_NOT_ENOUGH = 1;

	/**
	 * Shows a fixed tip from the Application over whatever screen is up (a system alert window, as
	 * the storage dialogs use). Both buttons close it.
	 */
	public static void show(int message) {
		// Any other code shows nothing.
		if (message == MESSAGE_SPACE_NOT_ENOUGH) {
			MessageDialog dialog = new MessageDialog(ApplicationInfo.appContext, "提示", "存储空间不足，请清理后再下载", "确定", "取消");
			dialog.getWindow().setType(2003);
			dialog.show();
		}
	}

	public MessageDialog(Context paramContext, String title, String message, String positiveButton, String negativeButton) {
		super(paramContext, R.style.MessageDialogStyle);
		LayoutInflater localLayoutInflater = (LayoutInflater) paramContext.getSystemService("layout_inflater");

		// The window feature must be requested before setContentView, which is why content is set
		// last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View layout = localLayoutInflater.inflate(R.layout.dialog_tip, null);

		this.titleView = ((TextView) layout.findViewById(R.id.dialog_tips_title));
		this.messageView = ((TextView) layout.findViewById(R.id.dialog_tips_message));
		this.positiveButton = ((TextView) layout.findViewById(R.id.dialog_tips_btn1));
		this.negativeButton = ((TextView) layout.findViewById(R.id.dialog_tips_btn2));

		this.messageView.setText(message);
		// The String parameters shadow the TextView fields of the same names, so this. picks the
		// view and the bare name the text.
		if ((positiveButton != null) && (positiveButton.length() > 0)) {
			this.positiveButton.setText(positiveButton);
		} else {
			this.positiveButton.setText("确定");
		}
		if ((negativeButton != null) && (negativeButton.length() > 0)) {
			this.negativeButton.setText(negativeButton);
		} else {
			this.negativeButton.setText("取消");
		}
		if ((title != null) && (title.length() > 0)) {
			this.titleView.setText(title);
		} else {
			this.titleView.setText("提示");
		}
		messageView.setText(message);
		bindButtons();
		setContentView(layout);
	}

	private void bindButtons() {
		positiveButton.setOnClickListener(new PositiveClickListener(this));
		negativeButton.setOnClickListener(new NegativeClickListener(this));
	}

	public void setPositiveListener(View.OnClickListener listener) {
		this.positiveListener = listener;
	}

	public void setNegativeListener(View.OnClickListener listener) {
		this.negativeListener = listener;
	}
}

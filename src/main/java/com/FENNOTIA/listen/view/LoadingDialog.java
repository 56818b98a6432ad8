/*
 * Progress dialog with an optional message, shown through the static showLoading overloads, which
 * all end in the four-argument form. That form builds the dialog, sets message, cancelability and
 * cancel listener, shows it, then binds BackKeyListener so the back key dismisses it; the instance
 * methods forward to the wrapped Dialog.
 */
package com.FENNOTIA.listen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

public class LoadingDialog {
	private LayoutInflater inflater;
	private Context context;
	private Dialog dialog;
	private TextView messageView;
	private ProgressBar progressBar;

	public LoadingDialog(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// Inflated without a parent; the dialog takes the view as its whole content.
		View layout = this.inflater.inflate(R.layout.dialog_loading, null);
		dialog = new Dialog(this.context, R.style.LoadingDialogStyle);
		progressBar = (ProgressBar) layout.findViewById(R.id.dialog_loading_progress);
		messageView = (TextView) layout.findViewById(R.id.dialog_loading_message);
		dialog.setContentView(layout);
	}

	public static LoadingDialog showLoading(Context context) {
		return showLoading(context, "", false);
	}

	public static LoadingDialog showLoading(Context context, CharSequence message) {
		return showLoading(context, message, false, null);
	}

	public static LoadingDialog showLoading(Context context, CharSequence message, boolean cancelable) {
		return showLoading(context, message, cancelable, null);
	}

	public static LoadingDialog showLoading(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener listener) {
		LoadingDialog loadingDialog = new LoadingDialog(context);
		// An empty message keeps the layout's own text; message must not be null, as equals is
		// called on it.
		if (!message.equals("")) {
			loadingDialog.setMessage(message);
		}
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setOnCancelListener(listener);
		loadingDialog.dialog.show();
		// The back-key hook dismisses even when cancelable is false, because a Dialog's key
		// listener runs before its own back handling.
		loadingDialog.bindKeyListener();
		return loadingDialog;
	}

	private void bindKeyListener() {
		dialog.setOnKeyListener(new BackKeyListener(this));
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		bindKeyListener();
		dialog.show();
	}

	public void cancel() {
		dialog.cancel();
	}
}

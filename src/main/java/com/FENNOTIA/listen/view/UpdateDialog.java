/*
 * Update prompt built on ActivityOptionDialog, so it is on screen as soon as the super constructor
 * returns. It shows the HTML release notes, opens the update URL through a VIEW intent on confirm
 * and closes on either button; in forced mode it cannot be cancelled, and the relabelled cancel
 * button broadcasts "forceexitd" before closing.
 */
package com.FENNOTIA.listen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

public class UpdateDialog extends ActivityOptionDialog implements View.OnClickListener {

	private Activity activity3;
	private TextView titleView2;
	private TextView contentView;
	private TextView confirmView;
	private TextView cancelView;
	private String updateUrl;
	private String updateContent;
	private boolean forceUpdate;

	public UpdateDialog(Activity activity, boolean forceUpdate, String updateUrl, String updateContent) {
		super(activity, R.layout.dialog_update);
		this.activity3 = activity;
		this.forceUpdate = forceUpdate;
		this.updateUrl = updateUrl;
		this.updateContent = updateContent;
		// Applied after the dialog is already shown; from then on it ignores back-key cancelling.
		if (forceUpdate) {
			dialog.setCancelable(false);
		}
		// Runs last because it reads forceUpdate and updateContent, assigned just above.
		initViews();
	}

	private static void openUrl(String paramString, Context paramContext) {
		Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
		paramContext.startActivity(localIntent);
	}

	private void initViews() {
		confirmView = (TextView) dialog.findViewById(R.id.dialog_update_confirm);
		cancelView = (TextView) dialog.findViewById(R.id.dialog_update_cancel);
		titleView2 = (TextView) dialog.findViewById(R.id.dialog_up_title);
		contentView = (TextView) dialog.findViewById(R.id.dialog_up_content);
		titleView2.setText("版本升级");
		contentView.setText(Html.fromHtml(updateContent));
		if (forceUpdate) {
			cancelView.setText("退出");
		} else {
			cancelView.setText("取消");
		}
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	private void startUpdate() {
		if (ListenTools.matchesPattern("[a-zA-z]+://[^\\s]*", updateUrl)) {
			openUrl(updateUrl, activity3);
		} else {
			Logger.logWarn("updateUrl", "updateUrl链接有问题");
		}
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.dialog_update_confirm:
			startUpdate();
			// Confirm closes the dialog even in forced mode.
			dismiss();
			break;
		case R.id.dialog_update_cancel:
			if (forceUpdate) {
				Intent intent = new Intent("forceexitd");
				activity3.sendBroadcast(intent);
			}
			dismiss();
			break;
		}
	}
}

/*
 * Applies the codes posted by RechargeSuccessRecordReceiveListener to
 * RechargeSuccessRecordFragment. Records are redrawn on success and on failure, the empty view
 * replaces the list when page 1 comes back empty, and server errors show a toast and hide the
 * footer. An open loading dialog is dismissed after every code.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class RechargeSuccessRecordHandler extends Handler {

	final RechargeSuccessRecordFragment fragment;

	RechargeSuccessRecordHandler(RechargeSuccessRecordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 43777:
			fragment.showRecords();
			break;
		case 43778:// 加载失败
			fragment.showRecords();
			// Only a failed page 1 shows the load error view; a failed later page keeps its
			// existing rows and only shows a toast.
			if (fragment.pageNo == 1) {
				fragment.showLoadError();
			}
			Toast.makeText(fragment.activity, "加载失败，请检查网络", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1121:// 暂无数据
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.emptyView.setText("暂无充值记录");
			fragment.listView.setVisibility(View.GONE);
			break;
		case 17:// 返回错误信息
			String info = (String) msg.obj;
			Toast.makeText(fragment.activity, info, Toast.LENGTH_SHORT).show();
			fragment.hideFooter();
			break;
		case 43779:
			fragment.showRecords();
			break;
		}

		// This runs for every code, including unknown ones, so each posted message closes the
		// dialog.
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}

	}

}

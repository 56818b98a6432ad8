/*
 * Drives the lottery WebView from messages posted by the lottery receive listeners. List data
 * (44801) is stored as the WebView's tag and the draw page is reloaded, so LotteryWebViewClient
 * can push the data in after loading. A list failure (44802) clears the tag so the page shows its
 * error. A successful draw (44803) calls dodraw and broadcasts an action. 44804 and 44805 dismiss
 * the loading dialog and show a toast.
 */
package com.FENNOTIA.listen;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LotteryHandler extends Handler{
	final LotteryActivity activity;

	LotteryHandler(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 44802:
			activity.webView.setTag(null);
			Toast.makeText(activity.context, "数据加载失败 ", Toast.LENGTH_SHORT).show();
			activity.webView.loadUrl("file:///android_asset/web/welmeza/draw.html");
			break;

		case 44801:
			// The result is set as soon as list data arrives, before the page loads.
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
			if (msg.obj != null) {
				activity.webView.setTag(msg.obj.toString());
			} else {
				// A null payload queues 44802. That message runs after this case has loaded the
				// page, then clears the tag and loads the page again, this time showing the error.
				sendEmptyMessage(44802);
			}			
			activity.webView.loadUrl("file:///android_asset/web/welmeza/draw.html");
			break;
			
		case 44804:
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity.context, "抽奖失败，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 44803:
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			if(msg.obj instanceof LotteryDrawInfo) {
				LotteryDrawInfo info = (LotteryDrawInfo)msg.obj;
				activity.webView.loadUrl("javascript:dodraw('" + info.drawId + "','" + info.drawToken + "')");
			}
			// The broadcast is sent even when obj is not a LotteryDrawInfo.
			Intent resIntent = new Intent();
			resIntent.setAction("com.android.action.Sign.Receive");
			activity.sendBroadcast(resIntent);
			break;
		case 44547:
			Toast.makeText(activity.context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			// Opened offline, the page is loaded with the tag still null, so it shows the error.
			if (activity.webView.getUrl() == null) {
				activity.webView.loadUrl("file:///android_asset/web/welmeza/draw.html");
			}
			break;
		case 44805:
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			// Both listeners fill obj with a getString result, so obj is never null here.
			Toast.makeText(activity.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}

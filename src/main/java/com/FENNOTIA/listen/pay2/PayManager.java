/*
 * Drives one WeChat payment for a fee and virtual item id. The constructor shows a loading dialog,
 * registers this object as the pay callback in WXPayEntryActivity and starts PrepayIdTask, which
 * fetches the prepay order in the background and calls sendPayRequest on success. Results then
 * come back through the PayCallback methods: onDataUpdated queues the retroactive sign and a
 * user-info refresh whose replies PayHandler2 handles, while onPayFailed shows an alert and
 * reports the failure to the server. dialog, activity, retryCount and handler are package-visible
 * so PayHandler2 and the task can use them.
 */
package com.FENNOTIA.listen.pay2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.wxapi.PayCallback;
import com.FENNOTIA.listen.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayManager implements PayCallback {

	int retryCount = 1;
	int virtualId;
	/**
	 * 支付总金额
	 */
	int totalFee;

	/**
	 * Static, so it holds the timestamp of the most recently parsed prepay order across all
	 * instances; PrepayResult.parseFrom writes it and queryPayFailure sends it.
	 */
	static long lastTimestamp;

	Activity activity;
	private WebUiListener callback;
	private IWXAPI wxApi = ApplicationInfo.wxApi;
	private String retDay;
	LoadingDialog dialog;
	/**
	 * Created during construction with the no-argument Handler constructor, so the constructing
	 * thread needs a Looper; messages sent here reach PayHandler2.
	 */
	Handler handler = new PayHandler2(this);

	public PayManager(Activity context, int totalFee, int virtualid, int page, int page2) {
		this.activity = context;
		this.totalFee = totalFee;
		this.virtualId = virtualid;
		dialog = LoadingDialog.showLoading(activity);
		dialog.setCancelable(true);
		WXPayEntryActivity.setPayCallback(ApplicationInfo.wxApi, this);
		new PrepayIdTask(this).execute();// 获取预定订单信息

	}

	/**
	 * 
	 * @param act
	 *            Activity
	 * @param title
	 *            标题
	 * @param msg
	 *            消息
	 * @param resId
	 *            图标
	 */
	public static void showAlert(Activity act, String title, String msg,
			int resId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setIcon(resId);
		builder.setTitle(title);
		TextView view = new TextView(act);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		view.setText(msg);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		builder.setView(view);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 用服务器返回的预支付信息构造支付请求并调起微信支付
	 */
	void sendPayRequest(PrepayResult result) {
		final PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = result.partnerId;
		req.prepayId = result.prepayId;
		req.nonceStr = result.nonceStr;
		req.timeStamp = String.valueOf(result.timestamp);
		req.packageValue = result.packageValue;
		req.sign = result.sign;
		// signParams is only passed to the log after sending; the request itself carries the
		// fields set on req.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("sign", req.sign));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		wxApi.sendReq(req);
		Logger.logWarn("执行wechat-=pay", signParams.toString());

	}

private void queryPayFailure(){
	Bundle bundle = new Bundle();
	// The order is identified by the static lastTimestamp, sent as a decimal string.
	bundle.putString("timestampid", ""+lastTimestamp);
	WelmezaProvider.getInstance().getAnyInfo_async("payFailureCallback",bundle, 
				new PayResultListener(this));
}
	/**
	 * 补签操作
	 * 
	 */
	final void retroactiveSign() {
		Bundle bundle = new Bundle();
		// A null retDay, for example when setRetDay was never called, is sent as "0"; the same
		// bundle goes to RetroactiveListener2 for reuse on failure.
		bundle.putString("retday", (retDay == null) ? "0" : retDay);
		WelmezaProvider.getInstance().getAnyInfo_async("retroactive",
				bundle, new RetroactiveListener2(this, bundle));
	}

	@Override
	public void onDataUpdated() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();// 关闭进度dialog
		}
		// Code 22 makes PayHandler2 call retroactiveSign on the handler's thread, after this
		// method returns.
		handler.sendEmptyMessage(22);
		dialog.setMessage("正在更新数据...");
		// Passing handler lets the refresh report back to PayHandler2, where code -1 retries it.
		ListenTools.refreshUserInfo(handler, null);
	}

	public void setCallback(WebUiListener callback) {
		this.callback = callback;
	}

	@Override
	public void onPayFailed(String errMassage) {
		if (dialog != null&&dialog.isShowing()) {
			dialog.dismiss();// 关闭进度dialog
		}
		showAlert(activity, "提示", "支付失败.请您检查微信登录状态",
				R.drawable.umeng_socialize_failed);
		// The failure is reported to the server after the alert is shown; PayResultListener
		// receives the reply.
		queryPayFailure();

	}

	public void setRetDay(String getex) {
		retDay = getex;
	}

}

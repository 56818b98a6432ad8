/*
 * Runs on the handler PayOrder owns and turns its messages into UI actions. Message 1 carries the
 * Alipay result string from AlipayRunnable, and message 4, sent by OrderCallback for type-4
 * orders, starts host.pay. Messages 2 and 5 only show toasts, and unlisted codes are ignored.
 */
package com.FENNOTIA.listen.pay2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.Logger;

class MessageHandler extends Handler
{
	final PayOrder host;

	MessageHandler(PayOrder host)
	{
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg)
	{
		PayResult payResult;
		String strResultMemo;
		String strResultStatus;
		switch (msg.what)
		{
		case 2:
			Toast.makeText(this.host.activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			payResult = new PayResult((String) msg.obj);
			strResultMemo = payResult.getMemo();
			Logger.logWarn("支付结果", String.valueOf(strResultMemo));
			strResultStatus = payResult.getResultStatus();
			// Only status "9000" counts as paid: it records an analytics event and calls
			// submitOrderUpdate. "6001" also reports a failure to the host, while "8000" and any
			// other status only show a toast.
			if (TextUtils.equals(strResultStatus, "9000"))
			{
				Analytics.getInstance().event(this.host.activity, "alipay_success");
				if (this.host.orderType == 6){
					String successText = "支付成功." + "您已开通" + this.host.vipMonths + "个月VIP服务";
				}
				else if (this.host.orderType == 4){
				}else
					Logger.logInfo("devuser", "orderType："+this.host.orderType);
				
				this.host.submitOrderUpdate();
			}
			else if (TextUtils.equals(strResultStatus, "8000"))
				Toast.makeText(this.host.activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
			else if (TextUtils.equals(strResultStatus, "6001"))
			{
				this.host.reportFailure();
				Toast.makeText(this.host.activity, "您主动取消支付", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this.host.activity, "支付失败", Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case 4:
			Logger.logInfo("devuser", "pay");
			this.host.pay();
			break;
		case 5:
			Toast.makeText(this.host.activity, "获取数据失败",Toast.LENGTH_LONG).show();
			break;
		}
	}
}

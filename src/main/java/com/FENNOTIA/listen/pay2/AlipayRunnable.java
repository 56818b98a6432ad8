/*
 * Runs an Alipay payment for PayOrder. run passes the order string to PayTask.pay and sends the
 * returned result string to the host's handler as message 1, which MessageHandler parses into a
 * PayResult.
 */
package com.FENNOTIA.listen.pay2;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable
{
	private final String orderInfo;
	final PayOrder host;

	AlipayRunnable(PayOrder host, String orderInfo)
	{
		this.host = host;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run()
	{
		String result = new PayTask(this.host.activity).pay(orderInfo);
		Message localMessage = new Message();
		localMessage.what = 1;
		localMessage.obj = result;
		this.host.handler.sendMessage(localMessage);
	}
}

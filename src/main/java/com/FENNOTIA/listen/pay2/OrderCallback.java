/*
 * Handles the server reply to an order request from PayOrder, for two request kinds, actionType 10
 * and 11. onSuccess stores the parsed JSON and a VIPUser on the host. onFailure resends action 11
 * through host.sendOrderRequest until host.pageNum reaches 5, so that counter is retry state
 * shared on PayOrder. Each path dismisses the loading dialog if it is still showing.
 */
package com.FENNOTIA.listen.pay2;

import android.os.Bundle;

import com.FENNOTIA.listen.http.ResponseListener;
import com.FENNOTIA.listen.model.VIPUser;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.view.LoadingDialog;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

class OrderCallback implements ResponseListener
{
	private final int actionType;
	private final String tradeNo;
	private final LoadingDialog dialog;
	private final Bundle extras;
	final PayOrder host;

	OrderCallback(PayOrder host, int actionType, LoadingDialog dialog, String tradeNo,
			Bundle extras)
	{
		this.host = host;
		this.actionType = actionType;
		this.dialog = dialog;
		this.tradeNo = tradeNo;
		this.extras = extras;
	}

	@Override
	public void onFailure(int statusCode)
	{
		// Below the limit, every failure bumps host.pageNum, but only action 11 is resent, with
		// the same extras, trade number and dialog. Starting from 3, a failing action 11 is
		// retried twice, and the third failure falls to the else branch.
		if (this.host.pageNum < 5)
		{
			if ((this.dialog != null) && (this.dialog.isShowing()))
			{
				this.dialog.dismiss();
			}
			this.host.pageNum++;
			if (this.actionType == 11)
			{
				this.host.sendOrderRequest(this.extras, this.tradeNo,
						this.dialog, 11);
			}
		}
		else
		{
			try
			{
				// At the limit, action 10 shows the data-failure toast through message 5, and
				// action 11 refreshes local state and sends -2 to the web UI. Any exception here
				// is dropped.
				if (this.actionType == 10)
				{
					host.handler.sendEmptyMessage(5);
				}
				else if (this.actionType == 11)
				{
					host.updateLocalState();
					host.notifyWebUI(host.webUI, -2);
				}
			}
			catch (Exception ex)
			{
			}
			finally
			{
				if ((this.dialog != null) && (this.dialog.isShowing()))
				{
					this.dialog.dismiss();
				}
			}
		}
	}

	@Override
	public void onSuccess(String response)
	{
		VIPUser vipUser = null;
		Logger.logInfo("devuser", "getOutTradeNo");
		try
		{
			Logger.logInfo("devuser", tradeNo);
			host.jsonResult = new JSONObject(response);
			Logger.logInfoObject("result22222222==", host.jsonResult);
			if (this.actionType == 10) {
				if (this.host.orderType == 6) {
					vipUser = new VIPUser(host.jsonResult);
				}else if (this.host.orderType == 4) {
					vipUser = new VIPUser(host.jsonResult);
				}else if (this.host.orderType == 5 || this.host.orderType == 8 || this.host.orderType == 16) {
						
					// For order types 5, 8 and 16 the user data sits in a "content" string that is
					// itself JSON, so it is parsed a second time.
					JSONObject jsc=new JSONObject(response);
					String content = jsc.getString("content");
					JSONObject jsonObject=new JSONObject(content);
					vipUser = new VIPUser(jsonObject);
				}
				PayOrder.orderId = vipUser.getOrderid();
				PayOrder.timeStamp = vipUser.getTimeStampID();
			} else if (this.actionType == 11) {
				if (host.jsonResult.has("copoint")) {
					ListenTools.setCoPoint(host.jsonResult.getInt("copoint"));
					Logger.logWarn("Alipay2", "copoint->" + host.jsonResult.getInt("copoint"));
				}
				vipUser = new VIPUser(host.jsonResult);
				this.host.updateDate = vipUser.getVipendtime();
				this.host.virtualCount = vipUser.getVirtualMoney();
				// For order type 4 the raw response is kept in host.message, which
				// RetroactiveListener puts into the intents it broadcasts.
				if (this.host.orderType == 4)
				{
					host.message = response;
					host.retroactiveCallback();
				}
			}

			this.host.vipUser = vipUser;
			if ((this.actionType != 11) && (this.actionType == 10) && 
					(this.host.orderType == 4))
			{
				// Message 4 makes MessageHandler call host.pay, so type-4 orders go to payment
				// straight from here.
				host.handler.sendEmptyMessage(4);
				Logger.logWarnInt("只有一次",4);
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The finally block also runs after a JSON error, when vipUser is still null. In that
			// case action 10 still calls processPayment but skips submitOrderUpdate, and action 11
			// acts only if host.vipUser is set.
			if (this.actionType == 10) {
				if ((this.dialog != null) && (this.dialog.isShowing())){
					this.dialog.dismiss();
				}
				host.processPayment();
				if ((this.host.orderType == 4) || (vipUser == null)) {
					return;
				}
				this.host.submitOrderUpdate();
			} else if ((this.host.vipUser != null) && 
					(this.actionType == 11))
			{				
				host.notifySuccess();
				host.notifyWebUI(host.webUI, 1);
				if ((this.dialog != null) && (this.dialog.isShowing()))
					this.dialog.dismiss();
			}
		}
	}
}

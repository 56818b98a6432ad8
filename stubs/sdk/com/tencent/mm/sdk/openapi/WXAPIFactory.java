package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's factory (the served WeChat SDK has another package). Not the SDK:
 * there is no WeChat app; the stand-in answers in its place, the way WeChat answers: sendReq starts
 * the app's entry activity (package + ".wxapi.WXPayEntryActivity" for a PayReq, else
 * ".wxapi.WXEntryActivity"), whose handleIntent hands its handler the answer, errCode -2
 * (cancelled: a sign-in is not made, a payment is not paid). Only a test's own setPaid(true) makes
 * a PayReq answer 0 (paid). It reports the first API level that carries pay, since it takes pay
 * requests.
 */
public class WXAPIFactory {

	static final int PAY_SUPPORTED_API = 0x22000001;
	static final String ERR_CODE = "wxapi_stand_in_errcode";
	static final String ERR_STR = "wxapi_stand_in_errstr";

	private static volatile boolean paid;

	/**
	 * appId and checkSignature are ignored; the SDK checks the signature when asked.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context.getApplicationContext());
	}

	/** For tests only: nothing in the app calls it. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	private static class Api implements IWXAPI {

		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			// Registers nothing, unlike the SDK, which registers the id with WeChat.
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return PAY_SUPPORTED_API;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			boolean pay = req instanceof PayReq;
			boolean ok = pay && paid;
			Intent answer = new Intent()
					.setClassName(context, context.getPackageName()
							+ (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
					.putExtra(ERR_CODE, ok ? 0 : -2)
					.putExtra(ERR_STR, ok ? "" : "cancelled: no WeChat here")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// WeChat's own answer intents lack these extras and give false here.
			if (intent == null || !intent.hasExtra(ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(ERR_CODE, -2);
			resp.errStr = intent.getStringExtra(ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}

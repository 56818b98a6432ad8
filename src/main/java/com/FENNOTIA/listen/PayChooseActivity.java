/*
 * Each of the three buttons gets its own listener that holds this activity. What each button does
 * is defined in those listener classes, not here.
 */
package com.FENNOTIA.listen;

import android.app.Activity;
import android.os.Bundle;

/**
 * Chooses how to recharge: Alipay or WeChat open RechargeActivity with that pay type.
 */
public class PayChooseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_choose_act);
		findViewById(R.id.zhifubao).setOnClickListener(new AlipayClickListener(this));
		findViewById(R.id.weixin).setOnClickListener(new WechatClickListener(this));
		findViewById(R.id.close).setOnClickListener(new PayChooseCloseListener(this));
	}
}

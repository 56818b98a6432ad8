/*
 * Dialog offering a VIP period for purchase in 听币. The constructor builds the pay_dialog views and
 * shows the dialog at once, so callers fill it in afterwards with setVipOption and setPayListener.
 * The action button runs onConfirm, which checks the network, then either starts a PayOrder or
 * opens RechargeActivity depending on the balances or payMode, and always dismisses. The close
 * button dismisses and may also finish a BroadStartAct host.
 */
package com.FENNOTIA.listen.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.BroadStartAct;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.RechargeActivity;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.pay2.PayOrder;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.NetworkChecker;

public
class VipPurchaseDialog extends BaseDialog {
	private AudioBook audioBook;

	private int price;
	/**
	 * True when the host activity is a BroadStartAct; the value is also copied into BaseDialog's
	 * keepOpen.
	 */
	boolean fromBroadcast;

	private WebUiListener payListener;
	private LoadingDialog payParam = null;
	private String payMode;
	private String period;

	Activity activity2;
	private Button actionButton;
	private Button closeButton;
	private TextView titleText;
	private TextView priceText;
	private TextView balanceText;
	private TextView noticeText;
	/**
	 * 0 is the VIP purchase path that setVipOption sets; 1 selects the book path in onConfirm and
	 * doPurchase.
	 */
	private int mode = 0;

	public VipPurchaseDialog(Activity act, AudioBook bean) {
		super();
		activity2 = act;
		// Must run before setKeepOpen, so the flag passed on is already set.
		detectBroadcastStart();
		super.setKeepOpen(fromBroadcast);
		this.audioBook = bean;
		initViews();
		// The dialog is shown before setVipOption runs, so price starts at 0 and the texts are the
		// layout's own until then.
		show2();
	}

	private void detectBroadcastStart() {
		if (activity2 instanceof BroadStartAct) {
			fromBroadcast = true;
		}
	}

	private void initViews() {
		// This guard makes the view setup run only once per instance.
		if (dialog == null) {

			// Placement code 0 matches no case in initDialog, so the window keeps its theme's
			// attributes.
			initDialog(activity2, null, R.layout.pay_dialog, 0,
				R.style.DialogTheme);

			actionButton = (Button) dialog.findViewById(R.id.dialog_action);
			closeButton = (Button) dialog.findViewById(R.id.dialog_cancel);
			titleText = (TextView) dialog.findViewById(R.id.dialog_title);
			noticeText = (TextView) dialog.findViewById(R.id.dialog_notice);
			priceText = (TextView) dialog.findViewById(R.id.dialog_price);
			balanceText = (TextView) dialog.findViewById(R.id.dialog_balance);

			priceText.setVisibility(View.VISIBLE); //价格
			balanceText.setVisibility(View.VISIBLE);

			// The balance stays hidden until setVipOption shows it.
			balanceText.setVisibility(View.GONE);
			bindListeners();
		}
	}

	private void bindListeners() {
		closeButton.setOnClickListener(new VipDismissClickListener(this));
		actionButton.setOnClickListener(new VipPayClickListener(this));
	}

	final void onConfirm() {
		if (NetworkChecker.getInstance().isNetworkAvailable(activity2)) {
			if (mode == 0) {
				// Either balance alone must cover the price: a price of 30 with 20 virtual money
				// and 35 co points still buys.
				if (ListenTools.getVirtualMoney() >= price
						|| ListenTools.getCoPoint() >= price) {
					doPurchase();
				} else {
					openRecharge();
				}
			} else if (mode == 1) {
				if (payMode.equals("充值")) {
					openRecharge();
				} else if (payMode.equals("购买")) {
					doPurchase(); 
				}
			}
		} else {
			Toast.makeText(activity2, "网络异常", Toast.LENGTH_SHORT).show();
		}
		// Dismisses in every branch, including after a failed network check and after opening
		// recharge.
		dismiss();
	}

	private void openRecharge() {
		// 充值界面
		activity2.startActivityForResult(new Intent(activity2, RechargeActivity.class), 11);
	}

	private void doPurchase() {
		switch (mode) {
		case 0:
			new PayOrder(activity2, price, period, payParam)
					.setWebUI(payListener);
			break;
		case 1: //听书
			int price = ListenTools.getVipBookPrice(audioBook);
			Logger.logInfo("info", "pay:"+ListenTools.formatBookPrice(audioBook)+"   "+price);
			break;
		}
	}

	public void setPayListener(WebUiListener listener) {
		payListener = listener;
	}

	public void setVipOption(String days, int price) {
		this.price = price;
		period = days;
		mode = 0;
		balanceText.setVisibility(View.VISIBLE);
		titleText.setText("您选择" + days + "天的VIP服务.");
		priceText.setText("价格：" + price + "听币");
		int balance = ListenTools
				.getVirtualMoney();
		// Negative balances are shown as 0; the comparison below uses the raw values.
		balance = balance >= 0 ? balance : 0;
		balanceText.setText("余额：" + balance + "听币");
		// The label is 充值 when neither balance reaches the price and 购买 otherwise; these are the
		// same strings onConfirm compares against payMode.
		if (ListenTools.getVirtualMoney() < price && ListenTools.getCoPoint() < this.price) {
			actionButton.setText("充值");
		} else {
			actionButton.setText("购买");
		}
	}
}

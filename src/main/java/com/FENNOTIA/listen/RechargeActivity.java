/*
 * Shows a list of recharge prices fetched from the server and hands off either to one of two
 * payment screens or to a payment order built here. onCreate reads the SignedDay extra, builds the
 * views and attaches the row listener. It then either loads prices behind a loading dialog or,
 * when offline, swaps the list for a no-network placeholder. signedDay is passed unchanged to both
 * payment screens and to PayOrder. Both screens are started for result with code 45, so any return
 * closes this screen. Payment outcomes come back through updateWebUI and are posted to the handler
 * as message 38.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.adapter.VirtualCoinAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.model.VIPJsonData;
import com.FENNOTIA.listen.pay.TencentPayActivity;
import com.FENNOTIA.listen.pay2.PayOrder;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends Activity implements OnClickListener,
		WebUiListener {

	private TextView titleView;
	private TextView backButton;

	ListView priceList;
	private ImageView wechatPayButton;
	private ImageView tencentPayButton;
	LinearLayout rechargeLayout;
	LinearLayout emptyLayout;
	ImageView placeholderImage;
	TextView messageText;
	List items = new ArrayList();
	VirtualCoinAdapter adapter;
	LoadingDialog loadingDialog;
	VIPJsonData vipData;
	private LoadingDialog dialog = null;
	private String signedDay;

	/**
	 * RechargeHandler is given this activity and receives the messages posted by updateWebUI,
	 * which carry code 38 with the error in arg1.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new RechargeHandler(this);

	private void initViews() {
		priceList = (ListView) findViewById(R.id.price_list);
		titleView = (TextView) findViewById(R.id.title_txt);
		backButton = (TextView) findViewById(R.id.back_btn);

		titleView.setText("支付宝充值");
		backButton.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		rechargeLayout = (LinearLayout) findViewById(R.id.recharge_layout);
		rechargeLayout.setVisibility(View.GONE);

		placeholderImage = (ImageView) findViewById(R.id.holder_image);
		wechatPayButton = (ImageView) findViewById(R.id.wechat_btn);
		messageText = (TextView) findViewById(R.id.message_text);
		wechatPayButton.setOnClickListener(this);

		tencentPayButton = (ImageView) findViewById(R.id.tencent_btn);
		tencentPayButton.setOnClickListener(this);

	}

	private void initData() {
		refreshContent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar has to be removed before setContentView, because window features cannot be
		// requested once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge);

		// This is null when the extra is absent, and it is forwarded as is to both payment screens
		// and to PayOrder.
		signedDay = getIntent().getStringExtra("SignedDay");

		initViews();

		setItemClickListener();

		initData();

	}

	private void refreshContent() {
		// With no network the price list is hidden and the empty layout shows the no-wifi icon and
		// tip. Nothing is fetched in that case, so another call to this method is needed to try
		// again.
		if (NetworkChecker.getInstance().isNetworkAvailable(RechargeActivity.this)) {
			loadVirtualPrice();
		} else {
			priceList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			placeholderImage.setBackgroundResource(R.drawable.no_wifi_icon);
			messageText.setText(R.string.no_wifi_tip);
		}
	}

	private void setItemClickListener() {
		priceList.setOnItemClickListener(new RechargeItemClickListener(this));
	}

	private void loadVirtualPrice() {
		// The dialog is kept in loadingDialog, which is package-visible, so the reply handling for
		// "getvirtualprice" can reach it. The prices arrive later through VipListCallback2.
		loadingDialog = LoadingDialog.showLoading(RechargeActivity.this);
		ListenTools.fetchWithBundleAsync(new VipListCallback2(this),
				"getvirtualprice", null);
	}

	final void closeActivity() {
		finish();
	}

	// Resizes the list so that all of its rows are shown at once
	final void updateListHeight() {
		// Without an adapter there is nothing to measure, so the list keeps its current height.
		ListAdapter listAdapter = priceList.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Rows may be as wide as the list but no wider, while the height spec passed to measure is
		// unconstrained so each row reports its natural height.
		int desiredWidth = MeasureSpec.makeMeasureSpec(priceList.getWidth(),
				MeasureSpec.AT_MOST);

		View view = null;

		for (int i = 0; i < listAdapter.getCount(); i++) {
			// The previous row's view is passed back in as the convert view, so the adapter may
			// reuse one view to measure every row.
			view = listAdapter.getView(i, view, priceList);
			if (i == 0) {
				view.setLayoutParams(new LayoutParams(desiredWidth,
						LayoutParams.WRAP_CONTENT));
			}
			view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}

		LayoutParams params = priceList.getLayoutParams();
		// Dividers sit only between rows, hence the count minus one. For example, three rows of
		// 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
		params.height = totalHeight
				+ (priceList.getDividerHeight() * (listAdapter.getCount() - 1));
		priceList.setLayoutParams(params);
		priceList.requestLayout();
	}

	final void startPayment() {
		// vipData must already be set before this runs, since it supplies every value the order is
		// built from. The order gets this activity as its web UI listener, so its results reach
		// updateWebUI.
		PayOrder order = new PayOrder(this, vipData.getVirtualForMoney(),
				vipData.getVirtualId(), vipData.getVirtualNum(),
				vipData.getVirtualgivenum(),dialog);
		order.setRetDay(signedDay);;
		order.setWebUI(this);
	}

	@Override
	public void update() {
	}

	@Override
	public void updateWebUI(int error) {
		// The error code travels as arg1 under message code 38 instead of being applied here,
		// which leaves the UI change to the handler.
		Message msg = new Message();
		msg.what = 38;
		msg.arg1 = error;
		handler.sendMessage(msg);
	}

	@Override
	public void finishActivity(Activity activity) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both payment screens are started with code 45, so returning from either one closes this
		// screen whatever its result code.
		if (requestCode == 45) {
			closeActivity();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn: {
			closeActivity();
		}
			break;
		case R.id.wechat_btn: {
			// Pay type "2" is set only on this branch, and onResume sets it back to "1".
			ListenTools.setPayType("2");
			Intent intent = new Intent(RechargeActivity.this, WechatPayActivity.class);
			intent.putExtra("SignedDay", signedDay);
			startActivityForResult(intent, 45);
		}
			break;
		case R.id.tencent_btn: {
			Intent intent = new Intent(RechargeActivity.this, TencentPayActivity.class);
			intent.putExtra("SignedDay", signedDay);
			startActivityForResult(intent, 45);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, RechargeActivity.class.getName());
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The pay type is reset to "1" each time this screen comes to the front, which undoes the
		// "2" set before the WeChat screen was opened.
		ListenTools.setPayType("1");
		Analytics.getInstance().pageStartAndResume(this, RechargeActivity.class.getName());
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A failure while dismissing is printed and swallowed, so onDestroy still returns
		// normally.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

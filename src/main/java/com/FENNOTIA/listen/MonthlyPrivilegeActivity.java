/*
 * Monthly membership screen: it shows the user's avatar, name and membership end date, then loads
 * the privilege list from the server into a ListView. onCreate binds the views, fills local user
 * data through ListenTools, starts the async getuservipgrade request, and registers a receiver for
 * the update-date action that onDestroy unregisters. MonthlyPrivilegeReceiver,
 * MonthlyPrivilegeHandler and VipUpdateReceiver are each constructed with this activity. The
 * non-private methods and fields are the members they can reach.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.adapter.GiftAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import org.json.JSONArray;

// 包月特权activity
public class MonthlyPrivilegeActivity extends Activity implements
		View.OnClickListener {

	private TextView titleView, backView;
	private Button payButton;
	private TextView userNameView;
	TextView vipStatusView;// 用户会员状态
	private TextView hintView;
	private ImageView avatarView;
	private ListView privilegeList;
	private GiftAdapter privilegeAdapter;
	LoadingDialog loadingDialog;
	private final int payRequestCode = 90;
	private final int loginRequestCode = 91;
	/**
	 * Only 1 (show) and 0 (hide) change the hint in updateHintVisibility; any other value leaves
	 * its visibility as it was.
	 */
	int hintState;// 会员状态提示

	@SuppressLint("HandlerLeak")
	Handler handler = new MonthlyPrivilegeHandler(this);

	// 显示会员特权
	final void showPrivileges(JSONArray privileges) {
		// Every call builds a new adapter that replaces the previous one.
		privilegeAdapter = new GiftAdapter(this, privileges);
		privilegeList.setAdapter(privilegeAdapter);
		// The height is computed from the adapter's rows, so this call has to follow setAdapter.
		ListenTools.fitListViewHeight(privilegeList);
	}

	private void initViews() {
		backView = (TextView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.focus_me);
		userNameView = (TextView) findViewById(R.id.txt_username);
		vipStatusView = (TextView) findViewById(R.id.txt_isvip);
		hintView = (TextView) findViewById(R.id.txt_vip_hint);
		payButton = (Button) findViewById(R.id.btn_pay);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		privilegeList = (ListView) findViewById(R.id.lst_priviledge);
		titleView.setText("包月特权");
		payButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	private void loadData() {
		// Local values are shown first; loadVipGrade then starts the only network call, so the
		// name and status appear before the privilege list arrives.
		loadAvatar();
		userNameView.setText(ListenTools.getUsername());

		updateVipStatus();
		loadVipGrade();
	}

	// 加载特权会员信息
	private void loadVipGrade() {
		// Unlike the sign-in and task screens, this dialog is cancelable and no connectivity check
		// runs before the request.
		loadingDialog = LoadingDialog.showLoading(this);
		loadingDialog.setCancelable(true);
		Bundle bundle = new Bundle();
		// resType is sent as the string "2" with the getuservipgrade request.
		bundle.putString("resType", "2");
		WelmezaProvider.getInstance().getAnyInfo_async("getuservipgrade",
				bundle, new MonthlyPrivilegeReceiver(this));
	}

	void updateVipStatus() {
		// Membership is marked by the string "1"; with vip "1" and end date "", the text is first
		// set to the date and then overwritten with 未开通 and 开通, so a member without an end date
		// looks like a non-member.
		if (ListenTools.getVip().equals("1")) {
			String date_end = ListenTools.getDateEnd();
			// Concatenating with "" turns a null end date into the text "null", which the check
			// below then replaces.
			vipStatusView.setText(date_end + "");
			payButton.setText("续费");
			if (ListenTools.getDateEnd() == null
					|| ListenTools.getDateEnd().equals("")) {
				vipStatusView.setText("未开通");
				payButton.setText("开通");
			}
		} else {
			vipStatusView.setText("未开通");
			payButton.setText("开通");
		}
	}

	// 更新提示的可见状态
	final void updateHintVisibility() {
		if (hintState == 1) {
			hintView.setVisibility(View.VISIBLE);
		} else if (hintState == 0) {
			hintView.setVisibility(View.GONE);
		}
	}

	private void loadAvatar() {
		ListenTools.loadUserIcon(avatarView);
	}

	private void closePage() {
		this.finish();
	}

	private BroadcastReceiver receiver = new VipUpdateReceiver(this);

	public void registerUpdateReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		// The action string must match the sender's exactly; registering here and unregistering in
		// onDestroy keeps the pair balanced.
		intentFilter.addAction("com.fennotia.listen.mainactivity.updatedate");
		registerReceiver(receiver , intentFilter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			closePage();
			break;
		case R.id.btn_pay:
			// The event is logged only for renewals, detected by the 续费 label set in
			// updateVipStatus; the VIP page opens in both cases.
			if (payButton.getText().toString().equals("续费")) {
				Analytics.getInstance().event(this, "my_vip_payment");
			}
			ListenTools.openVipPage(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_month_priviilege);
		// Views must be bound before loadData writes into them.
		initViews();
		loadData();
		registerUpdateReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(MonthlyPrivilegeActivity.this,
				MonthlyPrivilegeActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(
				MonthlyPrivilegeActivity.this,
				MonthlyPrivilegeActivity.class.getName());
		StatService.onResume(this);
	}
}

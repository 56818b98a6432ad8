/*
 * Drives the "mine" account screen, switching between logged-in and logged-out layouts and showing
 * the user's balance, level, VIP badge and masked phone number from state cached in ListenTools.
 * onCreate binds the views and registers a purchase broadcast receiver that stays registered until
 * onDestroy. When the user is logged in, onStart asks the server for the task and sign-in hint
 * badges and for fresh user info, with results coming back through the handler. onResume then
 * redraws the login state and balance from the cache. Clicks route to sub-activities, and most of
 * them check login state first.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.RefreshListener;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.tencent.stat.StatService;

/**
 * 
 * 我的页面Activity
 */
public class MineActivity extends Activity implements View.OnClickListener, RefreshListener {
	/**
	 * Set in onCreate before anything else so loadHints can pass it to the network checker.
	 */
	private Context context;
	private final String tag = "MineActivity";
	private LinearLayout loggedInLayout;
	private RelativeLayout levelLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout taskLayout;
	private RelativeLayout signInLayout;
	private LinearLayout loggedOutLayout;

	ImageView avatar;
	private TextView nicknameText;

	private ImageView bindPhoneIcon;

	private TextView levelText;
	private TextView balanceText;
	private TextView loginText;
	private ImageView vipIcon;

	private TextView monthlyPrivilegeText;
	private TextView rechargeRecordText;

	private TextView rechargeText;
	private TextView accountText;
	private TextView purchasesText;
	private TextView eventsText;

	private TextView phoneText;
	// 更换绑定手机号
	private TextView changePhoneText;

	private TextView vipText;

	// 积分任务完成标识
	boolean pointTaskState = false;
	// 签到标识
	public static boolean pointSignIn = false;

	// 消息处理
	@SuppressLint("HandlerLeak")
	Handler handler = new MineHandler(this);
	// 充值广播
	private BroadcastReceiver buyReceiver = new MineSignReceiver(this);

	/**
	 * Static, so code outside this class can toggle the level and VIP reminder badges. They are
	 * reassigned on each initViews, so they point at the views of the most recently created
	 * instance.
	 */
	public static ImageView levelBadge;
	public static ImageView vipBadge;

	// 登录状态判断跳转
	private void startActivityIfLoggedIn(Class activity) {
		// Does nothing when logged out; unlike the avatar and account entries, this helper does
		// not redirect to the login screen.
		if (ListenTools.isLoggedIn())
			startActivity(new Intent(this, activity));
	}

	/**
	 * Must run after setContentView, since every findViewById here returns null without the
	 * inflated layout.
	 */
	private void initViews() {
		avatar = (ImageView) findViewById(R.id.alivc_common_title_account);
		avatar.setOnClickListener(this);
		loginText = (TextView) findViewById(R.id.alivc_common_title_login);
		loginText.setOnClickListener(this);
		loggedOutLayout = (LinearLayout) findViewById(R.id.main_loggedout);
		levelLayout = (RelativeLayout) findViewById(R.id.main_level_point);
		vipIcon = (ImageView) findViewById(R.id.main_vip_icon);
		bindPhoneIcon = (ImageView) findViewById(R.id.mine_bind_iphone);
		changePhoneText = (TextView) findViewById(R.id.main_change_phone_text);

		levelText = (TextView) findViewById(R.id.main_level_text);
		vipText = (TextView) findViewById(R.id.main_vip_text);
		nicknameText = (TextView) findViewById(R.id.main_username_text);
		balanceText = (TextView) findViewById(R.id.main_balance_text);
		phoneText = (TextView) findViewById(R.id.phone_num_text);

		levelText.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		vipText.setOnClickListener(this);

		monthlyPrivilegeText = (TextView) findViewById(R.id.main_monthlyprivilege_text);
		rechargeRecordText = (TextView) findViewById(R.id.main_rechargerecord_text);

		rechargeText = (TextView) findViewById(R.id.main_recharge_text);
		monthlyPrivilegeText.setOnClickListener(this);
		rechargeRecordText.setOnClickListener(this);
		rechargeText.setOnClickListener(this);

		accountText = (TextView) findViewById(R.id.main_account_text);
		accountText.setOnClickListener(this);
		purchasesText = (TextView) findViewById(R.id.main_purchases_text);
		purchasesText.setOnClickListener(this);
		eventsText = (TextView) findViewById(R.id.main_events_text);
		eventsText.setOnClickListener(this);
		taskLayout = (RelativeLayout) findViewById(R.id.main_task_layout);
		taskLayout.setOnClickListener(this);
		signInLayout = (RelativeLayout) findViewById(R.id.main_signIn_layout);
		signInLayout.setOnClickListener(this);
		phoneLayout = (RelativeLayout) findViewById(R.id.main_phone_layout);
		// 绑定手机入口默认隐藏
		phoneLayout.setVisibility(View.GONE);
		// Assigned to the static badge fields rather than instance fields.
		levelBadge = (ImageView) findViewById(R.id.main_level_remind);
		vipBadge = (ImageView) findViewById(R.id.main_vip_remind);

		loggedInLayout = (LinearLayout) findViewById(R.id.main_loggedin);
		phoneLayout.setOnClickListener(this);
		changePhoneText.setOnClickListener(this);

	}

	/**
	 * Hides the VIP icon whenever getVip() returns "0", whether or not the user is logged in; any
	 * other value shows it. getVip() must not return null, since equals is called on it directly.
	 */
	private void updateVipIcon() {
		if (ListenTools.getVip().equals("0") && ListenTools.isLoggedIn()) {
			vipIcon.setVisibility(View.GONE);
		} else if (ListenTools.getVip().equals("0")
				&& !ListenTools.isLoggedIn()) {
			vipIcon.setVisibility(View.GONE);
		} else {
			vipIcon.setVisibility(View.VISIBLE);
		}
		Logger.logWarn("MineActivity", "changeVip-->" + ListenTools.getVip());
	}

	// 更新余额
	final void updateBalance() {
		// Builds the balance text, adding a second line only when the coupon balance is positive.
		// For example, 20 coins and 5 coupons give "听币余额：  20 听币", four spaces, then "\r\n听券余额：  5
		// 听券". With 0 coupons only the first line appears.
		nicknameText.setText(ListenTools.getUsername());
		StringBuffer sb = new StringBuffer();
		sb.append("听币余额：  " + ListenTools.getVirtualMoney() + " 听币");
		int coPoint = ListenTools.getCoPoint();
		if (coPoint > 0) {
			sb.append("    ");
			sb.append("\r\n听券余额：  " + coPoint + " 听券");
		}
		balanceText.setText(sb.toString());
	}

	/**
	 * Chooses between the two display states on each resume, so logging in or out elsewhere shows
	 * up when the user returns.
	 */
	final void refreshLoginState() {
		if (ListenTools.isLoggedIn()) {
			showLoggedInState();
		} else {
			showLoggedOutState();
		}
	}

	/**
	 * Display for logged in state.
	 */
	@SuppressLint("ResourceAsColor")
	private void showLoggedInState() {
		// Both the logged-out and logged-in containers are made visible here. The login button is
		// emptied and hidden, and the phone entry, which initViews hides, is shown.
		loggedOutLayout.setVisibility(View.VISIBLE);
		loggedInLayout.setVisibility(View.VISIBLE);
		phoneLayout.setVisibility(View.VISIBLE);
		loginText.setText("");
		ListenTools.loadUserIcon(avatar);
		updateVipIcon();
		levelText.setText("LV" + ListenTools.getExperienceLevel());
		vipText.setText("VIP" + ListenTools.getVipLevel());
		updatePhoneText();
		loginText.setVisibility(View.GONE);
	}



	/**
	 * Masks the bound number to its first three and last four digits, so 13812345678 becomes "138"
	 * + "****" + "5678". A value of -1 means no phone is bound; it shows the bind prompt and icon
	 * and hides the change link.
	 */
	private void updatePhoneText() {
		long mobile = ListenTools.getMobile();
		if (mobile != -1) {
			String numString = mobile + "";
			String tmp = numString.substring(0, 3);
			String tmpNum = numString.substring(numString.length() - 4);
			phoneText.setText("手机号    " + tmp + "****" + tmpNum);
			bindPhoneIcon.setVisibility(View.GONE);
			changePhoneText.setVisibility(View.VISIBLE);
		} else {
			phoneText.setText("绑定手机");
			bindPhoneIcon.setVisibility(View.VISIBLE);
			changePhoneText.setVisibility(View.GONE);
		}

	}

	// 注册充值广播
	private void registerBuyReceiver() {
		// Both actions are delivered to buyReceiver. Registration happens once in onCreate and
		// must stay paired with the unregister call in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.action.buydialog.Receive");
		intentFilter.addAction("com.android.action.retroactive.Receive");
		registerReceiver(buyReceiver, intentFilter);
	}

	// 发送更新广播
	final void sendUpdateBroadcast() {
		// Broadcasts the current task-completed flag and the static sign-in flag as extras under
		// the action "NEW_UPDATE".
		Intent intent = new Intent();
		intent.setAction("NEW_UPDATE");
		intent.putExtra("PointTaskState", pointTaskState);
		intent.putExtra("PointSignIn", pointSignIn);
		sendBroadcast(intent);
	}

	// 新用户任务红标
	public void loadHints(){
		// Sends two independent async requests, one for the task hint and one for the sign-in
		// calendar hint, each with a listener that holds this activity. When offline, each block
		// posts message 45314, so the handler receives it twice.
		if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
			WelmezaProvider.getInstance().getAnyInfo_async("taskhint",
					null, new TaskHintListener(this));
		} else {
			this.handler.sendEmptyMessage(45314);
		}
		// 签到红标
		if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
			WelmezaProvider.getInstance().getAnyInfo_async(
					"getSignCalendarHint", null,
					new SignCalendarHintListener(this));
		} else {
			this.handler.sendEmptyMessage(45314);
		}
	}

	/**
	 * Hides both account containers and the phone entry, and restores the "登录" button with its
	 * background.
	 */
	public void showLoggedOutState() {
		phoneLayout.setVisibility(View.GONE);
		loggedInLayout.setVisibility(View.GONE);
		loggedOutLayout.setVisibility(View.GONE);
		loginText.setVisibility(View.VISIBLE);
		loginText.setText("登录");
		ListenTools.loadUserIcon(avatar);
		loginText.setBackgroundResource(R.drawable.mine_btn_bg);
		updateVipIcon();
	}
	/**
	 * Forwards the refresh callback to the handler as message 9, so the redraw happens on the
	 * handler's thread.
	 */
	@Override
	public void onRefresh() {
		this.handler.sendEmptyMessage(9);
	}

	/**
	 * Only request code 62, the login started from the login button, is acted on. User info is
	 * re-fetched only when the result code is 1298.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 登录返回后刷新用户信息
		case 62:
			if (resultCode == 1298) {
				ListenTools.refreshUserInfo(handler, null);
			}
		}
	}

	/**
	 * The avatar and account entries send logged-out users to the login screen. The level,
	 * recharge and phone entries silently do nothing when logged out. The VIP text, events, task
	 * and sign-in entries open without any login check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alivc_common_title_account:
			if (!ListenTools.isLoggedIn()) {
				startActivity(new Intent(this, MineLoginActivity.class));
			} else {
				startActivity(new Intent(this, MyInformationActivity.class));
			}
			break;
		case R.id.main_level_text:
		case R.id.main_level_point:
			startActivityIfLoggedIn(MyLevelAct.class);
			Analytics.getInstance().event(this, "my_lv_btn");
			StatService.trackCustomEvent(this, "my_lv_btn");
			break;
		case R.id.main_vip_text:
			Intent intent = new Intent(this, MyLevelAct.class);
			intent.putExtra("mylevelflag", true);
			startActivity(intent);
			break;
		// Started for result with code 62, which onActivityResult matches to refresh user info
		// after a successful login.
		case R.id.alivc_common_title_login:
			if (!ListenTools.isLoggedIn()) {
				Intent loginIntent = new Intent(this, MineLoginActivity.class);
				startActivityForResult(loginIntent, 62);
			}
			break;
		case R.id.main_account_text:
			Analytics.getInstance().event(this, "my_myaccount");
			StatService.trackCustomEvent(this, "my_myaccount");
			if (ListenTools.isLoggedIn()) {
				Intent i = new Intent(this, MineAccountActivity.class);
				startActivity(i);
			} else {
				startActivity(new Intent(this, MineLoginActivity.class));
			}
			break;
		case R.id.main_purchases_text:
			Analytics.getInstance().event(this, "my_mypurchases");
			StatService.trackCustomEvent(this, "my_mypurchases");
			if (ListenTools.isLoggedIn()) {
				if (NetworkChecker.getInstance().isNetworkAvailable(this)) {
					Intent intentBuyRecord = new Intent(this,
							MineBuyActivity.class);
					startActivity(intentBuyRecord);
				} else {
					Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			} else {
				startActivity(new Intent(this, MineLoginActivity.class));
			}
			break;
		case R.id.main_events_text:
			Analytics.getInstance().event(this, "my_events");
			StatService.trackCustomEvent(this, "my_events");
			Intent intent2 = new Intent(this, MineActActivity.class);
			startActivity(intent2);
			break;
		case R.id.main_monthlyprivilege_text:
			startActivityIfLoggedIn(MonthlyPrivilegeActivity.class);
			break;
		case R.id.main_rechargerecord_text:
			startActivityIfLoggedIn(RechargeRecordActivity.class);
			break;
		case R.id.main_recharge_text:
			startActivityIfLoggedIn(RechargeActivity.class);
			break;
		// Only reacts while no phone is bound (mobile == -1); once a number is bound, changing it
		// goes through the separate change link.
		case R.id.main_phone_layout:
			// 未绑定手机状态可对其进行操作
			if (ListenTools.getMobile() == -1) {
				startActivityIfLoggedIn(BindPhoneNumActivity.class);
				StatService.trackCustomEvent(this, "my_phonenum");
			}
			break;
		case R.id.main_change_phone_text:
			// 更换手机可进行操作
			startActivityIfLoggedIn(BindPhoneNumActivity.class);
			StatService.trackCustomEvent(this, "my_phonenum_change");
			break;
		case R.id.main_task_layout:
			Analytics.getInstance().event(this, "my_task");
			StatService.trackCustomEvent(this, "my_task");
			Intent intent5 = new Intent(this, MineTaskActivity.class);
			startActivity(intent5);

			break;
		case R.id.main_signIn_layout:
			Analytics.getInstance().event(this, "my_registration");
			StatService.trackCustomEvent(this, "my_registration");

			Intent intent6 = new Intent(MineActivity.this,
					MineSignInActivity.class);
			// Request code 2 is not handled in onActivityResult, so the sign-in screen's result
			// does not trigger a refresh here.
			startActivityForResult(intent6, 2);

			break;
		default:
			break;

		}

	}

	// 初始化窗口
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, and the receiver is registered
		// before the views are bound.
		context = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口布局
		setContentView(R.layout.aliyun_mobile_eTraining_activity_main);

		registerBuyReceiver();
		initViews();
		
	}

	// 不处理按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so Activity's default key handling is skipped and
		// each key is reported as unhandled.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this,
				MineActivity.class.getName());
		StatService.onPause(this);
	}

	/**
	 * Runs after onStart, so it draws from the cached state while the user-info refresh started in
	 * onStart is still in flight.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshLoginState();
		updateBalance();
		Analytics.getInstance().pageStartAndResume(this,
				MineActivity.class.getName());
		StatService.onResume(this);
	}
	/**
	 * Hints and user info are only fetched for a logged-in user. Fetching in onStart repeats the
	 * request each time the screen becomes visible again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (ListenTools.isLoggedIn()) {
			loadHints();
			ListenTools.refreshUserInfo(this.handler, null);
		}
	}

	/**
	 * Unregisters the receiver registered in onCreate. Calling this without a matching
	 * registration would throw.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(buyReceiver);
	}

}

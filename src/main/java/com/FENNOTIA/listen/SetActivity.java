/*
 * Settings screen. The switches reflect ListenTools preferences, and a menu list leads to
 * feedback, the guide, app recommendations, about and an update check. A chooser picks phone
 * memory or SD card as the storage path, a sleep timer is started and stopped through TimeService
 * intents, and the cache size is shown. onCreate builds the views and then attaches the listeners.
 * onResume re-syncs the storage radios to AppConstants.sessionToken, recomputes both storages'
 * sizes in GB, and refreshes the timer state and the cache size.
 */
package com.FENNOTIA.listen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.adapter.ChoiceAdapter;
import com.FENNOTIA.listen.adapter.SettingsMenuAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.CacheSizeCalculator;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.util.SdCardInfo;
import com.FENNOTIA.listen.util.StorageManager2;
import com.FENNOTIA.listen.util.StorageScanner;
import com.FENNOTIA.listen.util.Utility;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.service.TimeService;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.OptionDialog2;
import com.FENNOTIA.listen.view.SwitchButton;
import com.tencent.stat.StatService;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Set;
import java.util.TimeZone;

public class SetActivity extends Activity implements OnClickListener {

	private SwitchButton popTipSwitch;
	SwitchButton offlineSwitch;
	SwitchButton pauseSwitch;
	SwitchButton timerSwitch;
	Context context;
	String[] timerOptions;
	ChoiceAdapter timerAdapter;
	/**
	 * Static, so it is shared by every instance and replaced each time initViews runs.
	 */
	public static OptionDialog2 timerDialog;
	long lastTick = 0;
	/**
	 * initViews and onResume send it message 1 while TimeService.countdownSeconds is positive.
	 */
	Handler handler = new SetHandler(this);
	TextView timerText;
	/**
	 * The pattern switches between mm:ss for up to 3600 remaining seconds and HH:mm:ss above that.
	 * initViews sets its zone to GMT so no local offset is added.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat();
	private RelativeLayout phoneMemoryInfo;
	private RelativeLayout sdCardInfo;
	private RadioButton phoneMemoryRadio;
	private RadioButton sdCardRadio;
	private TextView phoneMemoryLabel;
	private TextView sdCardLabel;
	private RelativeLayout cacheItem;
	TextView cacheSizeText;
	/**
	 * Two-decimal format for the GB figures; it is created in onCreate before initViews runs.
	 */
	private DecimalFormat sizeFormat;
	/**
	 * Filled by refreshStorageOptions from the external-storage entry. It stays null when that
	 * entry is absent, which hides the storage chooser.
	 */
	private SdCardInfo sdCardOption;
	/**
	 * Same as sdCardOption, but for the internal-storage entry.
	 */
	private SdCardInfo phoneStorageOption;
	private ListView settingsList;
	private LoadingDialog updateDialog;

	/**
	 * Applies the saved states to the controls and builds the timer dialog. Storage options are
	 * resolved near the end so the chooser's visibility can depend on them.
	 */
	private void initViews() {
		settingsList = (ListView) findViewById(R.id.set_list_view);
		offlineSwitch = (SwitchButton) findViewById(R.id.set_net_switch_switch);
		offlineSwitch.setChecked(ListenTools.isSwitchOn()); // 设置网络切换开关
		settingsList.setAdapter(new SettingsMenuAdapter(this));
		ListenTools.fitListViewHeight(settingsList);

		phoneMemoryInfo = (RelativeLayout) findViewById(R.id.set_phone_memory_info);
		sdCardInfo = (RelativeLayout) findViewById(R.id.set_sdcard_info);
		
		phoneMemoryRadio = (RadioButton) findViewById(R.id.set_phone_memory_radio);
		sdCardRadio = (RadioButton) findViewById(R.id.set_sdcard_radio);
		
		View storageSelectView = findViewById(R.id.set_storage_select_layout);
		
		phoneMemoryLabel = (TextView) findViewById(R.id.set_phone_memory_label);
		sdCardLabel = (TextView) findViewById(R.id.set_sdcard_label);
		
		phoneMemoryRadio.setOnClickListener(this);
		sdCardRadio.setOnClickListener(this);
		this.pauseSwitch = (SwitchButton) findViewById(R.id.set_pause_switch);
		this.pauseSwitch.setChecked(ListenTools.isHeadsetSwitch());
		timerText = (TextView) findViewById(R.id.set_timer_remain);
		popTipSwitch = (SwitchButton) findViewById(R.id.set_pop_tip_dialog_switch);
		// A missing "popTipDialog" preference reads as off.
		popTipSwitch.setChecked(ListenTools.prefs.getBoolean("popTipDialog", false));
		timerSwitch = (SwitchButton) findViewById(R.id.set_timer_switch);
		// The countdown is held in TimeService. Reopening this screen while it runs shows the
		// switch as on and starts the handler messages.
		if(TimeService.countdownSeconds > 0) {
			timerSwitch.setChecked(true);
			if (TimeService.countdownSeconds <= 3600) {
				timeFormat.applyPattern("mm:ss");
			} else {
				timeFormat.applyPattern("HH:mm:ss");
			}
			handler.sendEmptyMessage(1);
		} else {
			timerSwitch.setChecked(false);
		}
		timerSwitch.setOnChangeListener(new TimeOffSwitchListener(this));
		timerOptions = getResources().getStringArray(R.array.timer_items);
		timerDialog = new OptionDialog2(this, R.layout.dialog_option);
		timerAdapter = new ChoiceAdapter(this, timerOptions);
		// One dialog holds the timer choices. The two setButtons calls bind the cancel and confirm
		// button ids to their own listeners.
		timerDialog.setList("定时关闭", R.id.ic_listen_timer_dialog_icon, timerAdapter,
				new TimeOffItemClickListener(this), R.id.listen_shap_dialog_line);
		timerDialog.setButtons(null, 0, new TimeOffCancelListener(this), R.id.timer_button_cancel, null, 0);
		timerDialog.setButtons(null, 0, new TimeOffCheckListener(this), R.id.timer_button_sure, null, 0);

		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
		
		// Must run after the radio and label lookups above, because a storage whose mount point
		// matches AppConstants.sessionToken is selected during the scan, and selecting it also
		// logs an analytics event.
		refreshStorageOptions();
		
		// The chooser needs both storages; INVISIBLE keeps its space in the layout.
		if (sdCardOption == null || phoneStorageOption == null) {
			storageSelectView.setVisibility(View.INVISIBLE);
		} else {
			storageSelectView.setVisibility(View.VISIBLE);
		}
		
		cacheItem = (RelativeLayout) findViewById(R.id.set_cache);
		cacheSizeText = (TextView) findViewById(R.id.set_cache_cachesize);
		
	}

	/*
	 *************************************1用户反馈;************************************
	 *2启动向导;*****************************************************************
	 *3应用推荐;************************************************************
	 *4关于我们;*************************************************
	 *5版本检测更新******************************
	 * **/
	void handleItemClick(int position) {
		// Handles positions 0 to 4 of the full menu; any other position does nothing. Each item
		// logs the same event name to both analytics services before acting.
		switch (position) {
		/*
		 * 用户反馈
		 * */
		case 0:
			Analytics.getInstance().event(this, "settings_Feedback");
			StatService.trackCustomEvent(this, "settings_Feedback");
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		/*
		 * 
		 * 新手入门
		 */
		case 1:
			Analytics.getInstance().event(this, "settings_newbiehelp");
			StatService.trackCustomEvent(this, "settings_newbiehelp");
			GuideView.getInstance().showWithMode(1);
			break;
		/*
		 * 应用推荐
		 */
		case 2:
			Analytics.getInstance().event(this, "settings_apprecommended");
			StatService.trackCustomEvent(this, "settings_apprecommended");
			startActivity(new Intent(this, RecommendAppActivity.class));
			break;
		/*
		 * 关于我们
		 */
		case 3:
			Analytics.getInstance().event(this, "settings_about");
			StatService.trackCustomEvent(this, "settings_about");
			startActivity(new Intent(this, AboutActivity.class));
			break;
		/*
		 * 更新版本
		 */
		case 4:
			// The loading dialog is created before checkUpdate, so updateDialog is non-null when
			// passed in. With no network only a toast appears.
			if (NetworkChecker.getInstance().isAvailable(context)) {
				showUpdateDialog();
				Analytics.getInstance().eventWithParams(
						this, "settings_update", "versions", "channel",
						NetConst.version_name, NetConst.channelID);
				StatService.trackCustomEvent(this, "settings_update", "versions", "channel",
						NetConst.version_name, NetConst.channelID);
				ListenTools.checkUpdate(this, null, updateDialog, 0);
			} else {
				Toast.makeText(context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/*
	 * 不含应用推荐的菜单：1用户反馈;2启动向导;3关于我们;4版本检测更新
	 */
	final void handleItemClickWithoutRecommend(int position) {
		// Same actions as handleItemClick, for the menu without app recommendations, so positions
		// after 1 shift down by one: 2 is about and 3 is the update check.
		switch (position) {
		case 0:
			Analytics.getInstance().event(this, "settings_Feedback");
			StatService.trackCustomEvent(this, "settings_Feedback");
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case 1:
			Analytics.getInstance().event(this, "settings_newbiehelp");
			StatService.trackCustomEvent(this, "settings_newbiehelp");
			GuideView.getInstance().showWithMode(1);
			break;
		case 2:
			Analytics.getInstance().event(this, "settings_about");
			StatService.trackCustomEvent(this, "settings_about");
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case 3:
			if (NetworkChecker.getInstance().isAvailable(context)) {
				showUpdateDialog();
				Analytics.getInstance().eventWithParams(
						this, "settings_update", "versions", "channel",
						NetConst.version_name, NetConst.channelID);
				StatService.trackCustomEvent(this, "settings_update", "versions", "channel",
						NetConst.version_name, NetConst.channelID);
				ListenTools.checkUpdate(this, null, updateDialog, 0);
			} else {
				Toast.makeText(context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 启动timer
	 * 
	 * @param time
	 */


	void startTimer(long time) {
		// TimeService receives the "start_time" action with the long value under "time"; the
		// countdown runs there, not in this activity.
		Intent i = new Intent(SetActivity.this, TimeService.class);
		i.setAction("start_time");
		i.putExtra("time", time);
		startService(i);

	}

	/**
	 * showcachesize
	 */
	private void showCacheSize() {
		// Integer division floors bytes to whole MB. For example, 5,500,000 bytes gives 5371 KB,
		// then 5 MB.
		long size = CacheSizeCalculator.getCacheSize(context);
		size = size / 1024 / 1024;
		String cacheSize = getResources().getString(R.string.set_used_cache, ""+size);
		cacheSizeText.setText(cacheSize);
	}

	/**
	 * Walks every key in the SD-card map. Only the internal and external keys are kept and other
	 * keys are ignored; each key is expected to return an info object. A mounted entry whose mount
	 * point equals AppConstants.sessionToken gets its radio checked.
	 */
	private void refreshStorageOptions() {
		Set<String> keys = StorageManager2.getInstance().getSdCardMap().keySet();
		
		for (String sdCardKey : keys) {
			SdCardInfo info = StorageManager2.getInstance().getSdCardInfo(sdCardKey);
			if (info.isMounted() && info.getMountPoint().equals(AppConstants.sessionToken)) {
				if (sdCardKey.equals(StorageScanner.internalStorageKey)) {
					selectPhoneMemory();
				} else if (sdCardKey.equals(StorageScanner.externalStorageKey)) {
					selectSdCard();
				}
			}
			if (sdCardKey.equals(StorageScanner.internalStorageKey)) {
				phoneStorageOption = info;
			} else if (sdCardKey.equals(StorageScanner.externalStorageKey)) {
				sdCardOption = info;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// sizeFormat and context are set before initViews. Listeners are bound after it, so the
		// saved states of the offline, pause and pop-tip switches are applied before their change
		// listeners are attached.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		sizeFormat = new DecimalFormat("0.00");
		context = this;
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		settingsList.setOnItemClickListener(new SettingsItemClickListener(this));
		offlineSwitch.setOnChangeListener(new ProtectionSwitchListener(this));
		pauseSwitch.setOnChangeListener(new HeadphonePauseSwitchListener(this));
		
		popTipSwitch.setOnChangeListener(new EmptySwitchListener(this));
		cacheItem.setOnClickListener(new ClearCacheListener(this));
	}

	/**
	 * Checks the phone radio with the darker text color and greys out the SD one. It points
	 * ListenTools at the phone storage only if that storage is known and mounted.
	 */
	private void selectPhoneMemory() {
		Analytics.getInstance().event(this, "settings_phonememory");
		StatService.trackCustomEvent(this, "settings_phonememory");
		phoneMemoryRadio.setChecked(true);
		phoneMemoryRadio.setTextColor(0xFF5C5C5C);
		sdCardRadio.setChecked(false);
		sdCardRadio.setTextColor(0xFF808080);
		
		phoneMemoryLabel.setTextColor(getResources().getColor(R.color.set_item_menu));
		sdCardLabel.setTextColor(getResources().getColor(R.color.set_item_sub1));
		if (phoneStorageOption != null && phoneStorageOption.isMounted()) {
			ListenTools.setSdPath(phoneStorageOption.getMountPoint());
		}
	}

	/**
	 * Mirror of selectPhoneMemory for the SD card.
	 */
	private void selectSdCard() {
		phoneMemoryRadio.setChecked(false);
		phoneMemoryRadio.setTextColor(0xFF808080);
		sdCardRadio.setChecked(true);
		sdCardRadio.setTextColor(0xFF5C5C5C);
		Analytics.getInstance().event(this, "settings_sdcard");
		StatService.trackCustomEvent(this, "settings_sdcard");
		sdCardLabel.setTextColor(getResources().getColor(R.color.set_item_menu));
		phoneMemoryLabel.setTextColor(getResources().getColor(R.color.set_item_sub1));
		if (sdCardOption != null && sdCardOption.isMounted()) {
			ListenTools.setSdPath(sdCardOption.getMountPoint());
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.set_phone_memory_radio:
				selectPhoneMemory();
				break;
			case R.id.set_sdcard_radio:
				selectSdCard();
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, SetActivity.class.getName());
		StatService.onPause(this);
	}

	/**
	 * 显示检查更新的加载框
	 */

	private void showUpdateDialog() {
		updateDialog = LoadingDialog.showLoading(this);
		updateDialog.setCancelable(true);
	}

	/**
	 * 停止定时
	 */
	final void stopTimer() {
		// Sends the "stop_time" action; like startTimer it goes through startService.
		Intent i = new Intent(SetActivity.this, TimeService.class);
		i.setAction("stop_time");
		startService(i);
	}

	/**
	 * @param time
	 * @return timer中的数字乘以60
	 */
	protected int parseMinutes(String time) {
		// Keeps only the digits, reads them as minutes and returns seconds, so "15 min" gives 15
		// and then 900. A string with no digits makes parseInt throw NumberFormatException, as
		// does a digit run too large for an int.
		String tim = "";
		for (int i = 0; i < time.length(); i++) {
			char c = time.charAt(i);
			String str = "";
			str += c;
			if (str.matches("[0-9]")) {
				tim += c;
			}
		}
		int timer = Integer.parseInt(tim) * 60;
		return timer;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the guide overlay if it is showing and consumes the key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (GuideView.getInstance().isShowing()) {
				GuideView.getInstance().hide();
				return true;
			}
			break;
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, SetActivity.class.getName());
		StatService.onResume(this);
		// Everything below sits in one try. Any exception ends the refresh with no message and
		// skips the remaining steps, including the timer and cache updates.
		try {
			// The radios are re-synced to AppConstants.sessionToken each time the screen resumes.
			if(this.phoneStorageOption != null && AppConstants.sessionToken.equals(this.phoneStorageOption.getMountPoint())) {
				this.phoneMemoryRadio.setChecked(true);
				this.phoneMemoryRadio.setTextColor(0xFF5C5C5C);
				this.sdCardRadio.setChecked(false);
				this.sdCardRadio.setTextColor(0xFF808080);
				this.sdCardLabel.setTextColor(getResources().getColor(R.color.set_item_sub1));
				this.phoneMemoryLabel.setTextColor(getResources().getColor(R.color.set_item_menu));
			} else if(this.sdCardOption != null && AppConstants.sessionToken.equals(this.sdCardOption.getMountPoint())) {
				this.phoneMemoryRadio.setChecked(false);
				this.phoneMemoryRadio.setTextColor(0xFF808080);
				this.sdCardRadio.setChecked(true);
				this.sdCardRadio.setTextColor(0xFF5C5C5C);
				this.sdCardLabel.setTextColor(getResources().getColor(R.color.set_item_menu));
				this.phoneMemoryLabel.setTextColor(getResources().getColor(R.color.set_item_sub1));
			}
			// A missing entry, or a mount point that does not exist on disk, counts as zero size.
			SdCardInfo sdCardInfo = StorageManager2.getInstance().getSdCardInfo(StorageScanner.internalStorageKey);
			long phoneMemoryTotalSize = 0;
			long phoneMemoryAvailableSize = 0;
			if (sdCardInfo != null) {
				File file = new File(sdCardInfo.getMountPoint());
				if (!file.exists()) {
					phoneMemoryTotalSize = 0;
					phoneMemoryAvailableSize = 0;
				} else {
					phoneMemoryTotalSize = Utility.getTotalSize(sdCardInfo.getMountPoint());
					phoneMemoryAvailableSize = Utility.getAvailableSize(sdCardInfo.getMountPoint());
				}
			}
			// Converts bytes to GB by dividing by 1024 three times, so 17,179,869,184 bytes shows
			// as 16.00.
			double phone_total_Size = (double) phoneMemoryTotalSize / 1024 / 1024 / 1024;
			double phone_available_Size = (double) phoneMemoryAvailableSize / 1024 / 1024 / 1024;
			String phoneTotalSize = sizeFormat.format(phone_total_Size);
			String phoneAvailableSize = sizeFormat.format(phone_available_Size);
			sdCardInfo = StorageManager2.getInstance().getSdCardInfo(StorageScanner.externalStorageKey);
			long sdCardTotalSize = 0;
			long sdCardAvailableSize = 0;
			if (sdCardInfo != null) {
				File file = new File(sdCardInfo.getMountPoint());
				if (!file.exists()) {
					sdCardTotalSize = 0;
					sdCardAvailableSize = 0;
				} else {
					
					sdCardTotalSize = Utility.getTotalSize(sdCardInfo.getMountPoint());
					sdCardAvailableSize = Utility.getAvailableSize(sdCardInfo.getMountPoint());
				}
			}
			// An SD card that reports exactly the same total and free space as phone memory is
			// taken to be the same storage. Its sizes are zeroed and its entry is marked
			// unmounted, so its radio is disabled and hidden below. Two missing storages also
			// match here, with all zeros.
			if (phoneMemoryTotalSize == sdCardTotalSize && phoneMemoryAvailableSize == sdCardAvailableSize) {
				sdCardTotalSize = 0;
				sdCardAvailableSize = 0;
				if (sdCardInfo != null) {
					sdCardInfo.setMounted(false);
				}
			}
			double sdcard_total_size = (double) sdCardTotalSize / 1024 / 1024 / 1024;
			double sdcard_available_size = (double) sdCardAvailableSize / 1024 / 1024 / 1024;
			String sdTotalSize = sizeFormat.format(sdcard_total_size);
			String sdAvailableSize = sizeFormat.format(sdcard_available_size);
			
			// A zero total disables the radio and hides its info row.
			if (phoneMemoryTotalSize == 0) {
				phoneMemoryRadio.setEnabled(false);
				phoneMemoryInfo.setVisibility(View.GONE);
			} else {
				phoneMemoryRadio.setEnabled(true);
				phoneMemoryInfo.setVisibility(View.VISIBLE);
			}
			if (sdCardTotalSize == 0) {
				sdCardRadio.setEnabled(false);
				// this. is needed because the local sdCardInfo above shadows the layout field of
				// the same name.
				this.sdCardInfo.setVisibility(View.GONE);
			} else {
				sdCardRadio.setEnabled(true);
				this.sdCardInfo.setVisibility(View.VISIBLE);
			}
			// Labels show total and free space in GB with two decimals.
			phoneMemoryRadio.setText("总量" + phoneTotalSize + "GB/剩余" + phoneAvailableSize + "GB");
			sdCardRadio.setText("总量" + sdTotalSize + "GB/剩余" + sdAvailableSize + "GB");
			// Same timer check as in initViews, since the countdown may have ended or started
			// while the screen was away.
			if(TimeService.countdownSeconds > 0) {
				timerSwitch.setChecked(true);
				if (TimeService.countdownSeconds <= 3600) {
					timeFormat.applyPattern("mm:ss");
				} else {
					timeFormat.applyPattern("HH:mm:ss");
				}
				handler.sendEmptyMessage(1);
			} else {
				timerSwitch.setChecked(false);
			}
			showCacheSize();
		} catch (Exception ex) {
		}
	}
}

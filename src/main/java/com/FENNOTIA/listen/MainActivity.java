/*
 * Hosts the app's main tab screen. onCreate starts the media service and push registration, builds
 * the TabHost tabs and the bottom radio group, registers broadcast receivers, and restores the
 * floating play button from the last saved book id. Several views and flags are static so other
 * classes can reach them, and each new instance overwrites them with its own. The play button's
 * cover, icon and spin all go through updatePlayState. Locally stored order records are replayed
 * to the server on background HttpPostTask threads whose results go to VipInfoCallback. Receivers
 * registered during onCreate are released in onDestroy.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.dao.AdManager;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.http.HttpPostTask;
import com.FENNOTIA.listen.local.LocalityMusicPlayerActivity;
import com.FENNOTIA.listen.local.music.MediaPlayControl;
import com.FENNOTIA.listen.local.music.service.PlaybackState;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.data.model.User;
import com.FENNOTIA.listen.media.hybrid.Hybrid;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.player.WelmezaMediaPlayer;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;
import com.FENNOTIA.listen.pay2.PayOrder;
import com.FENNOTIA.listen.request.RequestLauncher;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.util.StorageManager2;
import com.FENNOTIA.listen.util.Utility;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends ActivityGroup implements
		WebUiListener 
{

	/**
	 * Static and assigned in initViews, so it refers to the view of the most recently created
	 * MainActivity.
	 */
	public static TabHost tabHost;

	public static RadioGroup tabGroup;

	/**
	 * Same id for posting in showNotification and for cancelling in onResume and
	 * stopForegroundNotification, so each call replaces or removes the one notification.
	 */
	private final int notificationId = 275;

	/**
	 * Set only in buildNotification. Until then it is null, and showNotification, the cancels and
	 * the foreground stop all do nothing.
	 */
	private static NotificationManager notificationManager = null;

	private Intent notificationIntent = null;

	private PendingIntent pendingIntent = null;

	private Notification notification = null;

	/**
	 * Index of the radio button that onResume re-checks. It starts at 1, the second child of
	 * tabGroup.
	 */
	public static int currentTabIndex = 1;

	public static TextView titleTextView;

	public static TextView hintTextView;

	private PlayAlertBroadcast playAlertReceiver;

	private MainActivity$updateNew updateNewReceiver;

	private final int otherState = 2;

	private Animation rotateAnimation;

	/**
	 * Guards startRotation so repeated PLAY_PLAY updates don't restart the spin. stopRotation
	 * clears it.
	 */
	private boolean isRotating = false;

	/**
	 * In this class it is assigned only by restorePlayState, for a local file. Its book id of -1
	 * marks local playback for onPlayButtonClick and onResume.
	 */
	AudioChapter currentChapter;

	ActivityOptionDialog exitDialog;

	public static boolean needRefreshCollection;

	public static boolean needRefreshStore;

	public static List cachedList = new ArrayList();

	/** Whether the task hint (hintTextView) shows. */
	public static boolean isFirstLaunch;

	/** Whether the shelf update count (titleTextView) shows. */
	public static boolean isUpdateChecked;

	/** Retries of the VIP order sync after a failed request. */
	int defaultTab;

	static ImageView playButton;

	int state = 1;

	/**
	 * Serves as both tag and indicator text. initViews never adds index 2, so tab positions 0 to 3
	 * map to indexes 0, 1, 3 and 4 here.
	 */
	String[] tabTags = 
	{"bookshelf","bookstore", "mediaplay", "mine", "setting"};

	/**
	 * loadHints sends it message 45314 and updateWebUI sends it 38. Created on the main thread, so
	 * MainHandler runs on the main looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new MainHandler(
			this);

	/**
	 * Registered by registerActionReceiver from initViews and unregistered in onDestroy.
	 */
	private BroadcastReceiver actionReceiver = new PlaybackBroadcastReceiver(
			this);

	/**
	 * 查找声明了指定读写权限的 ContentProvider 的 authority
	 */
	private String getAuthorityFromPermission(Context context, String permission) 
	{
		// Checked first so the equals calls below have a non-null receiver; a provider's own
		// permissions may be null, which equals simply treats as no match.
		if (permission == null) 
		{
			return null;
		}

		// GET_PROVIDERS is required, or info.providers would be null for every package. The first
		// match in list order wins, testing read before write, and no match returns null.
		List<PackageInfo> packInfos = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);

		if (packInfos != null) 
		{
			for (PackageInfo info : packInfos) 
			{
				ProviderInfo[] providers = info.providers;

				if (providers != null) 
				{
					for (ProviderInfo provider : providers) 
					{
						if (permission.equals(provider.readPermission)) 
						{
							return provider.authority;
						}
						if (permission.equals(provider.writePermission)) 
						{
							return provider.authority;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Tries internal path + PICTURE_PATH_VALUE + id + ".png". If that file is missing, or there is
	 * no internal path, it falls back to the same name on external storage. Example: id 42 checks
	 * internal .../42.png, then external .../42.png.
	 */
	private String getPicturePath(String string) 
	{
		String filePath = null;
		
		String path = StorageManager2.getInstance()
				.getInternalPath();
		
		if (path != null) 
		{
			filePath = path + WelmezaDataConst.PICTURE_PATH_VALUE + string
					+ ".png";
			
			File file = new File(
					filePath);
			
			if (!file.exists()) 
			{
				filePath = getDefaultPicturePath(string);
			}
		} else 
		{
			filePath = getDefaultPicturePath(string);
		}
		
		return filePath;
	}

	/**
	 * Requires initViews to have run, because both views are static fields set there; it affects
	 * the views of the latest instance.
	 */
	public static void setControlsVisibility(int visibility) 
	{
		tabGroup.setVisibility(visibility);
		playButton.setVisibility(visibility);
	}

	/**
	 *更新播放状态
	 */
	void updatePlayState(PlayAction playState,String imgId) 
	{
		// Only logs a warning while initViews hasn't set playButton or no image id is given.
		if (playButton != null && null != imgId && imgId != "")
		{
			// First candidate is PICTURE_PATH + id + ".png"; for example, id 42 gives PICTURE_PATH
			// followed by 42.png.
			StringBuffer sb = new StringBuffer();
			sb.append(WelmezaDataConst.PICTURE_PATH).append(imgId)
					.append(".png");
			String filePath1 = sb.toString();
			File file2 = new File(
					filePath1);
			// Only when that file is absent and the id isn't "0" does it search internal and then
			// external storage through getPicturePath.
			if(!file2.exists()&&!imgId.equals("0")&&!imgId.equals("")){
				filePath1 = getPicturePath(imgId);
			}
			
			// The cover is drawn as a rounded drawable with radius 360; a second load is tried if
			// the first returns null.
			Drawable drawable = Utility.loadRoundedDrawable(this, filePath1, 360.0f);
			
			if (drawable == null) 
			{
				drawable = Utility.loadRoundedDrawable(this, "file://", 360.0f);
			}
			
			// PLAY_DEFAULT clears the cover and shows the default icon without touching the spin.
			// PLAY_PLAY shows the cover with the stop icon and starts spinning if not already.
			// PLAY_PAUSE shows the cover with the play icon and stops spinning.
			switch (playState) 
			{
				case PLAY_DEFAULT:
					playButton.setBackgroundResource(0);
					playButton.setImageResource(R.drawable.player_default);
					break;
				
				case PLAY_PLAY:
					playButton.setBackgroundDrawable(drawable);
					playButton.setImageResource(R.drawable.player_stop);
					
					if (!isRotating) 
					{
						startRotation();
					}
					break;
					
				case PLAY_PAUSE:
					playButton.setBackgroundDrawable(drawable);
					playButton.setImageResource(R.drawable.player_play);
					stopRotation();
					break;

				default:
					break;
			}
		} else 
		{
			Logger.logWarn("setPlayStateDrawable", "更改播放状态数据为空");
		}
	}

	private void requestInBackground(String string, Bundle bundle,
			long l, long l2, int i) 
	{
		// Each call starts its own thread that runs HttpPostTask for the named endpoint, with
		// VipInfoCallback given the order type i. So syncVipOrders starts one thread per stored
		// order.
		new Thread(
				new HttpPostTask(
						new VipInfoCallback(
								this, i),string, bundle)).start();
	}

	private String getDefaultPicturePath(String string)
	{
		String filePath = null;
		
		String path = StorageManager2.getInstance()
				.getExternalPath();
		
		if (path != null) 
		{
			filePath = path + WelmezaDataConst.PICTURE_PATH_VALUE + string
					+ ".png";
			File file = new File(
					filePath);
			// Returns the external path only when the file exists there; otherwise the fixed
			// fallback below.
			if (file.exists()) 
			{
				return filePath;
			}
		}
		
		return "";
	}

	private void checkShortcut() 
	{
		// The stored flag skips the launcher query entirely; createShortcut sets it, so the
		// install broadcast is sent at most once while the flag stays set.
		if (!ListenTools.isShortcutFlag())
		{
			if (!isShortcutCreated()) 
			{
				createShortcut();
			}
		}
	}

	private void registerReceivers() 
	{
		playAlertReceiver = new PlayAlertBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Mount and eject intents carry a file: URI, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("file");
		registerReceiver(playAlertReceiver, filter);

		// NEW_UPDATE carries no data, so it needs its own filter without a data scheme to match.
		updateNewReceiver = new MainActivity$updateNew(this);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("NEW_UPDATE");
		registerReceiver(updateNewReceiver, filter2);
	}

	private void initPush() 
	{
		XGPushConfig.enableDebug(this, false);
		// Registration and the push service start use the application context, not this activity.
		XGPushManager.registerPush(getApplicationContext());
		Context context = getApplicationContext();
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);

		// Maps pushed messages into push_custom_notification's views with the default notification
		// ringtone, vibration and lights, and cancel-on-tap. It is installed under builder id 2,
		// which push messages select by that id.
		XGCustomPushNotificationBuilder builder = new XGCustomPushNotificationBuilder();
		builder.setSound(RingtoneManager.getActualDefaultRingtoneUri(
				this.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION))
				.setDefaults(Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS)
				.setFlags(Notification.FLAG_AUTO_CANCEL);
		builder.setLayoutId(R.layout.push_custom_notification);
		builder.setLayoutTextId(R.id.content);
		builder.setLayoutTitleId(R.id.title);
		builder.setLayoutIconId(R.id.pushico);
		builder.setLayoutIconDrawableId(R.drawable.ico);
		builder.setNotificationLargeIcon(0);
		builder.setLayoutTimeId(R.id.time);
		XGPushManager.setPushNotificationBuilder(this,
				2, builder);
	}

	private void initViews() 
	{
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The plain setup() comes first. setup(LocalActivityManager) is what lets Intent-based tab
		// content start as embedded activities; without it, adding those tabs throws.
		tabHost.setup();

		// 绑定界面对象：
		tabHost.setup(getLocalActivityManager());
		
		// The guide view is added on top of the tab host, and onKeyDown checks whether it is
		// showing before handling back.
		tabHost.addView(GuideView.getInstance().createView(getApplicationContext(), this));

		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);

		playButton = (ImageView) findViewById(R.id.iv_fm_play);

		// Four tabs are added in the order shelf, store, mine, setting.
		tabHost.addTab(tabHost.newTabSpec(tabTags[0])
			.setIndicator(tabTags[0]).setContent(
					new Intent(MainActivity.this, BookShelfFragmentActivity.class)));
		
		tabHost.addTab(tabHost.newTabSpec(tabTags[1])
				.setIndicator(tabTags[1]).setContent(
						new Intent(this,BookCityActivity.class)));

		tabHost.addTab(tabHost.newTabSpec(tabTags[3])
				.setIndicator(tabTags[3]).setContent(
						new Intent(this, MineActivity.class)));

		tabHost.addTab(tabHost.newTabSpec(tabTags[4])
				.setIndicator(tabTags[4]).setContent(
						new Intent(this, SetActivity.class)));

		titleTextView = (TextView) findViewById(R.id.toolbar_title);
		hintTextView = (TextView) findViewById(R.id.toolbar_hint);

		// Listeners are bound last because bindListeners needs tabGroup, playButton and
		// titleTextView already found.
		registerActionReceiver();

		bindListeners();
	}

	private void checkDailyUpdate() 
	{
		long lastUpdateTime = ListenTools
				.getUpgradeTime();
		long currentTime = System.currentTimeMillis();
		// Checks once at least 0x5265c00 ms have passed since the stored time. The time is saved
		// before checking, so a failed check still waits a full interval. A clock moved backwards
		// makes the difference negative and skips the check.
		if ((currentTime - lastUpdateTime) >= 0x5265c00L) 
		{
			ListenTools
					.setUpgradeTime(System.currentTimeMillis());
			ListenTools.checkUpdate(
					this, null,
					null, 0);
		}
	}

	private void bindListeners() 
	{
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(
				this));
		playButton.setOnClickListener(new MainButtonClickListener(
				this));
		titleTextView.setOnClickListener(new BadgeDismissListener(
				this));
	}

	final void restorePlayState() 
	{
		// A saved id of -1 means a local file: it builds a chapter holding the saved local path
		// and shows paused. A positive id still found in the database shows paused. An id of 0, a
		// missing key, or an id no longer stored shows the default icon.
		long lastPlayedBookId = ListenTools.prefs
				.getLong("currentbookID", 0L);

		if (lastPlayedBookId == -1) 
		{
			currentChapter = new AudioChapter();
			currentChapter.setBookid(-1);
			currentChapter.setFilePath(ListenTools.prefs
					.getString("LocalityPath", ""));
			updatePlayState(PlayAction.PLAY_PAUSE, String.valueOf(lastPlayedBookId));
			
		}
		else if (lastPlayedBookId > 0
				&& ListenDataAccess.findIdByBookId(this,
						Long.valueOf(lastPlayedBookId)) > 0) 
		{
			updatePlayState(PlayAction.PLAY_PAUSE, String.valueOf(lastPlayedBookId));
		} else 
		{
			updatePlayState(PlayAction.PLAY_DEFAULT, String.valueOf(lastPlayedBookId));
		}
	}

	final void onPlayButtonClick() 
	{
		// Local playback (book id -1) opens the local player on the file's folder instead of
		// resuming here.
		if (currentChapter != null && currentChapter.getBookid() == -1) 
		{
			Bundle bundle = new Bundle();
			File temp = new File(currentChapter.getFilePath());
			bundle.putString(LocalityMusicPlayerActivity.keyPath,
					temp.getParent());
			Intent intent = new Intent(this,
					LocalityMusicPlayerActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (Welmeza.MediaPlayer != null && currentChapter != null) 
		{
			AudioBook book = ListenDataAccess.getBook(this,
					Long.valueOf(currentChapter.getBookid()));
		
			ListenTools.startMediaPlayer(this, book,
					currentChapter,
					false, 2l, 0, false, 0);
			updatePlayState(PlayAction.PLAY_PLAY, String.valueOf(currentChapter.getBookid()));
		} else 
		{
			// Otherwise it resumes from the saved book id using the book's current chapter. With
			// no valid saved book, it shows a toast.
			long currentBookId = ListenTools.prefs
					.getLong("currentbookID", 0L);

			if (currentBookId > 0
					&& ListenDataAccess
							.findIdByBookId(this, Long.valueOf(currentBookId)) > 0) 
			{
				if (AppConstants.noValue == -1) 
				{
					AppConstants.noValue = 0;
				}

				AudioBook book = ListenDataAccess.getBook(this,
						Long.valueOf(currentBookId));

				AudioChapter chapter = ListenDataAccess.getAudioChapter(
						this,
						Long.valueOf(book.getBookid()),
						Long.valueOf(book
								.getCurrentChapterID()));

				// When the network checker disallows access and the hybrid player is off, it
				// resumes only if the player is already paused or playing. Otherwise it toasts a
				// load failure unless the chapter's download flag is 2.
				if (!NetworkChecker.getInstance().isAllowed(this)
						&& !Hybrid.USE_HYBRID_PLAYER) 
				{
					if (chapter != null && Welmeza.MediaPlayer != null
							&& (Welmeza.MediaPlayer.getState() == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PAUSE || Welmeza.MediaPlayer
									.getState() == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PLAY)) 
					{
						ListenTools.startMediaPlayer(
								this, book, chapter, false,
								2l, 0, false, 0);
						updatePlayState(PlayAction.PLAY_PLAY, String.valueOf(chapter.getBookid()));
					} else if (chapter == null || chapter.getDownloadFlag() != 2) 
					{
						WelmezaMediaPlayer player = Welmeza.MediaPlayer;
						Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				} else 
				{
					// With network allowed, it first clears the player's local-only flag.
					if (Welmeza.MediaPlayer != null)
					{
						Welmeza.MediaPlayer
								.setPlayFlagOnlyLocal(false);
					}
					
					// A null chapter does nothing here. Both download-flag branches behave the
					// same: a paused or playing player is resumed and the button updated;
					// otherwise startMediaPlayer is called with its seventh argument true and the
					// button is not updated here.
					if (chapter != null) 
					{
						if (chapter.getDownloadFlag() == 2) 
						{
							if (Welmeza.MediaPlayer != null
									&& (Welmeza.MediaPlayer.getState() == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PAUSE || Welmeza.MediaPlayer
											.getState() == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PLAY)) 
							{
								ListenTools.startMediaPlayer(
										this, book, chapter, false,
										2l, 0, false, 0);
								updatePlayState(PlayAction.PLAY_PLAY, String.valueOf(chapter.getBookid()));
							} else 
							{
								ListenTools.startMediaPlayer(
										this, book, chapter, false,
										2l, 0, true, 0);
							}

						} else 
						{
							if (Welmeza.MediaPlayer != null
									&& (Welmeza.MediaPlayer.getState() == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PAUSE || Welmeza.MediaPlayer
											.getState() == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PLAY)) 
							{
								ListenTools.startMediaPlayer(
										this, book, chapter, false,
										2l, 0, false, 0);
								updatePlayState(PlayAction.PLAY_PLAY, String.valueOf(chapter.getBookid()));
							} else 
							{
								ListenTools.startMediaPlayer(
										this, book, chapter, false,
										2l, 0, true, 0);
							}

						}
					}

				}
			}
			else
			{
				Toast.makeText(this, "当前没有播放内容", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initAfterUpdate()
	{
		// Runs from onCreate on non-first launches of a version and from the update() callback.
		checkDailyUpdate();

		ListenTools.clearAudioCache(this);

		syncVipOrders();
	}

	private void createRotateAnimation() 
	{
		// Pivots on the view's centre. Going 0 to 359 degrees keeps the loop's start and end
		// frames distinct, and each turn takes 5 seconds at constant speed.
		rotateAnimation = new RotateAnimation(
				0f, 359f,
				Animation.RELATIVE_TO_SELF,
				0.5f,
				Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(5000l);

		// MAX_VALUE repeats keep it turning until stopRotation cancels it.
		rotateAnimation.setRepeatCount(
				Integer.MAX_VALUE);
		rotateAnimation.setInterpolator(
				new LinearInterpolator());
	}

	private void startRotation() 
	{
		// Null until onCreate calls createRotateAnimation; any earlier call just does nothing.
		if (rotateAnimation != null) 
		{
			isRotating = true;
			playButton.startAnimation(rotateAnimation);
			rotateAnimation.startNow();
		}
	}

	final void stopRotation() 
	{
		if (rotateAnimation != null) 
		{
			// cancel stops the spin; startRotation attaches it again with startAnimation.
			rotateAnimation.cancel();
			isRotating = false;
		}
	}

	private void showExitDialog()
	{
		// On the first call the dialog is only built and its buttons bound, with no show call in
		// this method; later calls toggle between dismiss and show2.
		if (exitDialog == null) 
		{
			exitDialog = new ActivityOptionDialog(
					MainActivity.this,
					R.layout.login_dialog);
			
			exitDialog.setTexts("退出",
					"是否退出悦音?",
					R.id.loginName, 
					R.id.tv_dialog_mess);
			
			exitDialog.bindButtons(new ToolbarClickListener(this),
					R.id.loginOk, 
					R.id.loginCancel, 
					R.id.loginHidden);
			
		} else 
		{
			if (exitDialog.isShowing()) 
			{
				exitDialog.dismiss();
			} else 
			{
				exitDialog.show2();
			}
		}
	}

	final void stopForegroundNotification()
	{
		// The foreground stop and both cancels run only after buildNotification has set the
		// manager; exitApp runs either way.
		if (notificationManager != null)
		{
			WelmezaMediaService.getInstance().stopFore();
			notificationManager.cancel(3411);
			
			notificationManager.cancel(notificationId);
		}
		ListenTools.exitApp(this);
	}

	final void showNotification() 
	{
		if (notificationManager != null) 
		{
			// Reposts the same prebuilt notification under notificationId, replacing any earlier
			// one.
			notificationManager.notify(notificationId, notification);
		}
	}

	private void buildNotification() 
	{
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		// FLAG_NO_CLEAR keeps the notification through swipe and clear-all; onResume cancels it
		// explicitly.
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.icon = R.drawable.ico;
		notification.tickerText = "悦音";
		RemoteViews contentViews = new RemoteViews(getPackageName(),
				R.layout.main_notification);
		contentViews.setImageViewResource(R.id.iv_notification_icon,
				R.drawable.ico);
		contentViews.setTextViewText(R.id.tv_notification_name, "悦音");
		contentViews.setTextViewText(R.id.tv_notification_content,"您正在收听‘悦音’精彩内容~");
		notification.contentView = contentViews;

		notificationIntent = new Intent(getApplicationContext(),
				MainActivity.class);
		// Tapping the notification opens MainActivity. Request code 0 with flags 0 means a later
		// identical call gets back the existing PendingIntent.
		pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, notificationIntent, 0);

		notification.contentIntent = pendingIntent;
	}

	final void syncVipOrders() 
	{
		// Reads stored order records for five flags and sends one viporderupdate request per
		// record. The type passed to buildUpdateBundle and the callback is 6 for both monthly
		// groups, 5 for book, 8 for chapter and 16 for batch. Only book orders put the book id
		// into the bundle.
		ArrayList array = ListenDataAccess
				.getChaptersByFlag(
						this,
						ListenDataAccess.ORDER_MONTH);

		// A null or empty list simply skips its group.
		if (array != null && array.size() > 0) 
		{
			for (int i = 0; i < array.size(); i++) 
			{
				User user = (User) array.get(i);

				Bundle bundle = PayOrder
						.buildUpdateBundle(
								String.valueOf(user.getOrderid()),
								String.valueOf(user
										.getTimeStampID()),
								6,
								0l);

				requestInBackground("viporderupdate",
						bundle, 0l, 0l,
						6);
			}
		}

		// ORDER_MONTH_AUTO records use the same type 6 as ORDER_MONTH records.
		ArrayList array3 = ListenDataAccess
				.getChaptersByFlag(
						this,
						ListenDataAccess.ORDER_MONTH_AUTO);

		if (array3 != null && array3.size() > 0) 
		{
			for (int i = 0; i < array3.size(); i++) 
			{
				User user = (User) array3.get(i);

				Bundle bundle = PayOrder
						.buildUpdateBundle(
								String.valueOf(user.getOrderid()),
								String.valueOf(user
										.getTimeStampID()),
								6,
								0l);

				requestInBackground("viporderupdate",
						bundle, 0l, 0l,
						6);
			}
		}

		ArrayList subArray = ListenDataAccess
				.getChaptersByFlag(
						this,
						ListenDataAccess.ORDER_BOOK);

		if (subArray != null && subArray.size() > 0) 
		{
			for (int i = 0; i < subArray.size(); i++) 
			{
				User user = (User) subArray.get(i);

				Bundle bundle = PayOrder
						.buildUpdateBundle(
								String.valueOf(user.getOrderid()),
								String.valueOf(user
										.getTimeStampID()),
								5,
								user.getBookID());

				requestInBackground(
						"viporderupdate",
						bundle,
						user.getBookID(),
						0l, 5);
			}
		}

		ArrayList otherArray = ListenDataAccess
				.getChaptersByFlag(
						this,
						ListenDataAccess.ORDER_CHAPTER);

		if (otherArray != null && otherArray.size() > 0) 
		{
			for (int i = 0; i < otherArray.size(); i++) 
			{
				User user = (User) otherArray
						.get(i);

				Bundle bundle = PayOrder
						.buildUpdateBundle(
								String.valueOf(user.getOrderid()),
								String.valueOf(user
										.getTimeStampID()),
								8,
								0l);

				requestInBackground(
						"viporderupdate",
						bundle,
						user.getBookID(),
						0l, 8);
			}
		}

		ArrayList batchArray = ListenDataAccess
				.getChaptersByFlag(
						this,
						ListenDataAccess.ORDER_BATCH);

		if (batchArray != null && batchArray.size() > 0) 
		{
			for (int i = 0; i < batchArray.size(); i++) 
			{
				User user = (User) batchArray.get(i);

				Bundle bundle = PayOrder
						.buildUpdateBundle(
								String.valueOf(user.getOrderid()),
								String.valueOf(user
										.getTimeStampID()),
								16,
								0l);

				requestInBackground(
						"viporderupdate",
						bundle,
						user.getBookID(),
						0l,
						16);
			}
		}
	}

	private void checkUserLogin() 
	{
		// Called from onCreate only for logged-in users; MainDailyLoginListener receives the
		// result.
		ListenTools
				.requestActivityGift(this, new MainDailyLoginListener(this));
	}

	private boolean isShortcutCreated() 
	{
		boolean isCreated = false;
		try
		{
			ContentResolver cr = getContentResolver();
			// Finds the launcher settings provider by its read permission. If none matches,
			// AUTHORITY is null and the URI text holds "null", so the query finds nothing or
			// throws.
			String AUTHORITY = getAuthorityFromPermission(this,
					"com.android.launcher.permission.READ_SETTINGS");
			String uriStr = "content://" + AUTHORITY + "/favorites?notify=true";
			// One device model gets a fixed launcher URI instead of the discovered one.
			Uri promoCheckUri = Uri.parse(Build.MODEL.equals("HTC D826w") ? "content://com.htc.launcher.settings/favorites?notify=true"
					: uriStr);
			// Looks for favorites titled with the app name; any row counts as created.
			Cursor cur = cr.query(promoCheckUri, new String[] { "title",
					"iconResource" }, "title=?",
					new String[] { getString(R.string.app_name) },
					null);
			if (cur != null && cur.getCount() > 0)
			{
				isCreated = true;
				System.out.println("已创建");
				return true;
			} else 
			{
				isCreated = false;
			}
		} catch (SQLiteException e)
		{
		} catch (Exception e) 
		{
		}
		// Any exception leaves this false, so checkShortcut goes on to createShortcut.
		return isCreated;
	}

	private void createShortcut()
	{
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		// duplicate=false asks the launcher not to add a second icon with the same name.
		shortcut.putExtra("duplicate", false);
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.ico); // 获取快捷键的图标
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// The shortcut launches SplashActivity as a MAIN/LAUNCHER intent rather than this
		// activity.
		Intent intent = new Intent(this, SplashActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcut);
		// The flag is set right after sending, whether or not the launcher acted on the broadcast,
		// so checkShortcut won't send again.
		ListenTools.setShortcutFlag(true);
	}

	private void startMediaService() 
	{
		startService(new Intent(this,WelmezaMediaService.class));
	}

	private void loadRecommendBooks() 
	{
		// Runs asynchronously; the result is handled by MainBooksReceiveListener.
		WelmezaProvider.getInstance().getAnyInfo_async(
				"getcollectrecommendbooks", null,
				new MainBooksReceiveListener(
						this));
	}

	public void registerActionReceiver() 
	{
		// Exit, VIP, login, free-type and play/pause/stop/change actions plus headset plug all go
		// to the single PlaybackBroadcastReceiver. Called from initViews, so it registers once per
		// onCreate.
		IntentFilter filter = new IntentFilter();
		filter.addAction("forceexitd");
		filter.addAction("com.fennotia.listen.updatevip");
		filter.addAction("com.fennotia.listen.qqonlogin");
		filter.addAction("com.fennotia.listen.update.freetype");
		filter.addAction("com.fennotia.listen.play");
		filter.addAction("com.fennotia.listen.pause");
		filter.addAction("com.fennotia.listen.stop");
		filter.addAction("com.fennotia.listen.change");
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(actionReceiver, filter);
	}

	public void loadHints() 
	{
		// Two independent requests, for the task hint and the sign calendar hint. Each falls back
		// to message 45314 when network is disallowed, so with no network the handler gets it
		// twice.
		if (NetworkChecker.getInstance().isAllowed(this)) 
		{
			WelmezaProvider.getInstance().getAnyInfo_async(
					"taskhint", null,
					new MainVipReceiveListener(
							this));
		} else 
		{
			handler.sendEmptyMessage(45314);
		}

		if (NetworkChecker.getInstance().isAllowed(this)) 
		{
			WelmezaProvider
					.getInstance()
					.getAnyInfo_async(
							"getSignCalendarHint",
							null,
							new MainActivityResponseListener(
									this));
		} else 
		{
			handler.sendEmptyMessage(45314);
		}
	}

	@Override
	public void finishActivity(Activity activity) 
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		startMediaService();
		initPush();
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		// 实例化主页界面
		initViews();
		// 注册监听SD卡动态与更新提示
		registerReceivers();
		// 建立桌面快捷方式
		checkShortcut();
		// 获取精彩推荐上半部分的内容
		loadRecommendBooks();
		// 初始化通知栏
		buildNotification();

		// 检查当前版本是否第一次运行
		if (!ListenTools.getGuideCodeNew()
				.equals(NetConst.version_name)) 
		{// 首次进入
			// Reached when the saved guide code differs from the current version name, the first
			// launch of this version. The guide shows and initAfterUpdate is skipped; the code is
			// then saved so the next launch takes the other branch.
			GuideView.getInstance().showWithMode(0);
		} else 
		{// 非首次进入
			initAfterUpdate();
		}
		// 更新版本号
		ListenTools.setGuideCode(NetConst.version_name);

		// Must run before restorePlayState and the PLAY_PLAY update below, since startRotation
		// does nothing while rotateAnimation is null.
		createRotateAnimation();
		// 恢复播放状态
		restorePlayState();
		// 绑定 Activity
		((ApplicationInfo) getApplication()).addActivity(this);
		
		if (ListenTools.isLoggedIn()) 
		{
			checkUserLogin();
		}

		AdManager.getInstance(this).requestSplashScreen();
		
		// An extra from the local player marks local playback as running, so the button starts
		// spinning with id -1.
		boolean isFirstPlay = getIntent().getBooleanExtra(LocalityMusicPlayerActivity.keyIsPlaying, false);
		if(isFirstPlay){
			updatePlayState(PlayAction.PLAY_PLAY, "-1");
		}
		if (ListenTools.isLoggedIn()) 
		{
			// Logged-in users also request the collection update count, handled by
			// BadgeCountListener.
			RequestLauncher.startPlainRequest(
					"getHintForCollectionUpdate",
					new BadgeCountListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three receivers were registered during onCreate, through initViews and
		// registerReceivers.
		unregisterReceiver(actionReceiver);
		unregisterReceiver(playAlertReceiver);
		unregisterReceiver(updateNewReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{
		// Only back is consumed here; other keys get the default handling. Back opens or closes
		// the exit dialog, except while the guide is showing.
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
				if(!GuideView.getInstance().isShowing())
					showExitDialog();
				
				break;

			default:
				return super.onKeyDown(keyCode, msg);
		}

		return true;
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this,MainActivity.class.getName());
        StatService.onPause(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		Analytics.getInstance().pageStartAndResume(this,MainActivity.class.getName());
        StatService.onResume(this);


		((RadioButton) tabGroup.getChildAt(currentTabIndex)).toggle();

		// The ongoing notification is withdrawn whenever the main screen resumes.
		if (notificationManager != null) 
		{
			notificationManager.cancel(notificationId);
		}

		// For local playback it asks the local player's service whether it is playing. Any
		// exception is swallowed and leaves the button as it was.
		if (currentChapter != null && currentChapter.getBookid() == -1) 
		{
			try 
			{
				if (MediaPlayControl
						.getInstance(this.getApplicationContext())
						.getService() == PlaybackState.Playing) 
				{
					updatePlayState(
								PlayAction.PLAY_PLAY, 
								String.valueOf(currentChapter.getBookid()));
				}
				else
				{
					updatePlayState(
							PlayAction.PLAY_PAUSE, 
							String.valueOf(currentChapter.getBookid()));
				}
			} catch (Exception e) 
			{
			}
		} else
		{
			// For other playback, only the PLAY and PAUSE states update the button, and only when
			// currentChapter is set; other states leave it unchanged.
			if (Welmeza.MediaPlayer != null) 
			{
				if (Welmeza.MediaPlayer.getState() == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PLAY)
				{
					if (currentChapter != null) 
					{
						updatePlayState(PlayAction.PLAY_PLAY, String.valueOf(currentChapter.getBookid()));
					}

				} else if (Welmeza.MediaPlayer.getState() == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PAUSE)
				{
					if (currentChapter != null) 
					{
						updatePlayState(PlayAction.PLAY_PAUSE, String.valueOf(currentChapter.getBookid()));
					}
				}
			}
			
			Analytics.getInstance().pageStartAndResume(this,MainActivity.class.getName());
			((RadioButton) tabGroup.getChildAt(currentTabIndex)).toggle();
	
			// Unless the first-tip flag is set, a ResumeSyncTask runs on a new thread on each
			// resume of this branch.
			if (!ListenTools.isFirstTip()) 
			{

				new Thread(new ResumeSyncTask(this)).start();
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// For logged-in users, hints reload on every start, not only on create.
		if (ListenTools.isLoggedIn())
		{
			loadHints();
		}
	}
	
	@Override
	public void update() 
	{
		// Reruns the daily update check, audio cache clearing and order sync.
		initAfterUpdate();
	}

	@Override
	public void updateWebUI(int status)
	 {
		// Carries status in arg1 under message 38, so MainHandler processes it on the main thread
		// whatever thread calls this.
		Message msg = new Message();
		msg.what = 38;
		msg.arg1 = status;
		handler.sendMessage(msg);
	}
}

/*
 * Application object that, in the main process only, sets shared static settings, storage paths,
 * the player and the WeChat API, and tracks open activities. Screen metrics are turned into static
 * scale factors. Before a chapter is downloaded, checkStorageForChapter compares its size with the
 * free space on the phone and the card. It sets downloadState and posts one of three message codes
 * to the given handler. mainHandler responds either by recording the chapter, opening
 * BroadStartAct and starting playback, or by showing a low-space dialog.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.local.music.MediaPlayControl;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.download.DownloadTaskManager;
import com.FENNOTIA.listen.media.hybrid.Hybrid;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.pay.TingOtherService;
import com.FENNOTIA.listen.receiver.ScreenOnOff;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.SdCardInfo;
import com.FENNOTIA.listen.util.StorageManager2;
import com.FENNOTIA.listen.util.StorageScanner;
import com.FENNOTIA.listen.util.Utility;
import com.FENNOTIA.listen.view.MessageDialog;
import com.FENNOTIA.listen.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApplicationInfo extends Application {

	public static Context appContext = null;
	public static ApplicationInfo instance;
	private NotificationMgr notificationMgr;
	MediaPlayControl localMusicManager;
	private List activities;
	
	StorageManager2 sdCardManager ;

	ScreenOnOff screenReceiver = new ScreenOnOff();
	
	// 0：空间足够，1：切换到另一存储器，2：空间不足
	public int downloadState = 0;
	
	// 依据屏幕大小调整view大小
	public static float designWidth = 1280;
	/**
	 * Reference layout size. The actual screen sides are divided by these values to get widthScale
	 * and heightScale.
	 */
	public static float designHeight = 800;
	public static float screenWidth = designWidth;
	public static float screenHeight = designHeight;
	public static float density = 1.0f;
	public static float scaledDensity = 1.0f;
	public static float widthScale = 1.0f;
	public static float heightScale = 1.0f;
	public static float uiScale = 1.0f;

	/**
	 * Created in initSdkAndSettings and handed to WXEntryActivity; it stays null in non-main
	 * processes.
	 */
	public static IWXAPI wxApi;

	/**
	 * Message codes shared by checkStorageForChapter, which sends them, and mainHandler, which
	 * handles them when it is the handler passed in.
	 */
	private final int MSG_FIRST = 1;
	private final int MSG_SECOND = 2;
	private final int MSG_THIRD = 3;
	
	@SuppressLint("HandlerLeak")
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent when the root is the phone and only the card has room. The chapter is recorded,
			// the broadcast screen opens, and playback starts at position 0.
			case MSG_FIRST:
				AudioChapter chapter = (AudioChapter) msg.obj;
				recordChapter(chapter);
				startBroadcastActivity(chapter);
				Welmeza.play(chapter, 0, false);
				break;
			// Sent when the current storage is external and the chapter fits only internally. It
			// first syncs the service's chapter and book with Welmeza.
			case MSG_SECOND:
				AudioChapter chapter2 = (AudioChapter) msg.obj;
				recordChapter(chapter2);
				if (Welmeza.playInService != null) {
					if(Welmeza.getCurrentChapter() == null){
						Welmeza.playInService.chapter = null;
						Welmeza.playInService.currentAudioBook = null;
					}else{
						Welmeza.playInService.chapter = Welmeza.getCurrentChapter();
						Welmeza.playInService.currentAudioBook = ListenDataAccess.getBook(
								ApplicationInfo.this, Long.valueOf(Welmeza.playInService.chapter.getBookid()));
					}
				}
				
				startBroadcastActivity(chapter2);
				Welmeza.play(chapter2, 0, false);
				break;
			case MSG_THIRD:
				MessageDialog.show(MessageDialog.MESSAGE_SPACE_NOT_ENOUGH);
				break;
			default:
				break;
			}
		}
	};

	Handler uiHandler = new Handler();
	
	public boolean initialized = false;

	/**
	 * Saves the chapter as the current one and writes its path, its row and its listen progress.
	 * It does nothing if the chapter's book is not in the database.
	 */
	void recordChapter(AudioChapter chapter) {
		AudioBook book = ListenDataAccess.getBook(this, Long.valueOf(chapter.getBookid()));
		if (book != null) {
			
			ListenTools.saveCurrentChapter(Long.valueOf(book.getBookid()), Long.valueOf(chapter.getChapterid()), Long.valueOf(chapter.getChapterindex()), chapter.getChaptername());
			
			ListenDataAccess.updateChapterPath(this, Long.valueOf(chapter.getBookid()), Long.valueOf(chapter.getChapterid()));
			
			ListenDataAccess.saveChapter(this, Long.valueOf(book.getBookid()), chapter);
			
			ListenDataAccess.updateChapterProgress(this, Long.valueOf(book.getBookid()), Long.valueOf(chapter.getChapterid()), Long.valueOf(chapter.getListenChapterTime()));
			
		}
	}

	MessageDialog playerView ;
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
	 * context rather than from an Activity.
	 */
	final void startBroadcastActivity(AudioChapter chapter) {
			Intent intent = new Intent(this, BroadStartAct.class);
			intent.putExtra("audioChapter", (Serializable) chapter);
			intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
	}

	public static synchronized ApplicationInfo getInstance() {
		return instance;
	}


	private void startCheckService() {
		TingOtherService.startRequest(instance, "com.android.action.ting.other.service.check",
				null, null);
	}
	
	
	
	
	
	/**
	 * Probes the storage root in AppConstants.sessionToken by creating and deleting a file named
	 * after the current time. If that fails and two or more cards are known, the root is switched
	 * to the other of the first two map entries, provided that entry is mounted, and the choice is
	 * saved. With one card or none, nothing changes.
	 */
	private void checkSdCardPath(){
		boolean canWrite = false ;
		File file = new File(AppConstants.sessionToken + "/" + System.currentTimeMillis()+".txt");
		try {
			canWrite = file.createNewFile();
			file.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(canWrite){
			//不处理
		}else{
			
			Map<String, SdCardInfo> map = StorageManager2.getSdCardMap();
			if(map.size() > 1){
				// Only the first two entries in the map's iteration order are compared, so a third
				// card is never chosen.
				Iterator iter = map.keySet().iterator();
				SdCardInfo info1 = map.get(iter.next());
				SdCardInfo info2 = map.get(iter.next());
				
				if(info1.getMountPoint().equals(AppConstants.sessionToken)){
					if(info2.isMounted()){
						AppConstants.sessionToken = info2.getMountPoint();
						ListenTools.setSdPath(AppConstants.sessionToken);
					}
				}else{
					if(info1.isMounted()){
						AppConstants.sessionToken = info1.getMountPoint();
						ListenTools.setSdPath(AppConstants.sessionToken);
					}
				}
			}
			
		}
	}

	/**
	 * Also opens the two SharedPreferences files used through ListenTools, together with their
	 * editors, so they are assigned before the later init steps run.
	 */
	private void initDisplayMetrics() {
		ListenTools.prefs = getSharedPreferences("audioBookFile",
				Activity.MODE_PRIVATE);
		ListenTools.prefsEditor = ListenTools.prefs.edit();
		ListenTools.cachePrefs = getSharedPreferences("listen_time",
				Activity.MODE_PRIVATE);
		ListenTools.cachePrefsEditor = ListenTools.cachePrefs.edit();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Density is capped at 0.75. Example: a 1080x1920 screen at density 3 gives width 1080 and
		// height 1920 whichever way it is held. Then widthScale = 1080/1280 = 0.84375, heightScale
		// = 1920/800 = 2.4, and uiScale = (0.84375 + 2.4) / 2 / 0.75 = 2.1625.
		density = dm.density > 0.75f ? 0.75f : dm.density;
		screenWidth = dm.widthPixels > dm.heightPixels ? dm.heightPixels
				: dm.widthPixels;
		screenHeight = dm.widthPixels > dm.heightPixels ? dm.widthPixels
				: dm.heightPixels;
		widthScale = screenWidth / designWidth;
		heightScale = screenHeight / designHeight;
		scaledDensity = dm.scaledDensity;
		uiScale = (widthScale + heightScale) / 2 / density;
	}

	private void initSdkAndSettings() {
		Hybrid.USE_HYBRID_PLAYER = false;
		NetConst.version_code = ListenTools.getVersionCode(this);
		ListenTools.getVersionName(this);
		Logger.enabled = true;
		
		String channelID = ListenTools.getUmengChannel(this);
		
		// The result has the form welmeza_<version_nameTemp>_<channel>_android.
		NetConst.version_name = "welmeza_" + NetConst.version_nameTemp + "_" + channelID + "_android";
							
		NetConst.imei = ListenTools.getImei(this);
		NetConst.sid = ListenTools.getSid();
		NetConst.userid = ListenTools.getUserId();
		NetConst.vip = ListenTools.getVip();
		NetConst.qqopenid = ListenTools.getQqOpenId();
		NetConst.channelID = ListenTools.getUmengChannel(this);
		NetConst.mac = ListenTools.getMacAddress2(this);
		Logger.logWarn("channelID", NetConst.channelID);
		AppConstants.cacheEnabled = ListenTools.isSwitchOn();
		/**
		 * 动态设置文件保存路径：已保存过则使用，否则取存储路径并保存。
		 */
		String preSdcardPath = ListenTools.getSdPathDefault();
		if (preSdcardPath == null) {
			AppConstants.sessionToken = StorageManager2.getInstance().getStoragePath();
			ListenTools.setSdPath(AppConstants.sessionToken);
		} else {
			AppConstants.sessionToken = ListenTools.getSdPathDefault();
		}
		// The write probe needs sessionToken set first. WelmezaDataConst then receives the path,
		// possibly switched.
		checkSdCardPath();
		WelmezaDataConst.setSdPath(AppConstants.sessionToken);
		WelmezaDataConst.tipHandler = uiHandler;
		
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
        
		WXEntryActivity.registerApi(wxApi);
	}

	private void startBackgroundTask() {
		new Thread(new PlayerInitTask(ApplicationInfo.this)).start();
	}

	// 初始化兼容性API
	private void initCompat() {
		if (Build.VERSION.SDK_INT < 14) {
			StorageScanner.scanVolumes();
		} else {
			StorageScanner.initStorageVolumes(this);
		}
	}

	/**
	 * Gives Welmeza the context and installs the download-state and memory listeners. It then
	 * binds the service and finally starts PlayerInitTask on a new thread.
	 */
	public void initPlayer() {
		Welmeza.setContext(this);
		Welmeza.DownloadManager.setOnStateChange(new DownloadStateListener(
				this, this));
		DownloadTaskManager.setCheckMemoryListener(new MemoryEnoughChecker(
				this));
		Welmeza.bindService();
		startBackgroundTask();
	}

	/**
	 * activities exists only in the main process. It is created after the process-name check in
	 * onCreate. Activities that are finishing are dropped from it here.
	 */
	public void addActivity(Activity activity) {
		if (activity != null) {
			for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
				if (((Activity) iterator.next()).isFinishing()) {
					iterator.remove();
				}
			}
			activities.add(activity);
		}
	}

	/**
	 * The branch is chosen by which of the internal and external keys are known and which are
	 * mounted. Example: the root is on the phone, and the chapter is larger than the phone's free
	 * space but fits on the card; this gives downloadState 1 and MSG_FIRST. No room on either
	 * gives 2 and MSG_THIRD. Room on the root gives 0 and sends no message.
	 */
	public void checkStorageForChapter(AudioChapter chapter, Handler handler) {
		if(sdCardManager.containsSdCard(StorageScanner.internalStorageKey) && sdCardManager.containsSdCard(StorageScanner.externalStorageKey)){
			//内外都存在
			SdCardInfo phone = sdCardManager.getSdCardInfo(StorageScanner.internalStorageKey);
			SdCardInfo sd = sdCardManager.getSdCardInfo(StorageScanner.externalStorageKey);
			// Two cases leave downloadState at its previous value and send no message: both are
			// known but neither is mounted, or both are mounted but the root matches neither mount
			// point.
			if(phone.isMounted() && sd.isMounted()){
				Logger.logWarn("SD_Default", phone.getMountPoint()+"  "+AppConstants.sessionToken);
				//都挂载了
				if(AppConstants.sessionToken.equals(phone.getMountPoint())){
					if(!Utility.hasEnoughSpace(AppConstants.sessionToken,  chapter.getFilesize())){
						if(Utility.hasEnoughSpace(sd.getMountPoint(),  chapter.getFilesize())){
							downloadState = 1;
							Message.obtain(handler, MSG_FIRST, chapter).sendToTarget();
						}else{
							downloadState = 2;
							Message.obtain(handler, MSG_THIRD).sendToTarget();
						}
					}else{
						//默认的磁盘能装下
						downloadState = 0;
					}
				}else if(AppConstants.sessionToken.equals(sd.getMountPoint())){
					if(!Utility.hasEnoughSpace(AppConstants.sessionToken,  chapter.getFilesize())){
						if(Utility.hasEnoughSpace(phone.getMountPoint(),  chapter.getFilesize())){
							downloadState = 1;
							Message.obtain(handler, MSG_SECOND, chapter).sendToTarget();
						}else{
							downloadState = 2;
							Message.obtain(handler, MSG_THIRD).sendToTarget();
						}
					}else{
						//默认的磁盘能装下
						downloadState = 0;
					}
				}
			}else if(!phone.isMounted() && sd.isMounted()){
				//phone没挂载，sd卡可用
				if(!Utility.hasEnoughSpace(sd.getMountPoint(),  chapter.getFilesize())){
					downloadState = 2;
					Message.obtain(handler, MSG_THIRD).sendToTarget();
				}else{
					downloadState = 0;
				}
			}else if(phone.isMounted() && !sd.isMounted()){
				//sd没挂载，phone可用
				if(!Utility.hasEnoughSpace(phone.getMountPoint(),  chapter.getFilesize())){
					downloadState = 2;
					Message.obtain(handler, MSG_THIRD).sendToTarget();
				}else{
					downloadState = 0;
				}
			}
		}else if(sdCardManager.containsSdCard(StorageScanner.internalStorageKey) && !sdCardManager.containsSdCard(StorageScanner.externalStorageKey)){
			//存在内置，不存在外置
			SdCardInfo phone = sdCardManager.getSdCardInfo(StorageScanner.internalStorageKey);
			if(!Utility.hasEnoughSpace(phone.getMountPoint(),  chapter.getFilesize())){
				downloadState = 2;
				Message.obtain(handler, MSG_THIRD).sendToTarget();
			}else{
				downloadState = 0;
			}
		}else if(sdCardManager.containsSdCard(StorageScanner.externalStorageKey) && !sdCardManager.containsSdCard(StorageScanner.internalStorageKey)){
			//存在外置，不存在内置
			SdCardInfo sd = sdCardManager.getSdCardInfo(StorageScanner.externalStorageKey);
			if(!Utility.hasEnoughSpace(sd.getMountPoint(),  chapter.getFilesize())){
				downloadState = 2;
				Message.obtain(handler, MSG_THIRD).sendToTarget();
			}else{
				downloadState = 0;
			}
		}else{
			//都不存在
			downloadState = 2;
		}
	}

	/**
	 * Finishes each tracked activity but leaves it in the list; addActivity drops finished entries
	 * later. This needs the list that exists only in the main process.
	 */
	public void finishAllActivities() {
		for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
			Activity activity = (Activity) iterator.next();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * Returns the name of the running process whose pid matches this process, or null when none
	 * matches.
	 */
	String getCurrentProcessName() {
		String processName = null;
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
			if (info.pid == pid) {
				processName = info.processName;
				break;
			}
		}
		return processName;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		instance = this;
		sdCardManager = StorageManager2.getInstance();
		
		String processName = getCurrentProcessName();
		// Other processes stop here, after appContext, instance and sdCardManager are set. The
		// activity list, metrics, player and receiver are therefore set up only in the main
		// process.
		if (processName == null || !processName.equals("com.FENNOTIA.listen")) {
			return;
		}// 防止被其他进程调用

		this.notificationMgr = new NotificationMgr(getApplicationContext());

		activities = new ArrayList();

		// initDisplayMetrics runs first so the ListenTools preferences are assigned before the
		// later steps. initSdkAndSettings then resolves the storage root before handing it to
		// WelmezaDataConst.
		initDisplayMetrics();
		initPlayer();
		initCompat();
		initSdkAndSettings();
		startCheckService();
		ListenTools.buildUmengInfo(instance);
		
		IntentFilter screenOnOffFilter = new IntentFilter();
        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOnOffFilter.setPriority(Integer.MAX_VALUE);
        // The screen on and off actions reach only receivers registered in code, so this receiver
        // is registered here rather than in the manifest.
        registerReceiver(screenReceiver, screenOnOffFilter);
	}

	@Override
	public void onTerminate() {
		NotificationManager notificationMgr =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Stops the media service's foreground state and cancels notification 3411 before
		// releasing NotificationMgr and clearing the reference.
		WelmezaMediaService.getInstance().stopFore();
		
		notificationMgr.cancel(3411);
		
		this.notificationMgr.release();
		this.notificationMgr = null;
		super.onTerminate();
	}

}

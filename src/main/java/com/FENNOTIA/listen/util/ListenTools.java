/*
 * Static helpers that keep the signed-in user's account, membership and playback state in two
 * SharedPreferences stores, and mirror some of those values into NetConst fields for network code.
 * Before a chapter plays, playChapterWithRetry or checkChargeChapter sends it through
 * checkChapterCharge. That method picks a purchase check by charge type, and the check either
 * returns 0, opens BatchBuyChapterActivity, builds a PayOrder or shows a login prompt. A separate
 * gate (downloadOrPlayChapter, showTrafficWarning, checkNetworkAndPlay) decides whether to post
 * message 1379 to the caller's Handler, warn about mobile data or show a toast. The class also
 * builds intents for WebViewLevelActivity pages with analytics events, loads cover pictures from
 * storage, and writes or reads the downloaded library as a base64 JSON file. The static preference
 * fields must be assigned before any accessor here runs.
 */
package com.FENNOTIA.listen.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.BatchBuyChapterActivity;
import com.FENNOTIA.listen.ChapterRecordActivity;
import com.FENNOTIA.listen.MediaPlayAct;
import com.FENNOTIA.listen.MineAccountOpenVIP;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.SearchResultsActivity;
import com.FENNOTIA.listen.WebViewLevelActivity;
import com.FENNOTIA.listen.callback.ActionListener;
import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.callback.RefreshListener;
import com.FENNOTIA.listen.callback.StateListener;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.fragment.batchbuy.BatchbuyOneBook;
import com.FENNOTIA.listen.http.HttpPostTask;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.hybrid.Hybrid;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;
import com.FENNOTIA.listen.pay2.PayOrder;
import com.FENNOTIA.listen.crypto.AesEncryptor;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.LoginPromptDialog;
import com.FENNOTIA.listen.view.UpdateDialog;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share one copy of the preference handles and of the state
 * stored behind them.
 */
public class ListenTools {

	/**
	 * prefs and prefsEditor back almost every getter and setter below. Reading or writing before
	 * they are assigned throws NullPointerException. Setters call commit(), which writes
	 * synchronously and makes the value readable at once through prefs.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;
	/**
	 * cachePrefs holds free-form string entries keyed by caller-chosen ids (see saveCacheValue and
	 * getCachedTime), kept apart from the account preferences.
	 */
	public static SharedPreferences cachePrefs;
	public static SharedPreferences.Editor cachePrefsEditor;
	static int retryCount = 0;

	/**
	 * Stores the current AppConstants.notifyEnabled flag under "headsetswitch"; isHeadsetSwitch
	 * reads it back and defaults to true when it was never saved.
	 */
	public static void saveHeadsetSwitch() {
		prefsEditor.putBoolean("headsetswitch", AppConstants.notifyEnabled)
				.commit();
	}

	public static long getKeepLoginStartTime() {
		return prefs.getLong("keeploginstarttime", 0);
	}

	public static long getCurrentChapterId() {
		return prefs.getLong("currentchapterID", 0);
	}

	public static long getCurrentChapterIndex() {
		return prefs.getLong("currentchapterIndex", 0);
	}

	public static String getCurrentChapterName() {
		return prefs.getString("currentchapterName", "");
	}

	public static String getGuideCodeNew() {
		return prefs.getString("guideCodeNew", "0");
	}

	public static String getSdPathDefault() {
		return prefs.getString("sdpathdefault", null);
	}

	public static boolean isShortcutFlag() {
		return prefs.getBoolean("shortcutFlag", false);
	}

	public static String getOrderId() {
		return prefs.getString("orderid", "0");
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns -1 when not logged in, 1 only when the stored vip string is exactly "1", and 0
	 * otherwise. For example, a logged-in user whose vip value is "2" gets 0, not 1.
	 */
	public static int getMembershipState() {
		int vipState = 0;
		if (!isLoggedIn())
			vipState = -1;
		else if (!getVip().equals("0"))
			if (getVip().equals("1")) {
				vipState = 1;
			}
		return vipState;
	}

	/**
	 * The defaults "0" have length 1, so a fresh install, or anything after clearUserData, counts
	 * as logged out. Both ids must be at least two characters long.
	 */
	public static boolean isLoggedIn() {
		return (getQqOpenId().length() > 1) && (getUserId().length() > 1);
	}

	public static Long getCurrentAdId() {
		return Long.valueOf(prefs.getLong("currentAdId", 0));
	}

	public static Long getBannerTimestamp() {
		return Long.valueOf(prefs.getLong("bannertimestamp", 0));
	}

	public static long getUpdateTime() {
		return prefs.getLong("updatetime", 0);
	}

	public static boolean isFirstTip() {
		return prefs.getBoolean("frist_tip", false);
	}

	public static boolean isFirstMediaPlayTip() {
		return prefs.getBoolean("frist_media_play_tip", false);
	}

	public static boolean isFirstSelfTip() {
		return prefs.getBoolean("frist_self_tip", false);
	}

	/**
	 * Resets every account field to its logged-out default. The setters also rewrite
	 * NetConst.qqopenid, NetConst.userid, NetConst.username and NetConst.vip, so network code sees
	 * the logout at once.
	 */
	public static void clearUserData() {
		setQqOpenId("0");
		setUsername("");
		setCachedIconName("");
		setVirtualMoney(0);
		saveUserId("0");
		setDateEnd("");
		setVip("0");
		setMobile(-1);
		setGender("0");
		setPassPortQq("");
		setPassPortEmail("");
	}

	/**
	 * 章节播放重试
	 */
	public static int playChapterWithRetry(Activity activity, AudioBook book,
			AudioChapter chapter, boolean b, int requestCode, int retryCount,
			int flag, boolean flagf, WebUiListener webUiListener) {

		// The retryCount used here is the parameter, which shadows the static field. At 500 or
		// more the download-limit dialog is shown and 1 is returned without any charge check. The
		// flag argument is passed on as checkVipChapter's loginValue.
		int i = 0;
		if (retryCount >= 500) {
			showDownloadLimitDialog(activity);
			i = 1;
		} else {
			i = checkVipChapter(activity, book, chapter, b, requestCode, flag,
					flagf, webUiListener);
		}

		return i;
	}

	/*
	 * 检查章节是否需要购买
	 */
	public static int checkChapterPayment(Activity activity, AudioBook book,
			AudioChapter chapter, boolean b, int requestCode, int loginValue,
			boolean flagf) {

		int i = 0;

		// Delegates with flag 1, so a purchase screen started further down casts the activity
		// itself to WebUiListener for its payment callback.
		i = checkChargeChapter(activity, book, chapter, b, requestCode,
				loginValue, flagf);

		return i;
	}

	/**
	 * Result contract: 0 means the chapter may be used now (downloaded, free, bought or covered by
	 * membership), -1 means a purchase screen or login prompt was started or the charge type is
	 * unknown, and 2 comes only from checkVirtualChapterCharge. The flag chooses the payment
	 * callback: 1 casts the activity to WebUiListener, and any other value uses webUiListener.
	 */
	private static int checkChapterCharge(Activity activity, AudioBook book,
			AudioChapter chapter, boolean b, int requestCode, int loginValue,
			boolean flagf, int flag, WebUiListener webUiListener) {
		int res = -1;
		Logger.logInfo("Tools", String.valueOf(book.getVipvirtualchapterprice())
				+ " checkJudge->" + chapter.getChargtype());
		// A downloaded chapter (download flag 2) skips every price and login check, so offline
		// playback never triggers a purchase flow.
		if (chapter.getDownloadFlag() == 2) {
			return 0;
		}

		// Charge type 0, or a book whose opertype is 3, counts as free whatever the chapter's own
		// charge type is.
		if (chapter.getChargtype() == 0 || book.getOpertype() == 3) {
			res = 0;
		} else if (chapter.getChargtype() == 1) {
			res = checkBookPurchase(activity, book, b, requestCode, loginValue,
					flagf, flag, webUiListener);
		} else if (chapter.getChargtype() == 2) {
			res = checkBatchBuy(activity, book, b, requestCode, loginValue,
					flagf, flag, webUiListener);
		} else if (chapter.getChargtype() == 3) {
			Logger.logInfoInt("type---" + 11 + "----", chapter.getChargtype());
			Logger.logInfoObject("type---etVipvirtualchapterprice()----",
					book.getVipvirtualchapterprice());
			// For charge type 3, a member (state 1) plays free only when the book's VIP virtual
			// chapter price is exactly 0. Otherwise even members go through the virtual-chapter
			// check.
			if (book.getVipvirtualchapterprice() == (double) 0
					&& getMembershipState() == 1) {
				return 0;
			}

			res = checkVirtualChapterCharge(activity, book, chapter, b,
					requestCode, loginValue, flagf, flag, webUiListener);
		} else if (chapter.getChargtype() == 4) {
			res = checkPayPerChapter(activity, book, chapter, b, requestCode,
					loginValue, flagf, flag, webUiListener);
		} else {
			res = -1;
		}

		return res;
	}

	/*
	 * 检查VIP章节是否需要购买
	 */
	private static int checkVipChapter(Activity activity, AudioBook book,
			AudioChapter chapter, boolean b, int requestCode, int loginValue,
			boolean flagf, WebUiListener webUiListener) {
		// Passes flag 2, so any purchase screen opened below reports payment through the supplied
		// webUiListener instead of casting the activity.
		return checkChapterCharge(activity, book, chapter, b, requestCode,
				loginValue, flagf, 2, webUiListener);
	}

	/*
	 * 按书计费书籍购买
	 */
	private static int checkBookPurchase(Activity activity, AudioBook book,
			boolean b, int requestCode, int loginValue, boolean flagf,
			int flag, WebUiListener webUiListener) {
		int res = -1;

		if (book.getPaystatus() == 2
				|| ListenDataAccess.hasUserRecord(activity,
						ListenDataAccess.selectBoughtBook, new String[] {
								new StringBuilder()
										.append(book.getBookid()).toString(),
								getQqOpenId() })) {
			res = 0;
		} else if (isLoggedIn()) {
			switch (getMembershipState()) {
			case 0:
				Intent intent = new Intent(activity,
						BatchBuyChapterActivity.class);
				intent.putExtra("audioBook", book);
				intent.putExtra("state", 1);
				// The callback is registered statically on BatchbuyOneBook before the activity
				// starts, so the screen can report payment back to whoever asked. With flag 1 the
				// activity must implement WebUiListener or the cast throws.
				if (flag == 1)
					BatchbuyOneBook
							.setPayCallback((WebUiListener) activity);
				else
					BatchbuyOneBook.setPayCallback(webUiListener);
				activity.startActivity(intent);
				break;
			case 1:
				res = 0;
				break;
			}

		} else {
			new LoginPromptDialog(activity, b, loginValue, flagf).show2();
		}

		return res;
	}

	/**
	 * 获取当前应用版本号
	 * 
	 * @param context
	 * @return 版本号
	 */
	public static int getVersionCode(Context context) {
		// Returns -1 when the package manager cannot find this app's own package. Either way the
		// result is also stored in NetConst.version_code for request code that reads it there.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		NetConst.version_code = versionCode;
		return versionCode;
	}

	/**
	 * 计算bitmap缩放比例
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int widthRatio = Math.round((float) width / (float) reqWidth);
			final int heightRatio = Math
					.round((float) height / (float) reqHeight);

			inSampleSize = widthRatio <= heightRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	/**
	 * vip书籍价格
	 * 
	 * @param book
	 * @return
	 */
	public static int getVipBookPrice(AudioBook book) {
		return book.getVipdisvtualbookprice();
	}

	/**
	 * 获取缓存图片
	 * 
	 * @param context
	 * @param url
	 * @return bitmap
	 */
	public static Bitmap loadCachedPicture(Context context, String url) {
		Bitmap bitmap = null;
		String pathBitmap = null;
		String sdPath = null;
		String internalPath = null;

		if (isExternalStorageMounted()) {

			pathBitmap = WelmezaDataConst.PICTURE_PATH + "/" + url + ".png";
			try {
				bitmap = BitmapFactory.decodeFile(pathBitmap);
				// An undecodable file at the primary picture path is deleted, and the lookup falls
				// back to the internal storage root. The external root is tried only when the
				// internal path is null. An internal path that exists but holds no such file still
				// ends with null.
				if (bitmap == null) {
					deleteFile(pathBitmap);
					internalPath = StorageManager2.getInstance()
							.getInternalPath();
					if (internalPath != null) {
						bitmap = BitmapFactory.decodeFile(internalPath
								+ WelmezaDataConst.PICTURE_PATH_VALUE + url
								+ ".png");
						deleteFile(pathBitmap);
					} else {
						sdPath = StorageManager2.getInstance().getExternalPath();
						if (sdPath == null) {
							deleteFile(pathBitmap);
						} else {
							bitmap = BitmapFactory.decodeFile(sdPath
									+ WelmezaDataConst.PICTURE_PATH_VALUE + url
									+ ".png");
							deleteFile(pathBitmap);
						}

					}

				}
			} catch (OutOfMemoryError oom) {
				bitmap = null;
			}
		}

		return bitmap;
	}

	/**
	 * 获取缩放缓存图片
	 * 
	 * @param context
	 * @param url
	 * @return bitmap
	 */
	public static Bitmap loadScaledPicture(Context context, String url,
			int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		String pathBitmap = null;

		if (isExternalStorageMounted()) {

			pathBitmap = WelmezaDataConst.PICTURE_PATH + "/" + url + ".png";
			// Two-pass decode: the first pass with inJustDecodeBounds only fills outWidth and
			// outHeight, and the second decodes with the sample size worked out from them. Without
			// the first pass calculateInSampleSize would see zero dimensions and always return 1.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathBitmap, options);
			final int inSampleSize = ListenTools.calculateInSampleSize(options,
					reqWidth, reqHeight);

			// Decode bitmap with inSampleSize set
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			try {
				bitmap = BitmapFactory.decodeFile(pathBitmap, options);
				// On failure the primary file is removed, and getPicturePath searches the internal
				// and then the external root with the same sampling options.
				if (bitmap == null) {
					deleteFile(pathBitmap);
					pathBitmap = getPicturePath(url);
					bitmap = BitmapFactory.decodeFile(pathBitmap, options);
				}

			} catch (OutOfMemoryError oom) {
				bitmap = null;
			}
		}

		return bitmap;
	}

	/**
	 * The Handler returned here carries the loading dialog and the dialog-or-toast choice into the
	 * update-check reply; checkUpdate passes it to UpdateCheckReceiver.
	 */
	private static Handler createUpdateHandler(Activity activity, LoadingDialog loadingDialog, int showDialogOrToast) {
		return new DownloadInfoHandler(loadingDialog, activity, showDialogOrToast);
	}

	public static String getSid() {
		return prefs.getString("sid", "0");
	}

	public static String getCachedTime(String id) {
		// Falls back to "00:00" when no value was cached under the given id.
		return cachePrefs.getString(id, "00:00");
	}

	public static void setVirtualMoney(int temp) {
		prefsEditor.putInt("virtualmoney", temp).commit();
	}

	public static void setMobile(long mobile) {
		prefsEditor.putLong("mobile", mobile).commit();
	}

	/**
	 * Shows the shared two-button layout R.layout.login with a download-limit message. Both
	 * buttons are bound to a listener that dismisses the dialog.
	 */
	public static void showDownloadLimitDialog(Activity activity) {
		ActivityOptionDialog dialog = new ActivityOptionDialog(activity,
				R.layout.login);
		dialog.setTexts("提示", "下载已达到上限", R.id.loginName, R.id.tv_dialog_mess);

		dialog.bindButtons(new DialogDismissClickListener(dialog), R.id.loginOk,
				R.id.loginCancel);
	}

	/**
	 * Asynchronous: the "checkupdate" request result is delivered through UpdateCheckReceiver to
	 * the handler built from isForce and the dialog, so the caller returns before any update
	 * prompt appears.
	 */
	public static void checkUpdate(Activity activity, Bundle bundle,
			com.FENNOTIA.listen.view.LoadingDialog dialog, int isForce) {
		Handler handler = createUpdateHandler(activity, dialog, isForce);

		WelmezaProvider.getInstance().getAnyInfo_async("checkupdate", bundle,
				new UpdateCheckReceiver(handler));
	}

	public static void useGift(Activity activity, Handler h) {

		WelmezaProvider.getInstance().getAnyInfo_async("usegift", null,
				new MessageReceiveListener(h));

	}

	/**
	 * val is the request name passed straight to WelmezaProvider, and the reply reaches h through
	 * MessageReceiver.
	 */
	public static void requestAnyInfo(Activity activity, Handler h,
			final String val, Bundle bundle) {

		WelmezaProvider.getInstance().getAnyInfo_async(val, bundle,
				new MessageReceiver(h));

	}

	/**
	 * Despite its name, this only requests the activity-gift info. The state, open id and listener
	 * ride along in QqLoginStarter, which receives the reply as the ActionListener.
	 */
	public static void startAsyncChapterAction(Activity activity,
			StateListener listener, String openId, int state) {

		requestActivityGift(activity, new QqLoginStarter(state, openId, listener));
	}

	/**
	 * Sets the static BatchBuyChapterActivity.state as well as the intent extra, so code that
	 * reads either source sees state 0. The result comes back to the caller's onActivityResult
	 * under requestcode.
	 */
	private static void startBatchBuyForResult(Activity activity,
			AudioBook book, AudioChapter chapter, int requestcode) {
		Intent intent = new Intent(activity, BatchBuyChapterActivity.class);
		BatchBuyChapterActivity.state = 0;
		intent.putExtra("state", 0);
		intent.putExtra("audioBook", book);
		intent.putExtra("audioChapter", (Serializable) chapter);
		intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
		activity.startActivityForResult(intent, requestcode);
	}

	public static void downloadOrPlayChapter(Activity activity,
			AudioChapter chapter, Handler h) {
		// Download flag 2 marks a downloaded chapter. If its file still exists, message 1379 is
		// posted straight away. If the file has gone, the download records are rolled back and the
		// chapter is handled like an online one.
		if (chapter != null && chapter.getDownloadFlag() == 2) {
			// 直接播
			File chapterFile = new File(chapter.getFilePath()); 
			if (chapterFile.exists()) {
				h.sendEmptyMessage(1379);
			} else {
				// The missing file's parent directory is created again so later downloads have
				// somewhere to go. If mkdirs fails the user is told, but the rollback still
				// continues.
				if (!chapterFile.getParentFile().exists()) {
					boolean res = chapterFile.getParentFile().mkdirs();
					if (!res) {
						// 如果创建失败，则提示
						Toast.makeText(activity, "无法创建文件夹，请检查存储卡", Toast.LENGTH_SHORT).show();
					}
				}
				Toast.makeText(activity, "该章节已下载文件丢失", Toast.LENGTH_SHORT).show();
				// 修改下载状态
				ChapterDao chapterDao = ChapterDao.getInstance(activity);
				// The count is read before updateDownloadState clears this chapter, so it still
				// includes the lost file. It then drops by one, without going below 0: 3 becomes
				// 2, and 0 stays 0.
				int bookCount = ListenDataAccess.countDownloadedByBook(
						activity, chapter.getBookid());
				chapterDao.updateDownloadState(
						Long.valueOf(chapter.getBookid()),
						Long.valueOf(chapter.getChapterid()), "", 0);
				if (bookCount > 0) {
					bookCount--;
				} else {
					bookCount = 0;
				}

				chapterDao.updateDownloadFinishCount(bookCount,
						Long.valueOf(chapter.getBookid()));
				chapterDao.resetDownloadByUrl(chapter.getChapterurl());

				// 本地维护数据
				chapter.setDownloadFlag(0);
				h.sendEmptyMessage(-1);

				if (NetworkChecker.getInstance().isNetworkAvailable(activity)
						|| Hybrid.USE_HYBRID_PLAYER) {
					showTrafficWarning(activity, "流量保护已开启，确认在非Wi-Fi下进行播放？",
							h, chapter);
				} else {
					Toast.makeText(activity, "暂无网络，请先检测网络后重试!", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (!NetworkChecker.getInstance().isNetworkAvailable(activity)
					&& !Hybrid.USE_HYBRID_PLAYER) {
				Toast.makeText(activity, "暂无网络，请先检测网络后重试!", Toast.LENGTH_SHORT).show();
			} else {
				showTrafficWarning(activity, "流量保护已开启，确认在非Wi-Fi下进行播放？", h,
						chapter);
			}

		}
	}

	/**
	 * Posts 1379 at once when the hybrid player is on. With a network, it also posts 1379 when
	 * isNetworkAllowed is true, when ad mode is off, or when the chapter is null or downloaded.
	 * The mobile-data confirmation dialog appears only when the data-protection switch is on
	 * without Wi-Fi, ad mode is on, and the chapter is online. Without a network it shows a
	 * load-failure toast.
	 */
	public static void showTrafficWarning(Activity activity, String content,
			Handler h, AudioChapter chapter) {
		if (Hybrid.USE_HYBRID_PLAYER) {
			h.sendEmptyMessage(1379);
		} else {
			if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
				if (!isNetworkAllowed(activity)) {
					if (AppConstants.adEnabled) {
						if (chapter != null
								&& chapter.getDownloadFlag() != 2) {
							ActivityOptionDialog dialog = new ActivityOptionDialog(
									activity, R.layout.login);
							dialog.setTexts("流量保护提醒", content,
									R.id.loginName, R.id.tv_dialog_mess);
							// DialogConfirmClickListener gets the handler, so confirming on the
							// dialog is what lets playback continue in this case.
							dialog.bindButtons(
									new DialogConfirmClickListener(h, dialog),
									R.id.loginOk, R.id.loginCancel);
						} else {
							h.sendEmptyMessage(1379);
						}
					} else {
						h.sendEmptyMessage(1379);
					}
				} else {
					h.sendEmptyMessage(1379);
				}
			} else {
				if (Hybrid.USE_HYBRID_PLAYER) {
					h.sendEmptyMessage(1379);
				} else {
					Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				}

			}

		}
	}



	/**
	 * Reports only for a signed-in user with a network. The user check reads NetConst.userid,
	 * which saveUserId keeps in step with preferences. RetryReceiveListener gets the context and
	 * task id so it can act on the reply.
	 */
	public static void reportTaskFinish(Context activity, int taskId) {
		if (NetworkChecker.getInstance().isNetworkAvailable(activity)
				&& !NetConst.userid.equals("0")) {
			Bundle bundle = new Bundle();
			bundle.putString("taskid", taskId + "");
			WelmezaProvider.getInstance().getAnyInfo_async("taskfinish",
					bundle, new RetryReceiveListener(activity, taskId));
		}
	}

	public static void recordPlayStat(Context activity, long bookId,
			AudioBook book, AudioChapter chapter, TextView t) {
		if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
			// updateUserFlagByOrder returns 0 while the user's online-play flag is unset. In that
			// case the flag is set to 1 and the Listen_online event goes to both analytics
			// services, so each open id reports it once. The offline branch does the same with its
			// own flag and event.
			int count = ListenDataAccess.updateUserFlagByOrder(activity, ListenDataAccess.selectPlayOnlineFlag,
					getQqOpenId(), "playOnlineFlag");
			if (count == 0) {
				ListenDataAccess.execSql(activity, ListenDataAccess.updateUserPlayOnlineFlag,
						new Object[] { Integer.valueOf(1), getQqOpenId() });
				Analytics.getInstance().event(activity, "Listen_online");
				StatService.trackCustomEvent(activity, "Listen_online");
			}
		} else {
			int count = ListenDataAccess.updateUserFlagByOrder(activity, ListenDataAccess.selectPlayOfflineFlag,
					getQqOpenId(), "playOfflineFlag");
					
			if (count == 0) {
				ListenDataAccess.execSql(activity, ListenDataAccess.updateUserPlayOfflineFlag,
						new Object[] { Integer.valueOf(1), getQqOpenId() });
				Analytics.getInstance().event(activity, "Listen_offline");
				StatService.trackCustomEvent(activity, "Listen_offline");
			}
		}

		// The listened time is shown through formatDuration, which reads it as whole seconds.
		if (chapter != null && chapter.getListenChapterTime() > 0 && t != null) {
			t.setText(formatDuration(chapter.getListenChapterTime()));
		}

		// ChapterPlayThread runs on its own thread, so this method returns without waiting for it.
		// The cover load is then queued with refresh mode 2.
		ChapterPlayThread cpr = new ChapterPlayThread(chapter, bookId);
		cpr.start();

		openBookPage(activity, book, 2);

	}

	/**
	 * The chapter parameter is the listener that GiftListReceiver notifies when the
	 * "activitygiftinfo" reply arrives.
	 */
	public static void requestActivityGift(Context context,
			ActionListener chapter) {
		WelmezaProvider.getInstance().getAnyInfo_async("activitygiftinfo",
				null, new GiftListReceiver(chapter, context));
	}

	public static void jumpToBookInfo(Context activity, AudioBook book) {
		Logger.logInfo("Tools", "jumpToInfo->" + book.getChargtype());
		// Behaviour type 5 opens the player on tab 1, and type 8 opens the chapter-record screen.
		// Any other type does nothing.
		if (book.getBehaviortype() == 5) {
			Intent intent = new Intent(activity, MediaPlayAct.class);
			intent.putExtra("showtab", 1);
			intent.putExtra("audioBook", book);
			activity.startActivity(intent);
		} else if (book.getBehaviortype() == 8) {
			Intent p = new Intent(activity, ChapterRecordActivity.class);
			p.putExtra("audioBook", book);
			activity.startActivity(p);
		}
	}

	/**
	 * 获取书籍图片
	 * 
	 * @param activity
	 * @param audioBook
	 */
	public static void openBookPage(Context activity, AudioBook audioBook,
			int refreshListView) {
		AdImageCache.getInstance().loadBookPicture(activity, audioBook,
				refreshListView);
	}

	/**
	 * 播放器
	 * 
	 * @param activity
	 * @param net
	 */
	public static void startMediaPlayer(Context activity, AudioBook book,
			AudioChapter chapter, boolean net, long downloadFlag,
			int rightFlag, boolean downloadFinishFlag, int isRight) {

		Intent intent = new Intent(activity, MediaPlayAct.class);
		if (chapter != null) {
			if (ListenTools.isCurrentChapterPlaying(
					Long.valueOf(chapter.getBookid()),
					Long.valueOf(chapter.getChapterid()))) {
				intent.putExtra("sameAudio", true);
			} else {
				intent.putExtra("sameAudio", false);
			}
			intent.putExtra("listenTime", chapter.getListenChapterTime());
		}
		// The local-only flag is set on the shared player before the activity starts, and the open
		// id is pushed to Welmeza only for a logged-in-looking id (longer than one character).
		Welmeza.MediaPlayer.setPlayFlagOnlyLocal(net);
		String openId = "";
		if ((openId = ListenTools.getQqOpenId()).length() > 1) {
			Welmeza.setOpenid(openId);
		}
		intent.putExtra("netnoPlay", net);
		intent.putExtra("audioBook", book);
		intent.putExtra("audioChapter", (Serializable) chapter);
		intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
		intent.putExtra("chapter_index", downloadFlag);
		intent.putExtra("showtab", rightFlag);
		intent.putExtra("downloadfinishflag", downloadFinishFlag);
		intent.putExtra("com.fennotia.listen.right", isRight);
		activity.startActivity(intent);
	}

	/**
	 * 播放器手动播放
	 * 
	 * @param activity
	 * @param chapter
	 */
	public static void sendChapterBroadcast(Context activity,
			AudioChapter chapter) {

		Welmeza.MediaPlayer.setPlayFlagOnlyLocal(false);

		Intent intent = new Intent(
				"com.chapterlist.play");
		intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
		intent.putExtra("audioChapter",
				(Serializable) chapter);
		intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
		activity.sendBroadcast(intent);

	}

	/**
	 * Reads the whole file into memory, base64-decodes it, strips a leading byte-order mark, and
	 * parses the object written by writeHistory. Books are saved and their covers queued before
	 * the "Chapter" array is read. A file without that key, which writeHistory produces when no
	 * chapters are downloaded, keeps its books and ends in the caught JSONException.
	 */
	private static void importDataFile(Context context, File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			String json = out.toString();
			if (json != null && json.length() > 0) {
				// decodeBase64 reverses the encodeBase64 that writeHistoryFile applies, so the
				// bytes here must come from that writer.
				json = Utility.decodeBase64(json);
				if (json.startsWith("\ufeff")) {
					json = json.substring(1);
				}

				JSONObject jsonObj = new JSONObject(json);

				JSONArray jsonArray = new JSONArray(jsonObj.getString("Book"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemJson = jsonArray.getJSONObject(i);
					AudioBook audioBook = new AudioBook(itemJson);
					ChapterDao.getInstance(context).saveBook(audioBook);
					openBookPage(context, audioBook, 2);
				}

				jsonArray = new JSONArray(jsonObj.getString("Chapter"));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject itemJson = jsonArray.getJSONObject(i);
					AudioChapter chapter = new AudioChapter();
					chapter.setDataFromJson(itemJson);
					ListenDataAccess.updateChapter(context, chapter);
				}
			}
		} catch (IOException ef) {
			ef.printStackTrace();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 更新接口
	 * 
	 * @param intent
	 * @param ui
	 */
	public static void updateWebUiFromIntent(Intent intent, WebUiListener ui) {
		// A missing "type_update" extra is passed on as 0.
		int wStatus = intent.getIntExtra("type_update", 0);
		ui.updateWebUI(wStatus);
	}

	/**
	 * The reply from the user-info thread goes through UserDataCallback, which wraps both the
	 * handler and the listener.
	 */
	public static void refreshUserInfo(Handler h, ActionListener activity) {
		String url = "updateuserinfo?userid=" + getUserId();
		refreshUserData(new UserDataCallback(h, activity), url);
	}

	/**
	 * The cached file name is the hash code of the stored icon URL, so the file must have been
	 * saved under that same hash. When the file is missing or decodes to no bitmap, the default
	 * icon is used. When the bordered drawable itself is null, the image view is left unchanged.
	 */
	public static void loadUserIcon(ImageView imgUserIcon) {
		String urlStr = prefs.getString(AppConstants.keyUserImageUrl, "");
		if (urlStr == null || urlStr.equals("")) {
			imgUserIcon.setImageResource(R.drawable.user_icon_default);
		} else {
			String pathBitmap = WelmezaDataConst.PICTURE_PATH + "/"
					+ urlStr.hashCode();
			File file = new File(pathBitmap);
			if (file.exists()) {
				final BitmapDrawable bmpDraw = (BitmapDrawable) Utility.createBorderedDrawable(pathBitmap, 360.0F, 0);
				if (bmpDraw != null) {
					Bitmap bmp = bmpDraw.getBitmap();
					if (bmp != null) {
						imgUserIcon.setImageBitmap(bmp);
					} else {
						imgUserIcon.setImageResource(R.drawable.user_icon_default);
					}
				}
			} else {
				imgUserIcon.setImageResource(R.drawable.user_icon_default);
			}
		}
	}

	/**
	 * Sizes a ListView to show all rows, with no scrolling. The height is the sum of the measured
	 * row heights plus dividers between rows: three rows of 100 px with a 2 px divider give 300 +
	 * 2*2 = 304.
	 */
	public static void fitListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int width = listView.getWidth();
			int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
					View.MeasureSpec.AT_MOST);// 测量
			View listItem = null;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// The same view is passed back as convertView, so an adapter that recycles views
				// measures every row with a single object.
				listItem = listAdapter.getView(i, listItem, listView); // 计算子项View的宽高
				if (i == 0) {
					listItem.setLayoutParams(new ViewGroup.LayoutParams(widthSpec,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				listItem.measure(widthSpec, 0); // 计算子项View的宽高
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
			listView.requestLayout();// 重新布局
		}
	}

	/**
	 * The request runs on a new UserInfoRefreshThread, and results reach h from that thread.
	 */
	public static void refreshUserData(MessageListener h, String url) {
		Logger.logInfo("RefreshUserdata", "Url=" + url);

		new UserInfoRefreshThread(url, h).start();

	}

	/**
	 * fetchWithBundle wraps the callback in SafeListenerForwarder, while fetchWithMap uses
	 * ListenerForwarder. Both post from a new thread each call.
	 */
	public static void fetchWithBundle(MessageListener mainVersionCallback,
			String str, Bundle tempBundle) {
		Logger.logInfo("url==============", str);
		new Thread(new HttpPostTask(new SafeListenerForwarder(
				mainVersionCallback), str, tempBundle)).start();

	}

	public static void fetchWithMap(MessageListener mainVersionCallback,
			String str, Map<String, String> parms) {
		new Thread(new HttpPostTask(
				new ListenerForwarder(mainVersionCallback), str, parms)).start();

	}

	/**
	 * Each key is committed separately, so isCurrentChapterPlaying and isCurrentBookAndChapter
	 * read these values immediately afterwards.
	 */
	public static void saveCurrentChapter(Long bookId, Long chapterId,
			Long chapterIndex, String chapterName) {
		prefsEditor.putLong("currentbookID", bookId).commit();
		prefsEditor.putLong("currentchapterID", chapterId).commit();
		prefsEditor.putString("currentchapterName", chapterName).commit();
		prefsEditor.putLong("currentchapterIndex", chapterIndex).commit();
	}

	/**
	 * Starts a PictureDownloadThread per call. The RefreshListener is handed to that thread and
	 * called from off the main thread.
	 */
	public static void requestData(String postUrl,
			RefreshListener homeActivity) {
		new PictureDownloadThread(postUrl, homeActivity).start();
	}

	public static void saveCacheValue(String title, String value) {
		cachePrefsEditor.putString(title, value).commit();
	}

	/**
	 * The credentials are sent as AES-encrypted JSON under the single form field "key" to
	 * "loginencrypt". If a JSON put fails, whatever was added so far is still encrypted and sent.
	 */
	public static void loginWithPassword(String userName, String password,
			MessageListener listener) {
		Bundle tempBundle = new Bundle();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", userName);
			jsonObject.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sInput = jsonObject.toString();
		sInput = AesEncryptor.encrypt(sInput);
		tempBundle.putString("key", sInput);
		ListenTools.fetchWithBundle(listener, "loginencrypt", tempBundle);
	}

	/**
	 * Missing "vip" throws before anything is written, so a reply without it leaves the stored
	 * profile unchanged. Optional fields keep their earlier stored values when absent, except that
	 * user id falls back to "0" and balance to 0.
	 */
	public static void saveUserProfile(JSONObject result, String openId) {
		try {
			Logger.logInfo("info", result.toString());
			String vipState = result.getString("vip");
			String userId = null;
			if (result.has("userid")) {
				userId = result.getString("userid");
			}
			int virtualBalance = 0;
			if (result.has("virtualbalance")) {
				virtualBalance = result.getInt("virtualbalance");
			}

			int copoint = result.has("copoint") ? result.getInt("copoint") : 0;
			setCoPoint(copoint);
			if (result.has("virtualbalance")) {
				virtualBalance = result.getInt("virtualbalance");
			}
			// getVip and getUserId still return the stored values here, because saveUserId only
			// runs below. A member with repeat set who logs in again as the same user keeps vip
			// "1" and gets an empty end date; everyone else takes the server's vip state and end
			// time.
			if ((getVip().equals("1")) && isRepeat()
					&& getUserId().equals(userId)) {
				setDateEnd("");
			} else {
				updateVipState(String.valueOf(vipState));
				if (result.has("vipendtime")) {
					setDateEnd(result.getString("vipendtime"));
				}
			}

			if (userId == null) {
				saveUserId("0");
			} else {
				saveUserId(userId);
			}
			setVirtualMoney(virtualBalance);
			// With no open id supplied, the user id is stored as the open id, which keeps
			// isLoggedIn true for accounts that only have a user id.
			if (openId == null || openId.equals("")) {
				setQqOpenId(userId);
			} else {
				setQqOpenId(openId);
			}
			if (result.has("username")) {
				setUsername(result.getString("username"));
			}
			if (result.has("mobile")) {
				setMobile(result.getLong("mobile"));
			}
			if (result.has("headIcon")) {
				setCachedIconName(result.getString("headIcon"));
			}

			// personData, when present, is read after the top-level fields and overrides the
			// mobile and username set above. All five of its keys are required, or the caught
			// JSONException skips the ones after the missing key.
			if (result.has("personData")) {
				setMobile(result.getJSONObject("personData").getLong("mobile"));
				setUsername(result.getJSONObject("personData").getString(
						"contactNameLogin"));
				setPassPortEmail(result.getJSONObject("personData").getString(
						"passPortEmail"));
				setPassPortQq(result.getJSONObject("personData").getString(
						"passPortQQ"));
				setGender(result.getJSONObject("personData").getString("sex"));

			}

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	public static void setRepeat(boolean repeat) {
		prefsEditor.putBoolean("repeat", repeat).commit();
	}

	private static boolean isChapterPurchased(Activity activity, AudioChapter chapter) {
		return ChapterDao.getInstance(activity).hasBoughtChapter(chapter, ListenTools.getQqOpenId());
	}

	/**
	 * Returns false only if the book name cannot be URL-decoded as UTF-8. In that case no activity
	 * is started.
	 */
	public static boolean openSpecialPage(Context activity, String bookId,
			String bookName) {
		boolean done = false;
		try {
			Intent intent = new Intent();
			intent.setClass(activity, WebViewLevelActivity.class);
			intent.putExtra("level", 4);
			intent.putExtra("titleName", URLDecoder.decode(bookName, "UTF-8"));
			intent.putExtra("publicid", bookId);
			intent.putExtra("urllevel",
					"file:///android_asset/web/welmeza/specialinfo.html");
			activity.startActivity(intent);
			done = true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return done;
	}

	/**
	 * Here the title is decoded from publicId, while the "publicid" extra carries parent. Parents
	 * "38" to "41" each pick one analytics event; any other parent sends an event with an empty
	 * name. Any exception, including from startActivity, gives false.
	 */
	public static boolean openRecommendList(Context activity, String parent,
			String publicId, String topicResult) {
		boolean done = false;
		try {
			Intent intent = new Intent();
			intent.setClass(activity, WebViewLevelActivity.class);
			intent.putExtra("level", 12);
			intent.putExtra("titleName",
					URLDecoder.decode(publicId, "UTF-8"));
			intent.putExtra("publicid", parent);
			intent.putExtra("urllevel",
					"file:///android_asset/web/welmeza/tempBookList.html");
			intent.putExtra("dataType", topicResult);
			String umengAnalysis = "";
			if (parent.equals("38")) {
				umengAnalysis = "recommend_limitfree";
			}
			if (parent.equals("39")) {
				umengAnalysis = "recommend_specials";
			}
			if (parent.equals("40")) {
				umengAnalysis = "recommend_discounts";
			}
			if (parent.equals("41")) {
				umengAnalysis = "recommend_free";
			}
			Analytics.getInstance().event(activity, umengAnalysis);
			activity.startActivity(intent);
			done = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return done;
	}

	/**
	 * True only when both ids match the saved current chapter and the shared player exists and is
	 * not closed. isCurrentBookAndChapter is the same check without the player test.
	 */
	public static boolean isCurrentChapterPlaying(Long bId, Long chapterId) {
		return (getCurrentBookId() == bId.longValue())
				&& (getCurrentChapterId() == chapterId.longValue())
				&& (Welmeza.MediaPlayer != null)
				&& (Welmeza.MediaPlayer.getState() != WelmezaEventConst.PlayStateEventType.PLAY_STATE_CLOSE);
	}

	public static int checkChargeChapter(Activity activity, AudioBook book,
			AudioChapter chapter, boolean b, int requestCode, int loginValue,
			boolean flagf) {
		return checkChapterCharge(activity, book, chapter, b, requestCode,
				loginValue, flagf, 1, null);
	}

	/**
	 * 收费章节购买
	 * 
	 * @param activity
	 * @param book
	 * @param chapter
	 * @return
	 */
	private static int checkVirtualChapterCharge(Activity activity,
			AudioBook book, AudioChapter chapter, boolean b, int requestCode,
			int loginValue, boolean flagf, int flag, WebUiListener webUiListener) {
		int res = -1;
		if (chapter.getPaystatus() == 2
				|| ListenDataAccess
						.hasUserRecord(
								activity,
								ListenDataAccess.selectBoughtChapterRange,
								new String[] {
										new StringBuilder().append(
												chapter.getChapterid())
												.toString(),
										new StringBuilder().append(
												chapter.getChapterindex())
												.toString(),
										new StringBuilder().append(
												chapter.getChapterindex())
												.toString(),
										new StringBuilder().append(
												chapter.getBookid()).toString(),
										getQqOpenId() })
				|| isChapterPurchased(activity, chapter)) {
			res = 0;
		} else if (isLoggedIn()) {
			Logger.logInfo("lizisong", "GOGOGOGOOGOGOOGOGOGOGOGOOGGOGO");
			// The discounted price from the database overwrites the chapter's VIP virtual price,
			// so getVipvirtualchapPriceInt below uses it.
			double newPrice = ChapterDao.getInstance(activity).getVirtualDiscountPrice(
					chapter.getBookid(), chapter.getChapterid());
			chapter.setVipvirtualchapterprice(newPrice);

			int payMoney = -1;
			if (getMembershipState() == 0) {
				payMoney = chapter.getVirtualchapPriceInt();
			} else {
				payMoney = chapter.getVipvirtualchapPriceInt();
			}
			Logger.logInfo("lizisong", chapter.getVirtualchapPriceInt()
					+ "===999999===="
					+ chapter.getVipvirtualchapPriceInt());

			// Returns 2 only with the next flag set, a positive price and enough balance: a
			// balance of 50 against a price of 80 opens batch buy instead. Any fallback also
			// clears the next flag, so the following chapter asks again.
			if (!isNextFlag() || getVirtualMoney() < payMoney
					|| payMoney <= 0) {
				setNextFlag(false);
				startBatchBuyForResult(activity, book, chapter, requestCode);
			} else {
				res = 2;
			}
		} else {
			new LoginPromptDialog(activity, b, loginValue, flagf)
					.show2();
		}
		return res;
	}

	/**
	 * 连续章节付费
	 * 
	 * @param activity
	 * @param book
	 * @return
	 */
	private static int checkBatchBuy(Activity activity, AudioBook book,
			boolean b, int requestCode, int loginValue, boolean flagf,
			int flag, WebUiListener webUiListener) {
		int res = -1;
		if (book.getPaystatus() == 2
				|| ListenDataAccess.hasUserRecord(activity,
						ListenDataAccess.selectBoughtBook, new String[] {
								new StringBuilder()
										.append(book.getBookid()).toString(),
								getQqOpenId() })) {
			res = 0;
		} else if (isLoggedIn()) {
			Intent intent = new Intent(activity,
					BatchBuyChapterActivity.class);
			intent.putExtra("audioBook", book);
			intent.putExtra("state", 1);
			if (flag == 1)
				BatchbuyOneBook
						.setPayCallback((WebUiListener) activity);
			else
				BatchbuyOneBook.setPayCallback(webUiListener);
			activity.startActivity(intent);
		} else {
			new LoginPromptDialog(activity, b, loginValue, flagf)
					.show2();
		}
		return res;
	}

	public static String getUserId() {
		return prefs.getString("userid", "0");
	}

	/**
	 * Null is returned and stored in NetConst.version_nameTemp when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		NetConst.version_nameTemp = versionName;
		return versionName;
	}

	public static String formatBookPrice(AudioBook book) {
		// The stored price is divided by 100 as a double, so 1250 becomes "12.5" and 1200 becomes
		// "12.0".
		return 1 * book.getVipdisvtualbookprice() / 100.0 + "";
	}

	public static void setExperienceLevel(int value) {
		prefsEditor.putInt("experienceLv", value).commit();
	}

	public static void setUpgradeTime(long time) {
		prefsEditor.putLong("upgradetime", time).commit();
	}

	/**
	 * Only shown when the stored vip value is exactly "0". AccountDialogClickListener is given the
	 * activity so the confirm button can act on it.
	 */
	public static void showVipPrompt(Activity activity) {
		if (ListenTools.getVip().equals("0")) {
			ActivityOptionDialog dialog = new ActivityOptionDialog(
					activity, R.layout.login);
			dialog.setTexts("提示", "您还不是vip，是否开通vip?",
					R.id.loginName, R.id.tv_dialog_mess);
			dialog.bindButtons(new AccountDialogClickListener(activity,
					dialog), R.id.loginOk, R.id.loginCancel);
		}
	}

	/**
	 * Unlike showTrafficWarning, this ignores the hybrid player and ad mode. It asks for
	 * confirmation whenever data protection is on without Wi-Fi, and the dialog's buttons use
	 * DialogCancelClickListener.
	 */
	public static void checkNetworkAndPlay(Activity activity, String content,
			Handler h, AudioChapter chapter) {
		if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
			if (!isNetworkAllowed(activity)) {
				final ActivityOptionDialog dialog = new ActivityOptionDialog(
						activity, R.layout.login);
				dialog.setTexts("提示", content, R.id.loginName,
						R.id.tv_dialog_mess);
				dialog.bindButtons(
						new DialogCancelClickListener(h, dialog),
						R.id.loginOk, R.id.loginCancel);
			} else {
				h.sendEmptyMessage(1379);
			}
		} else {
			Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 反馈结果提示
	 */
	static void showFeedbackResult(Activity activity, JSONObject result) {
		try {
			int code = result.getInt("code");
			// "url" and "info" are read only for their side effect: a reply missing either throws,
			// so no toast appears at all.
			result.getString("url");
			result.getString("info");
			switch (code) {
			case 0:
				Toast.makeText(activity, "反馈已发送成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(activity, "反馈已发送失败", Toast.LENGTH_SHORT).show();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 处理检查更新结果：0 已是最新，1 可选升级，2 强制升级
	 */
	static void handleUpdateResult(Activity activity, JSONObject result,
			LoadingDialog loadingDialog) {
		try {
			int code = result.getInt("code");
			// The update URL sits inside "content" as a nested JSON string. If content is missing
			// or unparseable, no update dialog appears for any code.
			String content = result.getString("content");
			String info = result.getString("info");
			String url = new JSONObject(content).getString("url");
			switch (code) {
			case 0:
				// A non-null loading dialog is the only case that shows the up-to-date toast;
				// without one, code 0 is only logged.
				if (loadingDialog != null) {
					Toast.makeText(activity, "已经是最新版本，不需要升级", Toast.LENGTH_SHORT).show();
					break;
				}
				Logger.logInfo("最新版本:", "已经是最新版本，不需要升级");
				break;
			case 1:
				// The boolean passed to UpdateDialog is true only for code 2, the forced upgrade.
				new UpdateDialog(activity, false, url, info).show2();
				break;
			case 2:
				new UpdateDialog(activity, true, url, info).show2();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public static void fetchWithBundleAsync(MessageListener listener, String url, Bundle post_data) {
		new PostRequestThread(url, post_data, listener).start();
	}

	/**
	 * The id is also written to NetConst.userid, which reportTaskFinish checks against "0".
	 */
	public static void saveUserId(String id) {
		NetConst.userid = id;
		prefsEditor.putString("userid", id).commit();
	}

	public static void setCachedIconName(String url) {
		prefsEditor.putString(AppConstants.keyUserImageUrl, url).commit();
	}

	/**
	 * The value is stored with the prefix "oas_" in front of it.
	 */
	public static void saveOasKey(String key, String value) {
		prefsEditor.putString(key, "oas_" + value).commit();
	}

	public static void setVirtualRepeat(boolean virtualRepeat) {
		prefsEditor.putBoolean("virtualRepeat", virtualRepeat).commit();
	}

	/**
	 * The base64 payload must decode to a book JSON object. Only its id is passed to the player,
	 * as the string extra "bookId", and the analytics event is named after the book's type name.
	 * Returns false on JSON or decoding errors.
	 */
	public static boolean playBookFromJson(Context context, String json)
	{
		boolean done = true;
		try {
			json = Utility.decodeBase64(json);
			JSONObject jsonObj = new JSONObject(json);
			Logger.logInfo("11111", json.toString());

			AudioBook book = new AudioBook(jsonObj);

			Intent it = new Intent();
			it.setClass(context, MediaPlayAct.class);
			it.putExtra("showtab", 1);
			it.putExtra("bookId", book.getBookid() + "");
			context.startActivity(it);
			HashMap map = new HashMap();
			map.put("bookid", book.getBookid() + "");
			Analytics.getInstance().eventWithMap(context, book.getTypename(), map);
		} catch (JSONException e) {
			e.printStackTrace();
			done = false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			done = false;
		}
		return done;
	}

	public static boolean openClassifyPage(Context activity, String bookId,
			String bookName) {
		boolean alldone = true;
		try {
			Intent intent = new Intent();
			intent.setClass(activity, WebViewLevelActivity.class);
			intent.putExtra("level", 2);
			intent.putExtra("titleName", URLDecoder.decode(bookName, "UTF-8"));
			intent.putExtra("publicid", bookId);
			intent.putExtra("urllevel",
					"file:///android_asset/web/welmeza/classifyinfo.html");
			activity.startActivity(intent);
			HashMap map = new HashMap();
			map.put("subclassid", bookId);
			Analytics
					.getInstance().eventWithMap(activity, "bookcity_classify",
							map);
			StatService.trackCustomEvent(activity, "bookcity_classify", bookId);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			alldone = false;
		}

		return alldone;
	}

	public static boolean isCurrentBookAndChapter(Long bId, Long cId) {
		return (getCurrentBookId() == bId.longValue())
				&& (getCurrentChapterId() == cId.longValue());
	}

	/*
	 * 按章付费
	 */
	private static int checkPayPerChapter(Activity activity, AudioBook book,
			AudioChapter chapter, boolean b, int requestCode, int loginValue,
			boolean flagf, int flag, WebUiListener webUiListener) {
		int res = -1;
		if (chapter.getPaystatus() == 2
				|| ListenDataAccess
						.hasUserRecord(
								activity,
								ListenDataAccess.selectBoughtChapterRange,
								new String[] {
										new StringBuilder().append(
												chapter.getChapterid())
												.toString(),
										new StringBuilder().append(
												chapter.getChapterindex())
												.toString(),
										new StringBuilder().append(
												chapter.getChapterindex())
												.toString(),
										new StringBuilder().append(
												chapter.getBookid()).toString(),
										getQqOpenId() })) {
			res = 0;
		} else if (isLoggedIn()) {
			switch (getMembershipState()) {
			case 0:

				int payMoney = -1;
				if (getMembershipState() == 0) {
					payMoney = chapter.getVirtualchapPriceInt();
				} else {
					payMoney = chapter.getVipvirtualchapPriceInt();
				}

				if (!isNextFlag() || getVirtualMoney() < payMoney
						|| payMoney <= 0) {
					setNextFlag(false);
					startBatchBuyForResult(activity, book, chapter, requestCode);
				} else {
					payMoney = -1;
					if (getMembershipState() == 0) {
						payMoney = chapter.getVirtualchapPriceInt();
					} else {
						payMoney = chapter.getVipvirtualchapPriceInt();
					}
					PayOrder payOrder = new PayOrder(activity, payMoney / 100
							+ "", payMoney, book, chapter, null, 0);
					if (flag == 1)
						payOrder.setWebUI((WebUiListener) activity);
					else
						payOrder.setWebUI(webUiListener);
				}
				break;
			case 1:
				res = 0;
				break;
			}
		} else {
			new LoginPromptDialog(activity, b, loginValue, flagf).show2();
		}
		return res;
	}

	public static String getCachedIconName() {
		return prefs.getString(AppConstants.keyUserImageUrl, "");
	}

	/**
	 * The result is also stored in NetConst.imei. It reads a telephony device id, so it needs the
	 * phone-state permission.
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		NetConst.imei = imei;
		return imei;
	}

	public static void setVipLevel(int value) {
		prefsEditor.putInt("VIPLv", value).commit();
	}

	public static void setKeepLoginStartTime(long time) {
		prefsEditor.putLong("keeploginstarttime", time).commit();
	}

	/**
	 * 退出应用
	 * 
	 * @param activity
	 */
	public static void exitApp(Activity activity) {
		MobclickAgent.onKillProcess(activity);
		writeHistory(activity);
		setNextFlag(false);
		Welmeza.MediaPlayer.stop();
		activity.finish();
		new Thread(new ExitRunnable()).start();
	}

	public static void setNextFlag(boolean nextFlag) {
		prefsEditor.putBoolean("nextflag", nextFlag).commit();
	}

	/**
	 * 用浏览器开启处理报上来的字符串
	 * 
	 * @param activity
	 * @param url
	 */
	public static boolean openUrlInBrowser(Context activity, String url) {
		boolean done = true;
		try {
			url = Utility.decodeBase64(url);
			Uri mUri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", mUri);
			activity.startActivity(intent);
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
			done = false;
		}
		return done;
	}

	/**
	 * Empty input shows a toast, starts nothing and still returns true. False means the search
	 * text could not be URL-decoded.
	 */
	public static boolean startSearch(Context context, String searchResult,
			String searchOrder) {
		boolean done = true;
		try {
			if (Utils.isNullOrEmpty(searchResult)) {
				Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("key", searchOrder);
				intent.setClass(context, SearchResultsActivity.class);
				intent.putExtra("searchresult",
						URLDecoder.decode(searchResult, "UTF-8"));
				context.startActivity(intent);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			done = false;
		}
		return done;
	}

	/**
	 * Compiles the pattern on every call and needs the whole input to match. For example, "\\d+"
	 * matches "123" but not "123a".
	 */
	public static boolean matchesPattern(String pattern, String input) {
		Pattern localPattern = Pattern.compile(pattern);
		return localPattern.matcher(input).matches();

	}

	public static long getCurrentBookId() {
		return prefs.getLong("currentbookID", 0);
	}

	/**
	 * The argument is treated as whole seconds: 125 gives "02:05", and 3600 gives "60:00" because
	 * minutes are never folded into hours.
	 */
	@SuppressLint("DefaultLocale")
	public static String formatDuration(long durationMs) {
		int minutes = (int) durationMs / 60;
		int seconds = (int) (durationMs - minutes * 60);
		return String.format("%02d:%02d", minutes, seconds);
	}

	public static String getUmengChannel(Context ctx) {

		String channel = null;
		channel = getMetaData(ctx, "UMENG_CHANNEL");
		if (channel != null) {
			Logger.logInfo("UMENG_CHANNEL", channel + "");
		}
		return channel;
	}

	/**
	 * Any failure, including an app with no meta-data bundle, returns null. Non-string meta values
	 * such as integers come back as their string form.
	 */
	private static String getMetaData(Context ctx, String key) {

		ApplicationInfo ai = null;

		try {

			ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

			Bundle aBundle = ai.metaData;

			Object value = aBundle.get(key);

			if (value != null) {

				return value + "";

			}

		} catch (Exception e) {

		}

		return null;
	}

	public static void setCoPoint(int i) {
		prefsEditor.putInt("copoint", i).commit();
	}

	/**
	 * 开通vip页面
	 * 
	 * @param activity
	 */
	public static void openVipPage(Activity activity) {
		Analytics.getInstance().event(activity, "my_openvip");
		StatService.trackCustomEvent(activity, "my_openvip");
		if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
			Intent intent = new Intent(activity, MineAccountOpenVIP.class);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

	public static void setPassPortEmail(String passPortEmail) {
		prefsEditor.putString("passPortEmail", passPortEmail + "").commit();

	}

	public static void setShortcutFlag(boolean shortcutFlag) {
		prefsEditor.putBoolean("shortcutFlag", shortcutFlag).commit();
	}

	public static boolean openRankingPage(Context activity, String bookId,
			String bookName) {
		boolean done = true;
		try {
			Intent intent = new Intent();
			intent.setClass(activity, WebViewLevelActivity.class);
			intent.putExtra("level", 3);
			intent.putExtra("titleName", URLDecoder.decode(bookName, "UTF-8"));
			intent.putExtra("publicid", bookId);
			intent.putExtra("urllevel",
					"file:///android_asset/web/welmeza/rankinfo.html");
			activity.startActivity(intent);
			HashMap map = new HashMap();
			map.put("rankingid", bookId);
			Analytics
					.getInstance().eventWithMap(activity, "bookcity_Ranking",
							map);
			StatService
					.trackCustomEvent(activity, "bookcity_Ranking", map + "");
		} catch (UnsupportedEncodingException e) {
			done = false;
			e.printStackTrace();
		}
		return done;
	}

	public static long getMobile() {
		return prefs.getLong("mobile", -1);
	}

	/**
	 * Returns the MAC of the current Wi-Fi connection as reported by WifiManager; newer Android
	 * versions hide the real value.
	 */
	public static String getMacAddress2(final Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();
		return macAddress;
	}

	public static void setNetType(int netType) {
		prefsEditor.putInt("net_type", netType).commit();
	}

	public static void setCurrentAdId(long id) {
		prefsEditor.putLong("currentAdId", id).commit();
	}

	/**
	 * Imports the exported library only when the database has no finished books, and then deletes
	 * the file. If there are finished books, the file stays where it is.
	 */
	private static void deleteCachedDataFile(Context context, String path) {
		File file = new File(path);
		if (file.exists()) {
			Logger.logInfo("pathEx1", path);
			if (!ListenDataAccess.hasFinishedBooks(context)) {

				importDataFile(context, file);
				file.delete();
			}
		}
	}

	public static void setPassPortQq(String passPortQQ) {
		prefsEditor.putString("passPortQQ", passPortQQ + "").commit();
	}

	public static void setFirstTip(boolean fristTip) {
		prefsEditor.putBoolean("frist_tip", fristTip).commit();
	}

	public static boolean openSpecialPageWithStats(Context activity,
			String bookId, String bookName) {
		boolean done = true;
		try {
			Intent intent = new Intent();
			intent.setClass(activity, WebViewLevelActivity.class);
			intent.putExtra("level", 4);
			intent.putExtra("titleName", URLDecoder.decode(bookName, "UTF-8"));
			intent.putExtra("publicid", bookId);
			intent.putExtra("urllevel",
					"file:///android_asset/web/welmeza/specialinfo.html");
			activity.startActivity(intent);
			HashMap map = new HashMap();
			map.put("specialid", bookId);
			Analytics.getInstance()
					.eventWithMap(activity, "bookcity_special", map);
			StatService.trackCustomEvent(activity, "bookcity_special", map + "");
		} catch (UnsupportedEncodingException e) {
			done = false;
			e.printStackTrace();
		}
		return done;
	}

	public static String getPassPortEmail() {
		return prefs.getString("passPortEmail", "未设置");
	}

	public static void setLoginWay(int btnId) {
		prefsEditor.putInt("loginWay", btnId).commit();
	}

	public static void setBannerTimestamp(long l) {
		prefsEditor.putLong("bannertimestamp", l).commit();
	}

	public static void setUsername(String userName) {
		NetConst.username = userName;
		prefsEditor.putString(AppConstants.keyNickname, userName + "").commit();
	}

	public static void setFirstMediaPlayTip(boolean fristTip) {
		prefsEditor.putBoolean("frist_media_play_tip", fristTip).commit();
	}

	/**
	 * True when the data-protection switch is off (it defaults to on) or Wi-Fi is available; this
	 * is the test behind every mobile-data warning above.
	 */
	public static boolean isNetworkAllowed(Context activity) {
		return (!isSwitchOn())
				|| (NetworkUtils2.isWifiAvailable(activity));

	}

	/**
	 * The first matching keyword wins, and the discount keywords are checked before the broader
	 * one. So a name containing "折特价" counts as recommend_discounts, not recommend_specials. Names
	 * matching nothing send no event but still return true.
	 */
	public static boolean openClassifyWithStats(Context activity,
			String bookId, String bookName) {
		boolean done = false;
		try {

			Intent intent = new Intent();
			intent.setClass(activity, WebViewLevelActivity.class);
			intent.putExtra("level", 9);
			String name = URLDecoder.decode(bookName, "UTF-8");

			intent.putExtra("titleName", name);
			intent.putExtra("publicid", bookId);
			intent.putExtra("urllevel",
					"file:///android_asset/web/welmeza/classifyinfo.html");
			activity.startActivity(intent);
			Logger.logInfo("333333", name);

			if (name.indexOf("折专区") >= 0 || name.indexOf("折特价") >= 0) {
				Analytics.getInstance().event(activity, "recommend_discounts");
				StatService.trackCustomEvent(activity, "recommend_discounts");
			} else {

				if (name.indexOf("免费专区") >= 0) {
					Analytics.getInstance().event(activity, "recommend_free");
					StatService.trackCustomEvent(activity, "recommend_free");
				} else {
					if (name.indexOf("特价") >= 0) {
						Analytics.getInstance().event(activity,
								"recommend_specials");
						StatService.trackCustomEvent(activity,
								"recommend_specials");
					} else {
						if (name.indexOf("限免专区") >= 0
								|| name.indexOf("限时免费") >= 0) {
							Analytics.getInstance().event(activity,
									"recommend_limitfree");
							StatService.trackCustomEvent(activity,
									"recommend_limitfree");
						}
					}
				}
			}
			done = true;

		} catch (Exception e) {

			e.printStackTrace();
		}
		return done;
	}

	public static String getPassPortQq() {
		return prefs.getString("passPortQQ", "未设置");
	}

	public static void setUpdateTime(long l) {
		prefsEditor.putLong("updatetime", l).commit();
	}

	/**
	 * Same shutdown as exitApp, except that no activity is finished and the background work is
	 * DownloadExitTask.
	 */
	public static void killAppProcess(Context context) {
		MobclickAgent.onKillProcess(context);

		writeHistory(context);

		setNextFlag(false);
		Welmeza.MediaPlayer.stop();
		new Thread(new DownloadExitTask()).start();
	}

	public static void setGender(String sex) {
		prefsEditor.putString("gender", sex + "").commit();
	}

	public static void setFirstSelfTip(boolean fristTip) {
		prefsEditor.putBoolean("frist_self_tip", fristTip).commit();
	}

	/**
	 * The analytics map carries both the id and the decoded name. Any exception gives false.
	 */
	public static boolean openActivityPage(Context activity, String bookId,
			String bookName) {
		boolean done = true;
		try {
			Intent intent = new Intent();
			intent.setClass(activity, WebViewLevelActivity.class);
			intent.putExtra("level", 10);
			String name = URLDecoder.decode(bookName, "UTF-8");
			intent.putExtra("titleName", name);
			intent.putExtra("publicid", bookId);
			intent.putExtra("urllevel",
					"file:///android_asset/web/welmeza/activityinfo.html");
			activity.startActivity(intent);

			HashMap map = new HashMap();
			map.put("actID", bookId + "");
			map.put("actName", name + "");
			Analytics.getInstance().eventWithMap(activity, "events_eventsclick",
					map);
			StatService.trackCustomEvent(activity, "events_eventsclick",
					map + "");
		} catch (Exception e) {
			done = false;
			e.printStackTrace();
		}

		return done;
	}

	/**
	 * Reading also refreshes NetConst.username, with "未命名" when no nickname is stored.
	 */
	public static String getUsername() {
		NetConst.username = prefs.getString(AppConstants.keyNickname, "未命名");
		return NetConst.username;
	}

	/**
	 * Exports nothing when there are no finished books, and adds the "Chapter" array only when
	 * downloaded chapters exist. That object is what importDataFile reads back.
	 */
	public static void writeHistory(Context context) {
		try {
			ArrayList<AudioBook> bookList = ListenDataAccess.getFinishedBooksList(context);
			if (bookList != null && bookList.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObj = new JSONObject();
				for (int i = 0; i < bookList.size(); i++) {
					JSONObject itemJson = bookList.get(i).setJsonDataFromBook();
					jsonArray.put(itemJson);
				}
				jsonObj.put("Book", jsonArray);
				ArrayList<AudioChapter> chapterList = ListenDataAccess.getDownloadedChapters(context);
				if (chapterList != null && chapterList.size() > 0) {
					jsonArray = new JSONArray();
					for (int i = 0; i < chapterList.size(); i++) {
						JSONObject itemJson = chapterList.get(i).setJsonDataFromChapter();
						jsonArray.put(itemJson);
					}
					jsonObj.put("Chapter", jsonArray);
				}
				writeHistoryFile(jsonObj.toString());
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	public static void setHistoryList(String str) {
		prefsEditor.putString("histroyList", str).commit();
	}

	public static boolean openTemplateColumnPage(Context activity,
			String bookId, String bookName) {
		boolean done = true;
		try {
			Intent intent = new Intent();
			intent.setClass(activity, WebViewLevelActivity.class);
			intent.putExtra("level", 11);
			intent.putExtra("titleName", URLDecoder.decode(bookName, "UTF-8"));
			intent.putExtra("publicid", bookId);
			intent.putExtra("urllevel",
					"file:///android_asset/web/welmeza/templateExclusiveColumn.html");
			activity.startActivity(intent);

		} catch (Exception e) {
			done = false;
			e.printStackTrace();
		}

		return done;
	}

	public static String getGender() {
		return prefs.getString("gender", "未设置");
	}

	/**
	 * Checks the data file under both the internal and the external root; each found file is
	 * imported and deleted by deleteCachedDataFile.
	 */
	public static void clearAudioCache(Context context) {
		String path = null;

		path = StorageManager2.getInstance().getInternalPath();

		if (path != null) {
			deleteCachedDataFile(context, path + "/" + WelmezaDataConst.AUDIO_PATH_VALUE
					+ WelmezaDataConst.AUDIO_DATA_FILE_NAME);
		}

		path = StorageManager2.getInstance().getExternalPath();
		if (path != null) {
			deleteCachedDataFile(context, path + "/" + WelmezaDataConst.AUDIO_PATH_VALUE
					+ WelmezaDataConst.AUDIO_DATA_FILE_NAME);

		}
	}

	/**
	 * Empty or null values are stored as they are. Other values are reformatted as yyyy-MM-dd, and
	 * parse reads only the leading date, so any time after it is dropped. Unparseable text is
	 * stored unchanged.
	 */
	public static void setDateEnd(String dateEnd) {
		if(dateEnd==null||dateEnd.equals("")){
			prefsEditor.putString("dateEnd", dateEnd).commit();
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d = sdf.parse(dateEnd);
				String dateNowStr = sdf.format(d);
				prefsEditor.putString("dateEnd", dateNowStr).commit();
			} catch (ParseException e) {
				e.printStackTrace();
				prefsEditor.putString("dateEnd", dateEnd).commit();
			}
		
		}
		
	}

	public static long getUpgradeTime() {
		return prefs.getLong("upgradetime", 0);
	}
	
	/**
	 * The "device_id" field uses the telephony id first, then the Wi-Fi MAC, then ANDROID_ID,
	 * while "mac" always holds the MAC. Any exception, such as a missing permission, returns null.
	 */
	public static String buildUmengInfo(Context context)
	{
		try {
			JSONObject jsonObj = new JSONObject();
			String device_id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String macAddress = info.getMacAddress();
			String device_id2 = macAddress;
			jsonObj.put("mac", macAddress);
			if(!TextUtils.isEmpty(device_id))
			{
				device_id2 = device_id;
			}
			if(TextUtils.isEmpty(device_id2))
			{
				device_id2 = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			jsonObj.put("device_id", device_id2);
			Logger.logInfo("Tools", ("Umeng->" + jsonObj.toString()));
			return jsonObj.toString();
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
		
	}

	public static void setPayType(String string) {
		prefsEditor.putString("paytype", string).commit();
	}

	public static int getVirtualMoney() {
		return prefs.getInt("virtualmoney", 0);
	}

	public static void setVip(String vip) {
		NetConst.vip = vip;
		prefsEditor.putString("vip", vip).commit();
	}

	public static int getExperienceLevel() {
		return prefs.getInt("experienceLv", 1);
	}

	/**
	 * Mirrors the open id into NetConst.qqopenid so requests sent later in this process carry the
	 * new value.
	 */
	public static void setQqOpenId(String qqOpenId) {
		NetConst.qqopenid = qqOpenId;
		prefsEditor.putString(AppConstants.keyOpenId, qqOpenId).commit();
	}

	public static int getVipLevel() {
		return prefs.getInt("VIPLv", 1);
	}

	public static void setGuideCode(String guideCode) {
		prefsEditor.putString("guideCodeNew", guideCode).commit();
	}

	public static String getHistoryList() {
		return prefs.getString("histroyList", "");
	}

	/**
	 * The path is kept in preferences and also in AppConstants and WelmezaDataConst, so all three
	 * copies change together.
	 */
	public static void setSdPath(String sdPath) {
		prefsEditor.putString("sdpathdefault",  sdPath).commit();
		AppConstants.sessionToken = sdPath;
		WelmezaDataConst.setSdPath(sdPath);
	}

	public static int getCoPoint() {
		return prefs.getInt("copoint", 0);
	}

	public static void setOrderId(String orderId) {
		prefsEditor.putString("orderid", orderId).commit();
	}


	public static void savePointTime() {
		prefsEditor.putLong("point_" + getUserId(), Utility.getTodayMillis()).commit();
	}

	public static void setTimeStampId(String str) {
		prefsEditor.putString("timeStampID", str).commit();
	}

	public static String getVip() {
		return prefs.getString("vip", "0");
	}

	/**
	 * "1" and "0" are always applied, and "0" also clears the end date. Any other value is stored
	 * only while a real order id exists, meaning one other than "", null or the default "0".
	 */
	public static void updateVipState(String str) {
		if (str.equals("1")) {
			setVip("1");
		} else if (str.equals("0")) {
			setVip("0");
			setDateEnd("");// 非VIP就不会有有着期日期
		} else {
			if (getOrderId() != null && !getOrderId().equals("")
					&& !getOrderId().equals("0")) {
				setVip(str);
			}
		}

	}

	public static String getDateEnd() {
		return prefs.getString("dateEnd", "");
	}


	/**
	 * Internal storage wins over external. Null is returned when neither has the picture or both
	 * roots are null, so callers must handle a null path.
	 */
	public static String getPicturePath(String url) {
		String sdPath = null;
		String internalPath = null;
		String pathBitmap = null;
		internalPath = StorageManager2.getInstance().getInternalPath();
		if (internalPath != null) {
			pathBitmap = internalPath + WelmezaDataConst.PICTURE_PATH_VALUE
					+ url + ".png";
			if (new File(pathBitmap).exists()) {
				return pathBitmap;
			}
		}
		sdPath = StorageManager2.getInstance().getExternalPath();
		if (sdPath != null) {
			pathBitmap = sdPath + WelmezaDataConst.PICTURE_PATH_VALUE + url
					+ ".png";
			if (new File(pathBitmap).exists()) {
				return pathBitmap;
			}
		}

		return null;
	}

	public static String getPayType() {
		return prefs.getString("paytype", "1");
	}

	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Any earlier export is deleted first and the base64 text is written in its place. If writing
	 * fails, the old copy is gone and no new one exists.
	 */
	private static void writeHistoryFile(String content) {

		File file = null;
		String path = WelmezaDataConst.MUSIC_AUDIO_PATH + WelmezaDataConst.AUDIO_DATA_FILE_NAME;
		file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		
		try {
			path = Utility.encodeBase64(content);

			FileOutputStream stream = new FileOutputStream(file);
			stream.write(path.getBytes());
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isRepeat() {
		return prefs.getBoolean("repeat", false);
	}

	public static String getQqOpenId() {
		return prefs.getString(AppConstants.keyOpenId, "0");
	}

	public static boolean isSwitchOn() {
		return prefs.getBoolean("switch", true);
	}

	public static void saveSwitch() {
		prefsEditor.putBoolean("switch", AppConstants.cacheEnabled).commit();
	}

	public static int getNetType() {
		return prefs.getInt("net_type", -1);
	}

	public static boolean isNextFlag() {
		return prefs.getBoolean("nextflag", false);
	}

	public static boolean isHeadsetSwitch() {
		return prefs.getBoolean("headsetswitch", true);
	}

}

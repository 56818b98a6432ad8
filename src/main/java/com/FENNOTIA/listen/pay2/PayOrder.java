/*
 * Each PayOrder carries one purchase from creation to local bookkeeping. A public constructor
 * fills the order bundle, then start stores the SQL and values for the local row and posts the
 * create request on a new thread. The package's callbacks then drive the package-private steps.
 * orderId and timeStamp are static, so every step reads the order created last, and two orders in
 * flight would share them. The row processPayment writes is later updated by saveOrderState, or by
 * the static notify methods after MainActivity resends it.
 */
package com.FENNOTIA.listen.pay2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.http.HttpPostTask;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.model.ChapterCountModel;
import com.FENNOTIA.listen.model.VIPUser;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.view.LoadingDialog;

import org.json.JSONObject;

/**
 * One order. The constructor creates it on the server at once ("alipayRecharge", action 10; the
 * reply goes to OrderCallback). A coin recharge (order type 4) is then paid through Alipay (pay,
 * AlipayRunnable, MessageHandler); the other kinds are paid in coins by the server. A paid order is
 * reported with "viporderupdate" (action 11), then stored as bought and told to the WebUiListener:
 * updateWebUI(1) on success, anything else on failure. Order types: 4 coins, 5 book, 6 VIP,
 * 8 chapter, 16 chapter range.
 */
public class PayOrder {

	/** Id and timestamp of the latest order the server created; OrderCallback sets them. */
	public static String orderId;
	public static String timeStamp;

	private final Context context;
	Activity activity;
	Handler handler;
	WebUiListener webUI;
	JSONObject jsonResult;
	/**
	 * processPayment treats a null vipUser as a failed creation; pay reads its back URL and
	 * notifySuccess its VIP flag.
	 */
	VIPUser vipUser;
	String message;
	/**
	 * The VIP end date that notifySuccess stores for a type 6 order.
	 */
	String updateDate;
	String vipMonths;
	int orderType;
	int pageNum;
	int status;
	/**
	 * The coin balance that notifySuccess stores for every order type.
	 */
	int virtualCount;
	private String price;
	private long bookId;
	private String retDay;
	private final LoadingDialog dialog;
	/**
	 * The create request's parameters, all stored as strings.
	 */
	private final Bundle order = new Bundle();
	/**
	 * rowValues[0] is the book id for types 5, 8 and 16, and saveOrderState uses it for those
	 * types; types 4 and 6 store 0, 0.
	 */
	private String rowSql;
	private Object[] rowValues;

	private PayOrder(int orderType, Context context, String price, LoadingDialog dialog) {
		this.context = context;
		// Only the chapter constructor takes a plain Context, and notifyWebUI never calls
		// finishActivity for that type, so a null activity is never passed on from here.
		if (context instanceof Activity)
			activity = (Activity) context;
		this.orderType = orderType;
		this.price = price;
		this.dialog = dialog;
		// notifyWebUI posts its listener calls through this handler.
		handler = new MessageHandler(this);
		order.putString("ordertype", String.valueOf(orderType));
		// payments is the amount charged: coins for types 5, 6, 8 and 16, and yuan for type 4.
		order.putString("payments", price);
	}

	/** One chapter, bought with coins (type 8). */
	public PayOrder(Context context, String price, int coins, AudioBook book, AudioChapter chapter,
			LoadingDialog dialog, int coupon) {
		// The row values are the book, the chapter, and the chapter index twice, as the start and
		// end of a one-chapter range.
		this(8, context, String.valueOf(coins), dialog);
		putBook(book, coupon);
		order.putString("chapterid", String.valueOf(chapter.getChapterid()));
		order.putString("chapterindex", String.valueOf(chapter.getChapterindex()));
		start(ListenDataAccess.insertUserChapterRange, book.getBookid(), chapter.getChapterid(),
				chapter.getChapterindex(), chapter.getChapterindex());
	}

	/** A range of chapters, bought with coins (type 16). */
	public PayOrder(Activity activity, String price, int coins, AudioBook book, ChapterCountModel range,
			LoadingDialog dialog, int coupon) {
		this(16, activity, String.valueOf(coins), dialog);
		putBook(book, coupon);
		order.putString("startindex", String.valueOf(range.getStartindex()));
		order.putString("endindex", String.valueOf(range.getEndindex()));
		order.putString("removechapter", range.getRemoveChapter());
		start(ListenDataAccess.insertUserBatch, book.getBookid(), range.getStartindex(),
				range.getEndindex(), 1, range.getRemoveChapter());
	}

	/** A whole book, bought with coins (type 5). */
	public PayOrder(Activity activity, String price, int coins, AudioBook book, LoadingDialog dialog,
			int coupon) {
		this(5, activity, String.valueOf(coins), dialog);
		putBook(book, coupon);
		start(ListenDataAccess.insertUser, book.getBookid(), 0, 0);
	}

	/** VIP days, bought with coins (type 6). */
	public PayOrder(Activity activity, int coins, String days, LoadingDialog dialog) {
		this(6, activity, String.valueOf(coins), dialog);
		vipMonths = days;
		order.putString("vipday", days);
		start(ListenDataAccess.insertVipUser, 0, 0);
	}

	/** Coins, paid through Alipay (type 4); money is in fen, the order carries yuan. */
	public PayOrder(Activity activity, int money, int virtualId, int virtualNum, int giveNum,
			LoadingDialog dialog) {
		// Integer division: 1999 fen becomes "19", and the remainder is dropped.
		this(4, activity, String.valueOf(money / 100), dialog);
		order.putString("caneltype", "1");
		order.putString("virtualId", String.valueOf(virtualId));
		order.putString("virtualnum", String.valueOf(virtualNum));
		order.putString("virtualgivenum", String.valueOf(giveNum));
		start(ListenDataAccess.insertVirtualUser, 0, 0);
	}

	private void putBook(AudioBook book, int coupon) {
		bookId = book.getBookid();
		order.putString("bookid", String.valueOf(bookId));
		order.putString("iscp", String.valueOf(coupon));
	}

	/** Keeps the local row processPayment writes, and asks the server for the order. */
	private void start(String sql, Object... values) {
		rowSql = sql;
		rowValues = values;
		// No trade number and action 10: this is the create request.
		sendOrderRequest(order, null, dialog, 10);
	}

	public void setWebUI(WebUiListener webUI) {
		this.webUI = webUI;
	}

	/**
	 * The constructor has already asked for the order, so this only sets the listener that
	 * notifyWebUI will call.
	 */
	public void startPay(WebUiListener webUI) {
		setWebUI(webUI);
	}

	public void setRetDay(String retDay) {
		this.retDay = retDay;
	}

	/** Action 10 creates the order, action 11 reports it paid. */
	final void sendOrderRequest(Bundle extras, String tradeNo, LoadingDialog dialog, int actionType) {
		// Each request runs on its own new thread. OrderCallback receives this order, the action
		// type, the dialog, the trade number and the bundle.
		new Thread(new HttpPostTask(new OrderCallback(this, actionType, dialog, tradeNo, extras),
				actionType == 10 ? "alipayRecharge" : "viporderupdate", extras)).start();
	}

	/** After the order is created: keeps it as an unpaid row (submit 0, buyFlag 0). */
	final void processPayment() {
		if (vipUser == null || orderId == null) {
			notifyWebUI(webUI, -1);
			return;
		}
		// The row is user id, order id, timestamp, open id and user name, followed by the
		// constructor's values. Example for type 8: five head values plus book id, chapter id,
		// index and index make nine arguments.
		Object[] head = { ListenTools.getUserId(), orderId, timeStamp, ListenTools.getQqOpenId(),
				ListenTools.getUsername() };
		Object[] row = new Object[head.length + rowValues.length];
		System.arraycopy(head, 0, row, 0, head.length);
		System.arraycopy(rowValues, 0, row, head.length, rowValues.length);
		ListenDataAccess.execSqlUpdate(context, rowSql, row);
	}

	/** Hands the created coin order to Alipay (message 4 of MessageHandler). */
	public void pay() {
		// Quoted key="value" pairs joined by &: subject is the number of coins bought, and
		// total_fee is the yuan price set by the constructor.
		String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + order.getString("virtualnum")
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + vipUser.getBackurl() + "\"";
		new Thread(new AlipayRunnable(this, orderInfo)).start();
	}

	final void submitOrderUpdate() {
		// Only a whole-book order (type 5) sends its book id; for the others 0 is passed, and
		// buildUpdateBundle leaves bookid out.
		sendOrderRequest(buildUpdateBundle(orderId, timeStamp, orderType, orderType == 5 ? bookId : 0),
				orderId, dialog, 11);
	}

	public static Bundle buildUpdateBundle(String orderId, String timeStampId, int orderType, long bookId) {
		Bundle bundle = new Bundle();
		bundle.putString("orderid", orderId);
		bundle.putString("timeStampID", timeStampId);
		bundle.putString("ordertype", String.valueOf(orderType));
		bundle.putString("orderstatus", "1");
		// A bookId of 0 means no book, and the key is left out rather than sent as "0".
		if (bookId != 0)
			bundle.putString("bookid", String.valueOf(bookId));
		return bundle;
	}

	/** The server took the order: the row becomes bought, the balance and VIP state its reply. */
	final void notifySuccess() {
		// submit 2 and bought 2 mark a finished order. updateLocalState writes 1, 1 for an order
		// to resend, and closeOrder also writes 2, 2.
		saveOrderState(2, 2);
		ListenTools.setVirtualMoney(virtualCount);
		// Only a VIP order changes the order id, VIP state and end date; every type updates the
		// balance.
		if (orderType == 6) {
			ListenTools.setOrderId(orderId);
			ListenTools.updateVipState(String.valueOf(vipUser.getVip()));
			ListenTools.setDateEnd(updateDate);
		}
	}

	/** The report failed five times: the row is marked for MainActivity.syncVipOrders to resend. */
	final void updateLocalState() {
		saveOrderState(1, 1);
	}

	/** Alipay did not pay: the server and the caller hear it. */
	final void reportFailure() {
		Bundle bundle = new Bundle();
		bundle.putString("timestampid", timeStamp);
		bundle.putString("orderstatus", "2");
		bundle.putString("orderid", orderId);
		WelmezaProvider.getInstance().getAnyInfo_async("payFailureCallback", bundle,
				new JsonReceiveListener(this));
		notifyWebUI(webUI, -1);
	}

	/** A recharge may pay for a missed sign-in day (retday). */
	final void retroactiveCallback() {
		Bundle bundle = new Bundle();
		// A retDay that was never set is sent as "0".
		bundle.putString("retday", retDay == null ? "0" : retDay);
		bundle.putString("orderid", orderId);
		WelmezaProvider.getInstance().getAnyInfo_async("retroactive", bundle,
				new RetroactiveListener(this, bundle));
	}

	/** On the main thread; a purchase screen (every kind but a chapter) is closed through finishActivity. */
	final void notifyWebUI(final WebUiListener webUI, final int state) {
		// With no listener, nothing is posted.
		if (webUI == null)
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				webUI.updateWebUI(state);
				if (orderType != 8)
					webUI.finishActivity(activity);
			}
		});
	}

	private void saveOrderState(int submit, int bought) {
		String openId = ListenTools.getQqOpenId();
		// Each order type has its own update statement. Book, chapter and range orders also pass
		// rowValues[0], the book id, to pick out the row.
		if (orderType == 6)
			ListenDataAccess.execSqlUpdate(context, ListenDataAccess.updateUserVipSubmitBuyFlag,
					new Object[] { submit, bought, openId, orderId, timeStamp });
		else if (orderType == 4)
			ListenDataAccess.execSqlUpdate(context, ListenDataAccess.updateUserVirtualSubmitOk,
					new Object[] { submit, bought, openId, orderId, timeStamp });
		else
			ListenDataAccess.execSqlUpdate(context, ListenDataAccess.updateUserSubmitBuyFlag,
					new Object[] { submit, bought, openId, rowValues[0], orderId, timeStamp });
	}

	/** MainActivity resent a stored VIP order and the server took it. */
	public static void notifyVipPurchase(Context context, String endTime, int balance, String userId,
			String orderId, boolean sameUser) {
		// The row is closed whether or not the order belongs to the signed-in user.
		closeOrder(context, ListenDataAccess.updateUserVipSubmitClearOrder, orderId);
		if (sameUser) {
			ListenTools.setOrderId(orderId);
			// The VIP state is set to "1" outright, whereas notifySuccess takes it from the
			// server's reply.
			ListenTools.updateVipState("1");
			ListenTools.setDateEnd(endTime);
			ListenTools.setVirtualMoney(balance);
		}
	}

	/** MainActivity resent a stored coin order and the server took it. */
	public static void notifyCoinRecharge(Context context, int balance, String userId, String orderId,
			boolean sameUser) {
		closeOrder(context, ListenDataAccess.updateUserVirtualClearOrder, orderId);
		if (sameUser)
			ListenTools.setVirtualMoney(balance);
	}

	/** MainActivity resent a stored book, chapter or range order and the server took it. */
	public static void notifyBookPurchase(Context context, int balance, String userId, String orderId,
			boolean sameUser) {
		closeOrder(context, ListenDataAccess.updateUserSubmitBuyFlagClearOrder, orderId);
		if (sameUser)
			ListenTools.setVirtualMoney(balance);
	}

	/**
	 * Writes 2, 2 found by open id and order id alone, without the timestamp that saveOrderState
	 * also matches on.
	 */
	private static void closeOrder(Context context, String sql, String orderId) {
		ListenDataAccess.execSqlUpdate(context, sql, new Object[] { 2, 2, ListenTools.getQqOpenId(), orderId });
	}
}

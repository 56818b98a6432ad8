/*
 * Runs a purchase screen for one audiobook in two modes: mode 1 buys the single startChapter, and
 * mode 2 buys one of the ChapterCountModel offers in chapters. onCreateView inflates the layout,
 * binds the widgets, fills cover, prices and balances through refreshUi, and then attaches
 * listener objects that act on this fragment's package-visible fields and methods. Asynchronous
 * work reports back through uiHandler: the cover downloader, the chapter buy order request and the
 * chapter list loader all receive it, and UiMessageHandler applies their results to the same
 * fields. buy turns the selected offer into a price and hands it, with the WebUiListener given to
 * the constructor, to a new PayOrder.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.RechargeActivity;
import com.FENNOTIA.listen.adapter.DiscountAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.login.ToastHolder;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.model.ChapterCountModel;
import com.FENNOTIA.listen.pay2.PayOrder;
import com.FENNOTIA.listen.util.ChapterBuyOrderRequest;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class BatchbuyUIFragment extends Fragment implements View.OnClickListener {
	AudioBook book;
	// 1：单章购买，2：批量购买
	int mode;
	/**
	 * Chapter the purchase starts from; mode 1 shows it, and loadChapters, requestChapterData and
	 * the message handler use its index to locate later chapters.
	 */
	AudioChapter startChapter;

	/**
	 * UiMessageHandler calls the plain Handler constructor, so the fragment must be built on a
	 * thread with a Looper; every message then runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new UiMessageHandler(this);
	/**
	 * Offer currently chosen for purchase; set through setChapterCount by refreshUi in mode 2 or
	 * by the handler, and read by buy for price and discount.
	 */
	ChapterCountModel chapterCount;
	/**
	 * Offers shown in the grid; filled from the constructor list and also handed to the chapter
	 * buy order request, after which message 17 reads it.
	 */
	ArrayList<ChapterCountModel> chapters = new ArrayList<ChapterCountModel>();
	DiscountAdapter chapterAdapter;
	Activity activity;
	Bitmap coverBitmap;
	/**
	 * buy turns this into the coupon flag 1 or 0 passed to PayOrder.
	 */
	boolean useCoupon = false;
	/**
	 * Loading dialog shown while the chapter buy order request runs; the handler dismisses it at
	 * the start of every message it handles.
	 */
	LoadingDialog loadingDialog;
	private final int typeBase = 0x900;
	private final int typeNext = typeBase + 1;
	TextView payText;
	TextView priceText;
	TextView tipText;
	TextView chapterNameText;
	TextView balanceText;
	ImageView confirmButton;
	TextView chapterCountText;
	ImageView coverImage;
	LinearLayout emptyLayout;
	ImageView emptyImage;
	TextView emptyText;
	LinearLayout contentLayout;

	GridView chapterGrid;
	ImageView prevButton;
	TextView couponText;
	TextView insufficientHint;
	TextView rechargeButton;
	TextView purchaseButton;
	CheckBox autoBuyCheckBox;
	private WebUiListener payCallback;

	private LoadingDialog purchaseDialog = null;

	/**
	 * Public no-argument constructor so the framework can recreate the fragment; it leaves mode at
	 * 0, so onCreateView then returns no view.
	 */
	public BatchbuyUIFragment() {
	}

	/**
	 * mode picks single (1) or batch (2) purchase; the raw chapterList is copied into chapters,
	 * and its elements must be ChapterCountModel because refreshUi reads them as that type.
	 */
	public BatchbuyUIFragment(int mode,
			AudioBook book, AudioChapter startChapter,WebUiListener payCallback,
			ArrayList chapterList) {
		this.mode = mode;
		this.book = book;
		chapters.clear();

		// A null list leaves chapters empty; mode 2 requires at least one entry, since refreshUi
		// reads chapters.get(0).
		if (chapterList != null) {
			chapters.addAll(chapterList);
		}
		this.startChapter = startChapter; 
		this.payCallback = payCallback;
	}

	/**
	 * 刷新UI
	 */
	private void refreshUi() {
		// Stored so the handler and listeners can reach the host activity through the activity
		// field.
		activity = getActivity();
		String picUrl = book.getPicurl();
		// Looks for a cover cached under the book id; on a miss the default banner is shown, and
		// CoverDownloader fetches picUrl on a new thread and posts message 0 so the handler sets
		// the bitmap.
		coverBitmap = ListenTools.loadCachedPicture(getActivity(), "" + book.getBookid());
		if (coverBitmap == null) {
			coverImage.setImageResource(R.drawable.defaultbook_banner);
			new Thread(new CoverDownloader(this, picUrl)).start();
		} else {
			coverImage.setImageBitmap(coverBitmap);
		}

		if (mode == 2) {
			//批量购买
			chapterAdapter = new DiscountAdapter(activity, book, chapters);
			// Offer 0 is selected both in the grid and as chapterCount, so every text below
			// describes that first offer.
			chapterAdapter.setSelectedPosition(0);
			chapterGrid.setAdapter(chapterAdapter);
			ChapterCountModel chapterCount = chapters.get(0);
			setChapterCount(chapterCount);
			chapterCountText.setText("章节：" + chapterCount.getBatchChapterCount() + " 章");
			// The tip, which counts already-bought chapters that were filtered out, is hidden when
			// that count is 0; its text is set either way.
			if (chapterCount.getFiltersection() == 0) {
				tipText.setVisibility(View.GONE);
			} else {
				tipText.setVisibility(View.VISIBLE);
			}
			tipText.setText("温馨提示：有" + chapterCount.getFiltersection() + "章为已购章节，已过滤掉，不会重复扣费");

			// These setters run on this.chapterCount, the same object as the local chapterCount,
			// before its start and end names are read.
			this.chapterCount.setStartChapter();
			this.chapterCount.setEndChapter();
			chapterNameText.setText(chapterCount.getStartchaptername() + " - "
					+ chapterCount.getEndchaptername());
			// Price is truncated to int for display, while the actual payment rounds price times
			// discount: price 99 with discount 0.85 gives 84.15, shown as 84.
			priceText.setText("价格：" + (int) chapterCount.getPricesection() + "听币");
			couponText.setText("可用：" + ListenTools.getCoPoint() + " 听券");
			// The balance hint is checked against the undiscounted price.
			updateBuyHint((int) chapterCount.getPricesection());
			balanceText.setText("听币余额：" + ListenTools.getVirtualMoney() + " 听币");
			payText.setText(Html.fromHtml("实际支付：<font color='#e65349'>"
					+ Math.round((chapterCount.getPricesection() * chapterCount
					.getBatchDiscountDouble())) + "</font> 听币"));
		} else if (mode == 1 && startChapter != null) {
			//单章购买
			chapterNameText.setText(startChapter.getChaptername());
			// Single mode shows the chapter's discounted price as both price and actual payment,
			// for exactly one chapter.
			int price = startChapter.getVirtualdiscountchapterpriceInt();
			priceText.setText("价格：" + price + "听币");
			chapterCountText.setText("章节：1 章");
			int balance = ListenTools.getVirtualMoney();
			updateBuyHint(price);
			balanceText.setText("听币余额：" + balance);
			payText.setText(Html.fromHtml("实际支付：<font color='#e65349'>"
					+ price + "</font> 听币"));
			tipText.setVisibility(View.GONE);
		}
		// Set after the branch for every mode, so this wording is what ends up displayed.
		couponText.setText("可用：" + ListenTools.getCoPoint() + "听券");
		// The coupon toggle starts with the on drawable and is enabled only when there are coupon
		// points; zero or negative points disable it.
		confirmButton.setBackgroundResource(R.drawable.me_setting_switch_on);
		if (ListenTools.getCoPoint() <= 0) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}

		// Only mode 1 goes on to check the network and request the chapter buy order.
		checkNetworkForSingle();
	}

	/**
	 * Loads chapters asynchronously so the end chapter can be found locally; ChapterListReceiver
	 * stores them and posts NEW_CHAPTER_LIST or CANNOT_GET_CHAPTER to uiHandler, and the loading
	 * toast shown here waits for that result.
	 */
	void loadChapters(int endChapterIndex) {
		ToastHolder.showLoading(activity, "加载章节列表，请稍候...", "");
		// 从当前章节所在的 20 章分段之后开始加载
		int start = (int) ((startChapter.getChapterindex() / 20 + 1) * 20);
		// count is not checked, so an end index before start yields a zero or negative count.
		int count = endChapterIndex - start;
		WelmezaProvider.getInstance().getIncrementChaptersPacket_async(
				book.getBookid(), start, count, new ChapterListReceiver(BatchbuyUIFragment.this));
	}

	/**
	 * Must run before refreshUi and bindListeners, which use these fields directly.
	 */
	private void bindViews(View view) {
		contentLayout = (LinearLayout) view.findViewById(R.id.batchbuy_layout_content);
		chapterGrid = (GridView) view.findViewById(R.id.batchbuy_gridview_chapters);
		prevButton = (ImageView) view.findViewById(R.id.batchbuy_btn_prev);
		emptyLayout = (LinearLayout) view.findViewById(R.id.batchbuy_emptylayout);
		emptyImage = (ImageView) view.findViewById(R.id.batchbuy_empty_image);
		emptyText = (TextView) view.findViewById(R.id.batchbuy_empty_text);
		coverImage = (ImageView) view.findViewById(R.id.batchbuy_image_cover);
		chapterNameText = (TextView) view
				.findViewById(R.id.batchbuy_text_chaptername);
		chapterNameText.setTextColor(Color.BLACK);
		priceText = (TextView) view.findViewById(R.id.batchbuy_text_price);
		autoBuyCheckBox = (CheckBox) view.findViewById(R.id.batchbuy_checkbox_autobuy);
		balanceText = (TextView) view.findViewById(R.id.batchbuy_text_balance);
		insufficientHint = (TextView) view.findViewById(R.id.batchbuy_btn_insufficient_hint);
		payText = (TextView) view.findViewById(R.id.batchbuy_text_pay);
		purchaseButton = (TextView) view.findViewById(R.id.batchbuy_btn_purchase);
		tipText = (TextView) view.findViewById(R.id.batchbuy_text_tip);
		chapterCountText = (TextView) view.findViewById(R.id.batchbuy_text_chaptercount);
		contentLayout.setVisibility(View.VISIBLE);
		rechargeButton = (TextView) view.findViewById(R.id.batchbuy_btn_recharge);
		autoBuyCheckBox = (CheckBox) view.findViewById(R.id.batchbuy_checkbox_autobuy);
		autoBuyCheckBox.setVisibility(View.VISIBLE);
		couponText = (TextView) view.findViewById(R.id.batchbuy_text_coupon);
		confirmButton = (ImageView) view.findViewById(R.id.batchbuy_btn_confirm);
	}

	private void checkNetworkForSingle() {
		if (mode == 1) {
			checkNetwork();
		}
	}

	/**
	 * Shows the insufficient-funds hint and recharge button unless coins, coupon points or their
	 * sum reach price; with non-negative balances the sum test alone decides. Example: 30 coins
	 * and 50 points against price 70 hide the hint. A vip value other than "1" or "0" skips both
	 * branches.
	 */
	final void updateBuyHint(int price) {
		boolean enoughVip1 = (ListenTools.getVip().equals("1") && (ListenTools
				.getVirtualMoney() >= price));
		boolean enoughVip2 = (ListenTools.getVip().equals("1") && (ListenTools
				.getCoPoint() >= price));
		boolean enoughVip3 = (ListenTools.getVip().equals("1") && ((ListenTools
				.getVirtualMoney() + ListenTools.getCoPoint()) >= price));
		boolean enoughUser1 = (ListenTools.getVip().equals("0") && (ListenTools.getVirtualMoney() >= price));
		boolean enoughUser2 = (ListenTools.getVip().equals("0") && (ListenTools.getCoPoint() >= price));
		boolean enoughUser3 = (ListenTools.getVip().equals("0") && ((ListenTools
				.getVirtualMoney() + ListenTools.getCoPoint()) >= price));

		if (ListenTools.getVip().equals("1")) {
			if (enoughVip1 || enoughVip2 || enoughVip3) {
				insufficientHint.setVisibility(View.GONE);
				rechargeButton.setVisibility(View.GONE);
			} else {
				insufficientHint.setVisibility(View.VISIBLE);
				rechargeButton.setVisibility(View.VISIBLE);
				purchaseButton.setEnabled(false);
			}
		} else if (ListenTools.getVip().equals("0")) {
			if (enoughUser1 || enoughUser2 || enoughUser3) {
				insufficientHint.setVisibility(View.GONE);
				rechargeButton.setVisibility(View.GONE);
			} else {
				insufficientHint.setVisibility(View.VISIBLE);
				rechargeButton.setVisibility(View.VISIBLE);
				purchaseButton.setEnabled(false);
			}
		}

		// Regardless of vip status, zero or negative coins always show the hint and recharge
		// button, even when coupon points would cover the price.
		if (ListenTools.getVirtualMoney() <= 0) {
			insufficientHint.setVisibility(View.VISIBLE);
			rechargeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Without a network a toast is shown and the host activity is finished, which ends the
	 * purchase screen.
	 */
	private void checkNetwork() {
		if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
			requestChapterData();
		} else {
			Toast.makeText(activity, "没有检测到网络", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}

	/**
	 * The dialog is cancelable; the request receives uiHandler and chapters along with the book id
	 * and the start chapter index as a string.
	 */
	private void requestChapterData() {
		loadingDialog = LoadingDialog.showLoading(activity);
		loadingDialog.setCancelable(true);
		ChapterBuyOrderRequest.requestChapterBuyOrder(activity, uiHandler,
				chapters, book.getBookid(), startChapter.getChapterindex() + "");
	}

	/**
	 * Each listener holds this fragment and acts on its fields; the recharge and prev buttons each
	 * receive a separate touch listener and click listener.
	 */
	private void bindListeners() {
		confirmButton.setOnClickListener(new PayToggleClickListener(this));
		rechargeButton.setOnTouchListener(new BuyButtonTouchListener(this));
		rechargeButton.setOnClickListener(new ConfirmClickListener(this));
		prevButton.setOnTouchListener(new CouponButtonTouchListener(this));
		prevButton.setOnClickListener(new FinishActivityClickListener(this));
		purchaseButton.setOnClickListener(new ActionClickListener(this));
		chapterGrid.setOnItemClickListener(new ChapterItemClickListener(this));
		// Guards against a layout that has no auto-buy checkbox, since bindViews stores whatever
		// findViewById returns.
		if (autoBuyCheckBox!=null) {
			autoBuyCheckBox.setOnCheckedChangeListener(new AutoBuyCheckListener(this));
		}
	}

	/**
	 * Mode 0 produces no view. Otherwise the order is required: views are bound before refreshUi
	 * fills them, and listeners are attached last.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mode == 0) {
			return null;
		}
		// Inflated with no parent, so the layout's root parameters are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.batchbuy_ui_layout, null);
		bindViews(view);
		refreshUi();// 刷新UI
		bindListeners();// 绑定事件
		return view;
	}

	public void setChapterCount(ChapterCountModel chapterCount) {
		this.chapterCount = chapterCount;
	}

	/**
	 * A discount of 0 counts as 1, meaning full price, and the product is truncated: price 150
	 * with discount 0.8 gives 120, and buyPrice / 100 integer-divides to the string "1" passed as
	 * PayOrder's first argument.
	 */
	final void buy() {
		double discount = chapterCount.getBatchDiscountDouble();
		int buyPrice = (int) ((discount == 0 ? 1
				: discount) * chapterCount.getPricesection());
		boolean useCoupon = this.useCoupon;
		PayOrder payOrder = new PayOrder(activity, buyPrice / 100 + "",
				buyPrice, book, chapterCount, purchaseDialog, useCoupon ? 1 : 0);
		payOrder.setWebUI(payCallback);
	}

	/**
	 * Starts recharge from the host activity and then finishes that activity at once.
	 */
	final void goToRecharge() {
		Intent rechargeIntent = new Intent(getActivity(),
				RechargeActivity.class);
		getActivity().startActivityForResult(rechargeIntent, 11);
		getActivity().finish();
	}

	/**
	 * The cancel and close ids both log the same close event to both analytics trackers and then
	 * finish the host activity; any other id does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.batchbuy_btn_cancel:
			Analytics.getInstance().event(activity,
					"play_purchaseorder_close");
			StatService.trackCustomEvent(activity, "play_purchaseorder_close");
			activity.finish();
			break;

		case R.id.batchbuy_btn_close:
			Analytics.getInstance().event(activity,
					"play_purchaseorder_close");
			StatService.trackCustomEvent(activity, "play_purchaseorder_close");
			activity.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}

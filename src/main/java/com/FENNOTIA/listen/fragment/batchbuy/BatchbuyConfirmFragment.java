/*
 * Shows the order confirmation for buying a range of audiobook chapters in one batch, and starts
 * the purchase when the user confirms. onCreateView binds the layout views in bindViews, then
 * refreshPriceInfo fills them from the chapter count model and from account data read through
 * AccountUtil. showPurchaseRange colors the line that names the chapter range. onClick sends the
 * confirm button to submitPurchase, which recomputes the discounted price and hands it to a
 * BatchBuyTask together with the purchase listener. The activity field is set only in
 * refreshPriceInfo, so the close button and submitPurchase depend on onCreateView having run
 * first.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.callback.BatchBuyListener;
import com.FENNOTIA.listen.callback.FragmentBackHandler;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.model.ChapterCountModel;
import com.FENNOTIA.listen.task.BatchBuyTask;
import com.FENNOTIA.listen.util.AccountUtil;
import com.FENNOTIA.listen.view.DialogCallback;
import com.FENNOTIA.listen.view.TextViewDivider;

import java.util.ArrayList;

/**
 * 批量购买订单确认
 */
@SuppressLint("ValidFragment") public class BatchbuyConfirmFragment
    extends Fragment implements View.OnClickListener {
	
	/** 标题布局 */
	private RelativeLayout headerLayout;
	/** 标题 */
	private TextView titleText;
	/** 返回键 */
	private ImageView backButton;
	/** 关闭键 */
	private ImageView closeButton;
	
	/** 批量购买订单确认 父布局 */
	private LinearLayout containerLayout;
	
	/** 选择的章节总数 */
	private TextView chapterCountText;
	/** 订单确认-计算原价 */
	private TextViewDivider priceDivider;
	/** 订单确认－VIP 打折 */
	private TextView discountPriceText;
	/** 订单确认－显示VIP等级 */
	private TextView levelText;
	/** 订单确认-余额 */
	private TextView balanceText;
	/** 订单确认-显示范围 章节范围 */
	private TextView purchaseInfoText;
	/** 订单确认 过滤 底部提示文字 */
	private TextView filterText;
	/** 订单确认 确认付款 */
	private Button confirmButton;
	
	/** 订单确认 听券提示 */
	private TextView couponText;
	
	private ArrayList<ChapterCountModel> items;
	
	private int mode;
	private Activity activity;
	
	private AudioBook audioBook;
	
	private LinearLayout discountRow;
	
	private DialogCallback callback = null;
	
	private ChapterCountModel chapterCount;
	
	private BatchBuyListener purchaseHelper;
	
	/**
	 * Keeps the mode, book, chapter selection and purchase listener in fields for the later
	 * lifecycle calls; the items list starts empty.
	 */
	public BatchbuyConfirmFragment(int mode, AudioBook audioBook, ChapterCountModel chapterCount, BatchBuyListener purchaseHelper) {
		items = new ArrayList<ChapterCountModel>();
		this.mode = mode;
		this.audioBook = audioBook;
		this.chapterCount = chapterCount;
		this.purchaseHelper=purchaseHelper;
	}
	
	private void refreshPriceInfo() {
		
		activity = getActivity();
		
		// With a null chapterCount nothing is filled in, and every view keeps what the layout gave
		// it.
		if(chapterCount != null) {
			
			chapterCountText.setText(chapterCount.getBatchChapterCount() + "");
			int originPrice;
			
			// A positive discount shows the full price in the divider view with its divider line
			// on, and the discounted price beside it. Otherwise only the full price shows, with
			// the divider line off and the discount text hidden.
			if(chapterCount.getBatchDiscountDouble() > 0) {
				
				priceDivider.setDividerVisible(true);
				originPrice = (int)chapterCount.getPricesection();
				priceDivider.setText(originPrice + "听币");
				
				discountPriceText.setVisibility(View.VISIBLE);
				// The discounted price is truncated to int: a section price of 199 with a discount
				// of 0.8 gives 159.2, shown as 159. From here on, originPrice is the amount the
				// coupon math and the confirm button use.
				originPrice = (int)(chapterCount.getPricesection() * (chapterCount.getBatchDiscountDouble() == 0 ? 1 : chapterCount.getBatchDiscountDouble()));
				discountPriceText.setText(originPrice + "听币");
				
				// Both branches show the VIP level row, with the level's name, only for level 3
				// and above.
				if(AccountUtil.getVipLevel()>=3) {
					discountRow.setVisibility(View.VISIBLE);
					levelText.setText(AccountUtil.getVipLevelName(AccountUtil.getVipLevel()));
				} else {
					discountRow.setVisibility(View.GONE);
				}
			} else {
				
				originPrice = (int)chapterCount.getPricesection();
				priceDivider.setDividerVisible(false);
				if(AccountUtil.getVipLevel()>=3) {
					discountRow.setVisibility(View.VISIBLE);
					levelText.setText(AccountUtil.getVipLevelName(AccountUtil.getVipLevel()));
				} else {
					discountRow.setVisibility(View.GONE);
				}
				
				priceDivider.setText(originPrice + "听币");
				discountPriceText.setVisibility(View.GONE);
			}
			
			int price = originPrice;
			
			/** 订单确认 确认付款 */
			int couponCount = AccountUtil.getTicketCount();
			if (couponCount > 0) {
				// tt is the coupons left after covering the price. With 30 coupons and a price of
				// 50, tt is -20 and the button reads 30 coupons plus 20 coins. With 80 coupons, tt
				// is 30 and the button reads 50 coupons.
				int tt = couponCount-price;
				couponText.setVisibility(View.VISIBLE);
				couponText.setText("(拥有" + couponCount + "听券，可抵挡" + couponCount + "听币)");
				if (tt <0) {
					confirmButton.setText("确认购买（" + couponCount + "听券 + "+ Math.abs(tt) + "听币）");
				} else {
					confirmButton.setText("确认购买（" + price + "听券)");
				}

			} else {
				couponText.setVisibility(View.GONE);
				confirmButton.setText("确认购买（" + price + "听币)");
			}
			
			/** 订单确认-余额 */
			int ye = AccountUtil.getBalance();
			// A negative balance is shown as 0.
			balanceText.setText((ye < 0 ? 0 : ye) + " 听币");
			
			/** 订单确认-显示范围 章节范围 */
			showPurchaseRange(chapterCount.getStartChapter().getChaptername(), chapterCount.getEndChapter().getChaptername());
			
			/** 订单确认 过滤 底部提示文字 */
			int filter_num = chapterCount.getFiltersection();
			// Zero filtered chapters shows a fixed string resource, and a positive count names how
			// many already bought chapters were skipped. A negative count leaves the text
			// unchanged.
			if(filter_num == 0) {
				filterText.setText(getResources().getString(R.string.order_confrim_tip1));
			} else if(filter_num > 0) {
				filterText.setText("有" + filter_num + "章为已购章节，已经过滤，不会重复扣费 ");
			}	
		}
	}
	
	/**
	 * 绑定控件
	 * @param view
	 */
	private void bindViews(View view) {
		
		containerLayout = (LinearLayout) view.findViewById(R.id.batchbuy_confirm_container);
		
		headerLayout = (RelativeLayout) view.findViewById(R.id.fragment_header_layout);
		titleText = (TextView) view.findViewById(R.id.fragment_header_title);
		backButton = (ImageView) view.findViewById(R.id.fragment_header_back);
		closeButton = (ImageView) view.findViewById(R.id.fragment_header_close);
		
		chapterCountText = (TextView) view.findViewById(R.id.batchbuy_confirm_chapter_count_text);
		priceDivider = (TextViewDivider) view.findViewById(R.id.batchbuy_confirm_priceText);
		purchaseInfoText = (TextView) view.findViewById(R.id.batchbuy_confirm_purchase_info_text);
		discountPriceText = (TextView) view.findViewById(R.id.batchbuy_confirm_discount_price_text);
		balanceText = (TextView) view.findViewById(R.id.batchbuy_confirm_balance_text);
		levelText = (TextView) view.findViewById(R.id.batchbuy_confirm_level_text);
		discountRow = (LinearLayout) view.findViewById(R.id.discount_row);
		filterText = (TextView) view.findViewById(R.id.batchbuy_confirm_filter_text);
		confirmButton = (Button) view.findViewById(R.id.batchbuy_confirm_ok_btn);
		
		couponText = (TextView) view.findViewById(R.id.id_tv_coupon_prompt);
		
		// Resource id 0 removes the header background.
		headerLayout.setBackgroundResource(0);
		titleText.setText("批量购买订单确认");
		titleText.setTextColor(getResources().getColor(R.color.color_1));
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setImageResource(R.drawable.small_btn_close);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.btn_back);
		
		switch (mode) {
		
		case 1:
			
			break;
		case 2:

			break;
		case 3:
			break;
		default:
			break;
		}
		
		// All three clickable views route to this fragment's onClick, which tells them apart by
		// view id.
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	/** 显示章节范围 */
	private void showPurchaseRange(String from, String to) {
		// Colors the prefix with color_6, and the start name, the 至 separator and the end name
		// with color_account_buy. Each span starts where the previous one ends. For 第1章 to 第10章,
		// the spans cover 0–5, 5–8, 8–9 and 9–13 of the text.
		String strBuy = "您将购买：";
		String content = strBuy + from + "至" + to;
		SpannableStringBuilder span = new SpannableStringBuilder(content);
		ForegroundColorSpan colorS1 = new ForegroundColorSpan(getResources().getColor(R.color.color_6));
		ForegroundColorSpan colorSthree = new ForegroundColorSpan(getResources().getColor(R.color.color_account_buy));
		ForegroundColorSpan colorS2 = new ForegroundColorSpan(getResources().getColor(R.color.color_account_buy));
		ForegroundColorSpan colorS3 = new ForegroundColorSpan(getResources().getColor(R.color.color_account_buy));
		int startIndex = 0;
		int endIndex = strBuy.length();
		span.setSpan(colorS1, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		startIndex = endIndex;
		endIndex = endIndex + from.length();
		span.setSpan(colorS2, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		startIndex = endIndex;
		endIndex = endIndex + "至".length();
		span.setSpan(colorSthree, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		startIndex = endIndex;
		endIndex = endIndex + to.length();
		span.setSpan(colorS3, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		purchaseInfoText.setText(span);
	}
	
	private void submitPurchase() {
		
		// Recomputes the price the same way refreshPriceInfo does, treating a zero discount as no
		// discount: 200 with 0.8 gives 160.
		double mDiscount = chapterCount.getBatchDiscountDouble();
		int price = (int)(chapterCount.getPricesection() * (mDiscount == 0 ? 1 : mDiscount));
		
		// The task gets the price divided by 100 as a string, using integer division so 160
		// becomes "1", and also the price itself. purchaseHelper is passed to start.
		new BatchBuyTask(activity, (price / 100) + "", price, audioBook, chapterCount, callback).start(purchaseHelper);
	}
	
	// ------>>> interface-implements
	
	@Override public void onClick(View view) {
		switch(view.getId()) {
		
		case R.id.batchbuy_confirm_ok_btn : { // 确认付款
			submitPurchase();
			break;
		}
		// The host activity must implement FragmentBackHandler, or this cast throws
		// ClassCastException.
		case R.id.fragment_header_back : { // 返回
			((FragmentBackHandler) getActivity()).backFrom(this);
			break;
		}
		case R.id.fragment_header_close : { // 关闭
			// activity is the reference saved in refreshPriceInfo.
			activity.finish();
			break;
		}
		}
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Views must be bound before refreshPriceInfo writes to them.
		View view = inflater.inflate(R.layout.batchbuy_confirm_fragment, null);
		bindViews(view);
		
		refreshPriceInfo();
		
		return view;
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
	}
	// ------<<< interface-implements
}

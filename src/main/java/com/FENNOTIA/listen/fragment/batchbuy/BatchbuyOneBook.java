/*
 * Fragment that shows purchase details for one audiobook and starts payment. onCreateView inflates
 * the layout, finds the views, fills them from the book and the user's balances in ListenTools,
 * and attaches listener objects that receive this fragment. bindData works out payAmount and
 * couponAmount from the VIP discounted price and the useCoupon flag, then shows or hides the
 * insufficient-funds notice. pay builds a PayOrder with the shared static callback, and goRecharge
 * leaves for the recharge screen.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.RechargeActivity;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.pay2.PayOrder;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.view.LoadingDialog;

public class BatchbuyOneBook extends Fragment {
	AudioBook book;

	public BatchbuyOneBook() {
	}

	/**
	 * When the framework re-creates a fragment it uses the empty constructor, which leaves book
	 * null; onCreateView then returns no view.
	 */
	public BatchbuyOneBook(AudioBook book) {
		this.book = book;
	}

	/**
	 * The field is static, so the callback is shared by every instance and must be set through
	 * setPayCallback before pay runs.
	 */
	private static WebUiListener payCallback;

	ImageView coverView;
	TextView nameView, priceView, chapterView;
	TextView balanceView, couponView, payView;
	TextView payButton, insufficientView;
	ImageView checkButton, couponToggle;

	/**
	 * Both amounts are computed in bindData. Example with useCoupon true and a price of 50: a
	 * coupon balance of 80 gives payAmount 0 and couponAmount 30; a balance of 30 gives payAmount
	 * 20 and couponAmount 0.
	 */
	int payAmount = 0;// 实际支付
	int couponAmount = 0;// 支付后剩余的听券数
	boolean useCoupon = false;

	Handler handler = new BookCoverHandler(this);
	LoadingDialog paymentView;
	Bitmap coverBitmap;

	private void bindData() {
		// 书名与封面
		String picUrl = book.getPicurl();
		// The cache key is the book id as a string. On a miss the default cover is shown and a
		// separate thread fetches picUrl.
		coverBitmap = ListenTools.loadCachedPicture(getActivity(), book.getBookid() + "");
		if (coverBitmap == null) {
			coverView.setImageResource(R.drawable.default_book_cover);
			(new Thread(new OneBookCoverDownloader(this, picUrl))).start();
		} else
			coverView.setImageBitmap(coverBitmap);

		nameView.setTextColor(Color.BLACK);
		nameView.setText(book.getBookname());
		priceView.setText("价格：" + book.getVipdisvtualbookprice() + " 听币");
		chapterView.setText("章节：" + book.getEpisodenum() + " 章");

		couponToggle.setBackgroundResource(R.drawable.coupon_toggle_bg);
		if (ListenTools.getCoPoint() <= 0) {
			couponToggle.setEnabled(false);
			couponToggle.setBackgroundResource(R.drawable.coupon_toggle_bg);
			couponView.setText("可用：" + ListenTools.getCoPoint() + " 听券");
		} else {
			int cPoint = ListenTools.getCoPoint();
			couponView.setText("可用：" + cPoint + " 听券");
		}
		balanceView.setText("听币余额：" + ListenTools.getVirtualMoney() + " 听币");

		// A VIP value of "1" selects the VIP checks and "0" the ordinary ones; any other value
		// runs neither check.
		boolean isVip = ListenTools.getVip().equals("1");
		//vip的相关判断
		boolean v_isVirtualEnough = ListenTools.getVirtualMoney() >= book.getVipdisvtualbookprice();
		boolean v_isCoPoinEnough = ListenTools.getCoPoint() >= book.getVipdisvtualbookprice();
		boolean v_totalEnough = ListenTools.getVirtualMoney() + ListenTools.getCoPoint() >= book.getVipdisvtualbookprice();
		//普通用户的判断
		boolean isnone = ListenTools.getVip().equals("0");
		boolean n_isVirtualEnough = ListenTools.getVirtualMoney() >= book.getVirtualbookprice();
		boolean n_isCoPoinEnough = ListenTools.getCoPoint() >= book.getVirtualbookprice();
		boolean n_totalEnough = ListenTools.getVirtualMoney() + ListenTools.getCoPoint() >= book.getVirtualbookprice();
		//取价格
		int zhekou = book.getVipdisvtualbookprice();
		// While useCoupon is false, as it is when first bound, the whole price is charged in coins
		// and couponAmount keeps its previous value.
		if (ListenTools.getCoPoint() > 0 && useCoupon) {
			if (v_isCoPoinEnough) {
				couponAmount = ListenTools.getCoPoint()
						- zhekou;
				payAmount = 0;
			} else {
				couponAmount = 0;
				payAmount = zhekou - ListenTools.getCoPoint();
			}
		} else
			payAmount = zhekou;
		if (isVip) {
			// The notice appears and the pay button is disabled only when coins, coupons and their
			// sum each fall short of the price.
			if (!v_isVirtualEnough && !v_isCoPoinEnough && !v_totalEnough) {
				if (ListenTools.getCoPoint() - zhekou < 0) {
					
					insufficientView.setVisibility(View.VISIBLE);
					payButton.setEnabled(false);
				}
			} else {
				
				insufficientView.setVisibility(View.GONE);
			}
		} 
		else if (isnone) {
			if (!n_isCoPoinEnough && !n_isVirtualEnough && !n_totalEnough) {
				
				if(ListenTools.getCoPoint() - zhekou < 0){
					
					insufficientView.setVisibility(View.VISIBLE);
					payButton.setEnabled(false);
				}
				
			} else {
				
				insufficientView.setVisibility(View.GONE);
			}
		}
		
		// A coin balance of zero or less always shows the notice, even if coupons would cover the
		// price.
		if (ListenTools.getVirtualMoney() <= 0) {
			insufficientView.setVisibility(View.VISIBLE);
		}

		payView.setTextColor(Color.WHITE);
		// The amount is rendered as HTML so that only the number appears in the highlight colour.
		payView.setText(Html.fromHtml("实际支付：<font color='#e65349'>" + payAmount + "</font>"
				+ " 听币"));
	}

	private void initViews(View view) {
		coverView = (ImageView) view.findViewById(R.id.image);
		nameView = (TextView) view.findViewById(R.id.title);
		priceView = (TextView) view.findViewById(R.id.price);
		chapterView = (TextView) view.findViewById(R.id.eps);
		balanceView = (TextView) view.findViewById(R.id.money);
		couponToggle = (ImageView) view.findViewById(R.id.cpBtn);
		insufficientView = (TextView) view.findViewById(R.id.tips);
		payView = (TextView) view.findViewById(R.id.amount);
		payButton = (TextView) view.findViewById(R.id.pay);
		couponView = (TextView) view.findViewById(R.id.cp);
		checkButton = (ImageView) view.findViewById(R.id.checkbox);
	}

	public static void setPayCallback(WebUiListener callback) {
		payCallback = callback;
	}

	private void bindListeners() {
		insufficientView.setOnTouchListener(new ButtonTouchListener(this));
		checkButton.setOnTouchListener(new BackgroundTouchListener(this));
		checkButton.setOnClickListener(new CancelPurchaseClickListener(this));
		payButton.setOnClickListener(new NetworkCheckClickListener(this));
		insufficientView.setOnClickListener(new ReloadClickListener(this));
		couponToggle.setOnClickListener(new VipDiscountClickListener(this));
	}

	final void pay() {
		int intPrice = ListenTools.getVipBookPrice(book);
		String Price = ListenTools.formatBookPrice(book);
		// PayOrder receives the coupon choice as 1 or 0, together with the formatted and integer
		// prices and the loading dialog.
		int iscp = useCoupon ? 1 : 0;
		PayOrder payOrder = new PayOrder(this.getActivity(), Price, intPrice,
				book, paymentView, iscp);
		Logger.logInfo("info", "pay:" + Price + "   " + intPrice);
		payOrder.setWebUI(payCallback);
	}

	final void goRecharge() {
		Intent rechargeIntent = new Intent(this.getActivity(),
				RechargeActivity.class);
		// The recharge screen is started with request code 11, and the host activity is then
		// finished.
		this.getActivity().startActivityForResult(rechargeIntent, 11);
		this.getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (book == null) {
			return null;
		}
		// initViews must run before bindData and bindListeners, because both use the view fields
		// it assigns.
		View view = inflater.inflate(R.layout.batchbuyonebooktest, null);
		initViews(view);
		bindData();
		bindListeners();
		return view;
	}
}

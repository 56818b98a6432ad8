/*
 * Shows one book's chapter purchase history, with one row per ChapterSingleBookPurchaseHistory
 * showing a title, price and buy time. A null list is replaced by an empty one, so the adapter
 * then shows no rows. Every row's icon shares one OpenPlayerClickListener, which opens the player
 * for the adapter's book through the package-visible book and activity fields.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.model.ChapterSingleBookPurchaseHistory;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryAdapter extends BaseAdapter {
	AudioBook book;
	/**
	 * A single listener is built with this adapter and set on every row's icon.
	 */
	View.OnClickListener clickListener = new OpenPlayerClickListener(this);
	private List purchases;
	private LayoutInflater inflater;
	Activity activity;

	public PurchaseHistoryAdapter(Activity activity, List data, AudioBook book) {
		this.activity = activity;
		if(data!=null){
			purchases = data;
		}else{
			purchases=new ArrayList();
		}
		this.inflater = LayoutInflater.from(activity);
		this.book = book;
	}

	public ChapterSingleBookPurchaseHistory getPurchase(int position) {
		return (ChapterSingleBookPurchaseHistory) this.purchases.get(position);
	}

	@Override
	public int getCount() {
		return this.purchases.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getPurchase(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChapterSingleBookPurchaseHistory history = this.getPurchase(position);
		PurchaseViewHolder holder;
		if (convertView == null) {
			holder = new PurchaseViewHolder(this);
			convertView = inflater.inflate(R.layout.singlebookchapterhistory_item_layout, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.chapter_history_chaptername_tv);
			holder.priceView = (TextView) convertView.findViewById(R.id.chapter_history_price_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.chapter_history_date_tv);
			holder.iconView = (ImageView) convertView.findViewById(R.id.chapter_history_bookinfo);
			convertView.setTag(holder);

		} else {
			holder = (PurchaseViewHolder) convertView.getTag();
		}

		// The title is the isbatch value, a colon and the chapter name.
		holder.titleView.setText(new StringBuilder(history.getIsbatch() + "").append(":")
				.append(history.getChaptername()).toString());
		// The coin amount is the parsed chapter price minus the voucher count; price "50" with 20
		// vouchers shows "30听币 20听劵". A price string that is not an integer makes parseInt throw
		// out of getView.
		holder.priceView.setText(new StringBuilder(
				(Integer.parseInt(history.getVirtualchapterprice()) - history.getExchangebalancenum()) + "").append("听币")
				.append(" ").append(history.getExchangebalancenum()).append("听劵").toString());
		holder.timeView.setText(history.getBuytime());
		holder.iconView.setOnClickListener(this.clickListener);
		return convertView;
	}
}

/*
 * Stores the order details given at construction; on start, turns them into a PayOrder whose web
 * UI reports to the listener. Each start builds a fresh PayOrder from the same details.
 */
package com.FENNOTIA.listen.task;

import android.app.Activity;

import com.FENNOTIA.listen.callback.BatchBuyListener;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.model.ChapterCountModel;
import com.FENNOTIA.listen.pay2.PayOrder;
import com.FENNOTIA.listen.view.DialogCallback;

/**
 * Places the batch order that BatchbuyConfirmFragment confirms: a PayOrder for the chosen chapters,
 * whose result goes to the listener given to start.
 */
public class BatchBuyTask {
	private final Activity activity;
	private final String price;
	private final int amount;
	private final AudioBook book;
	private final ChapterCountModel chapterCount;

	public BatchBuyTask(Activity activity, String price, int amount, AudioBook book,
			ChapterCountModel chapterCount, DialogCallback callback) {
		this.activity = activity;
		this.price = price;
		this.amount = amount;
		this.book = book;
		this.chapterCount = chapterCount;
	}

	public void start(BatchBuyListener listener) {
		// Every order gets the same price, amount, book and chapter count; on this path the last
		// two arguments are always null and 0.
		PayOrder payOrder = new PayOrder(activity, price, amount, book, chapterCount, null, 0);
		payOrder.setWebUI(listener);
	}
}

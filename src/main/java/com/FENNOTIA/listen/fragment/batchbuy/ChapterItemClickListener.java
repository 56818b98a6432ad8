/*
 * Reacts to a chapter-range pick in the batch-buy list. It stores the picked entry as the
 * fragment's current selection and fixes the start and end chapters of that entry. It then
 * rewrites the fragment's price, payable amount, balance, filtered-chapter tip and range labels,
 * and marks the row as selected. Mode 2 takes the start and end from the entry itself. Any other
 * mode anchors the range at the fragment's startChapter and looks up the end chapter locally. Both
 * paths end by reporting the chosen chapter count to two analytics services.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.tencent.stat.StatService;

import java.util.HashMap;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final BatchbuyUIFragment fragment;

	ChapterItemClickListener(BatchbuyUIFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		fragment.chapterCount = fragment.chapters.get(position);
		if (fragment.chapters.size() > 0) {
			fragment.chapterCount = fragment.chapters.get(position);
			fragment.chapterCount.setBookID(fragment.book.getBookid());
			fragment.chapterAdapter.setSelectedPosition(position);
			// Mode 2 uses the entry's own start and end through the no-argument setters, so the
			// names are read back from the entry.
			if (fragment.mode == 2) {
				fragment.chapterCount.setStartChapter();
				fragment.chapterCount.setEndChapter();
				fragment.setChapterCount(fragment.chapterCount);
				fragment.priceText.setText("价格："
						+ ((int) fragment.chapterCount.getPricesection())
						+ "听币");
				fragment.chapterCountText.setText("章节："
						+ fragment.chapterCount.getBatchChapterCount() + " 章");
				int copoint = ListenTools.getCoPoint();
				// The payable amount is the section price times the batch discount, minus coupon
				// points when they are used. For example, 100 × 0.8 = 80, and with 30 points
				// Math.round(80.0) − 30 = 50 is shown.
				if (copoint > 0) {
					Logger.logInfo("zhangsan", "realPrice:"+(int) (fragment.chapterCount
							.getPricesection() * fragment.chapterCount
							.getBatchDiscountDouble()));
					if (fragment.useCoupon == true) {
						// Points at or above the truncated discounted price make the shown payment
						// 0. For example, 90 points against 80 shows 0.
						if (copoint >= (int) (fragment.chapterCount
								.getPricesection() * fragment.chapterCount
								.getBatchDiscountDouble())) {
							fragment.payText.setText(Html
									.fromHtml("实际支付：<font color='#e65349'>0</font> 听币"));
						} else {
							fragment.payText
									.setText(Html
											.fromHtml("实际支付：<font color='#e65349'>"
													+ (Math.round(fragment.chapterCount
															.getPricesection() * fragment.chapterCount
															.getBatchDiscountDouble()) - copoint)
													+ "</font> 听币"));

						}
					} else {
						fragment.payText
								.setText(Html
										.fromHtml("实际支付：<font color='#e65349'>"
												+ (Math.round(fragment.chapterCount
														.getPricesection() * fragment.chapterCount
														.getBatchDiscountDouble()))
												+ "</font> 听币"));
					}

				} else {

					// With no coupon points the confirm button is disabled and the full discounted
					// price is shown.
					fragment.confirmButton.setEnabled(false);
					fragment.payText
							.setText(Html
									.fromHtml("实际支付：<font color='#e65349'>"
											+ (Math.round(fragment.chapterCount
													.getPricesection() * fragment.chapterCount
													.getBatchDiscountDouble()))
											+ "</font> 听币"));

				}
				// The buy hint is based on the undiscounted section price, truncated to int.
				fragment.updateBuyHint((int) fragment.chapterCount
						.getPricesection());

				fragment.balanceText.setText("听币余额："
						+ ListenTools.getVirtualMoney() + " 听币");

				// The tip is hidden when no already-bought chapters were filtered out, but its
				// text is still set.
				if (fragment.chapterCount.getFiltersection() == 0) {
					fragment.tipText.setVisibility(View.GONE);
				} else {
					fragment.tipText.setVisibility(View.VISIBLE);
				}
				fragment.tipText.setText("温馨提示："
						+ "有"
						+ fragment.chapterCount.getFiltersection()
						+ "章"
						+ "为已购章节，已过滤掉，不会重复扣费");
				fragment.chapterNameText
						.setText(fragment.chapterCount.getStartchaptername()
								+ " - "
								+ fragment.chapterCount.getEndchaptername());
			} else {
				// Outside mode 2 the range always begins at the fragment's startChapter, whichever
				// row was picked.
				fragment.chapterCount
						.setStartChapter(fragment.startChapter);
				int batchcount = 0;
				// Already-bought chapters are skipped without charge, so they widen the span. For
				// example, a batch of 20 with 3 filtered chapters spans 23 chapters.
				if (fragment.chapterCount.getFiltersection() == 0) {
					batchcount = fragment.chapterCount.getBatchCountInt();
				} else {
					batchcount = fragment.chapterCount.getBatchCountInt()
							+ fragment.chapterCount
									.getFiltersection();
				}
				// The end chapter index is the start index plus span − 1. For example, start 10
				// with span 23 gives 32.
				AudioChapter chapter = ListenDataAccess.getChapterByIds(
						fragment.activity,
						Long.valueOf(fragment.startChapter.getBookid()),
						Long.valueOf(fragment.startChapter.getChapterindex()
								+ (batchcount - 1)));
				// When the end chapter is stored locally, it completes the range and the name
				// label.
				if (chapter != null) {

					fragment.chapterCount.setEndChapter(chapter);
					fragment.setChapterCount(fragment.chapterCount);
					fragment.chapterNameText
							.setText(fragment.startChapter.getChaptername()
									+ " - " + chapter.getChaptername());

				} else {

					// If the end chapter is not stored locally, the fragment loads up to that
					// index. Here setChapterCount is not called and the name label is not updated.
					fragment.loadChapters((int) (fragment.startChapter
							.getChapterindex() + batchcount - 1));
				}
				fragment.priceText.setText("价格："
						+ ((int) fragment.chapterCount.getPricesection()) + " 听币");

				int copoint = ListenTools.getCoPoint();
				if (copoint > 0) {
					if (fragment.useCoupon == true) {
						if (copoint >= (int) (fragment.chapterCount
								.getPricesection() * fragment.chapterCount
								.getBatchDiscountDouble())) {
							fragment.payText.setText(Html
									.fromHtml("实际支付：<font color='#e65349'>0</font> 听币"));
						} else {
							fragment.payText
									.setText(Html
											.fromHtml("实际支付：<font color='#e65349'>"
													+ (Math.round(fragment.chapterCount
															.getPricesection() * fragment.chapterCount
															.getBatchDiscountDouble()) - copoint)
													+ "</font> 听币"));

						}
					} else {
						fragment.payText
								.setText(Html
										.fromHtml("实际支付：<font color='#e65349'>"
												+ (Math.round(fragment.chapterCount
														.getPricesection() * fragment.chapterCount
														.getBatchDiscountDouble()))
												+ "</font> 听币"));
					}

				} else {
					fragment.confirmButton.setEnabled(false);
					fragment.payText
							.setText(Html
									.fromHtml("实际支付：<font color='#e65349'>"
											+ (Math.round(fragment.chapterCount
													.getPricesection() * fragment.chapterCount
													.getBatchDiscountDouble()))
											+ "</font> 听币"));
				}
				fragment.updateBuyHint((int) fragment.chapterCount
						.getPricesection());
				fragment.balanceText.setText("听币余额："
						+ ListenTools.getVirtualMoney());
				if (fragment.chapterCount.getFiltersection() == 0) {
					fragment.tipText.setVisibility(View.GONE);
				} else {
					fragment.tipText.setVisibility(View.VISIBLE);
				}
				fragment.tipText.setText("温馨提示："
						+ "有"
						+ fragment.chapterCount.getFiltersection()
						+ "章"
						+ "为已购章节，已过滤掉，不会重复扣费");
				fragment.chapterCountText.setText("章节："
						+ fragment.chapterCount.getBatchChapterCount() + " 章");
			}
			// Refreshes the list so the new selected position is drawn.
			fragment.chapterAdapter.notifyDataSetChanged();

			// The same chapter-count map goes to Analytics as a map and to StatService as its
			// string form.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("section", fragment.chapterCount.getBatchChapterCount());
			Analytics.getInstance().eventWithMap(fragment.activity, "play_purchaseorder_section", map);
			StatService.trackCustomEvent(fragment.activity, "play_purchaseorder_section", map.toString());
		}
	}
}

/*
 * Quote for buying a range of chapters of one book, filled from a JSON object by
 * JsonUtil.setMethod. Counts, discounts and names arrive as strings and are parsed on demand by
 * the Int and Double getters. The no-argument setStartChapter and setEndChapter build AudioChapter
 * objects from the index and name fields, so they only mean something after those fields are set.
 */
package com.FENNOTIA.listen.model;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.data.model.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ChapterCountModel implements Serializable {
	private String batchChapterCount;
	private long bookID;
	private String removeChapter;
	private String startchaptername;
	private String endchaptername;
	public String current;
	private int startindex;
	private int endindex;
	private String discountname;
	private String batchDiscount;
	private int batchAllMoney;
	private double pricesection;
	private static AudioChapter startChapter;
	private static AudioChapter endChapter;
	private int filtersection;

	public ChapterCountModel() {
	}

	public ChapterCountModel(JSONObject json) {
		try {
			// setMethod is called for its effect on this instance; a failure is printed, and the
			// fields keep whatever was set so far.
			ChapterCountModel c = (ChapterCountModel) JsonUtil.setMethod(json,
					this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int getBatchAllMoney() {
		return batchAllMoney;
	}

	public String getBatchChapterCount() {
		return batchChapterCount;
	}

	/**
	 * Integer.valueOf throws NumberFormatException when batchChapterCount is null or not a whole
	 * number.
	 */
	public int getBatchCountInt() {
		return Integer.valueOf(batchChapterCount);
			
	}

	public String getBatchDiscount() {
		return batchDiscount;
	}

	/**
	 * Divides the string value by ten, so "8.5" gives 0.85; a null discount gives 0, while a
	 * non-numeric one throws NumberFormatException.
	 */
	public double getBatchDiscountDouble() {
		return batchDiscount == null ? 0:Double.valueOf(batchDiscount) / 10.0;
	}

	public long getBookID() {
		return bookID;
	}

	public String getDiscountname() {
		return discountname;
	}

	/**
	 * Parses discountname as an integer and throws the same exceptions as getBatchCountInt.
	 */
	public int getDiscountnameInt() {
		return Integer.valueOf(discountname);

	}

	public AudioChapter getEndChapter() {
		return endChapter;
	}

	public String getEndchaptername() {
		return endchaptername;
	}

	public int getEndindex() {
		return endindex;
	}

	public int getFiltersection() {
		return filtersection;
	}

	public double getPricesection() {
		return pricesection;
	}

	public String getRemoveChapter() {
		return removeChapter;
	}

	public AudioChapter getStartChapter() {
		return startChapter;
	}

	public String getStartchaptername() {
		return startchaptername;
	}

	public int getStartindex() {
		return startindex;
	}

	public void setBatchAllMoney(int batchAllMoney) {
		this.batchAllMoney = batchAllMoney;
	}

	public void setBatchChapterCount(String batchChapterCount) {
		this.batchChapterCount = batchChapterCount;
	}

	public void setBatchDiscount(String batchDiscount) {
		this.batchDiscount = batchDiscount;
	}

	public void setBookID(long bookID) {
		this.bookID = bookID;
	}

	public void setDiscountname(String discountname) {
		this.discountname = discountname;
	}

	/**
	 * Reads endindex and endchaptername as they are now; later changes to those fields do not
	 * reach the stored chapter.
	 */
	public void setEndChapter() {
		endChapter = new AudioChapter();
		endChapter.setChapterindex(getEndindex());
		endChapter.setChaptername(getEndchaptername());
	}

	public void setEndChapter(AudioChapter endChapter) {
		this.endChapter = endChapter;
	}

	public void setEndchaptername(String endchaptername) {
		this.endchaptername = endchaptername;
	}

	public void setEndindex(int endindex) {
		this.endindex = endindex;
	}

	public void setFiltersection(int filtersection) {
		this.filtersection = filtersection;
	}

	public void setPricesection(double pricesection) {
		this.pricesection = pricesection;
	}

	public void setRemoveChapter(String removeChapter) {
		this.removeChapter = removeChapter;
	}

	/**
	 * Same as setEndChapter() but for the start of the range, using startindex and
	 * startchaptername.
	 */
	public void setStartChapter() {
		startChapter = new AudioChapter();
		startChapter.setChapterindex(getStartindex());
		startChapter.setChaptername(getStartchaptername());
	}
	public void setStartChapter(AudioChapter startChapter) {
		this.startChapter = startChapter;
	}

	public void setStartchaptername(String startchaptername) {
		this.startchaptername = startchaptername;
	}

	public void setStartindex(int startindex) {
		this.startindex = startindex;
	}

}

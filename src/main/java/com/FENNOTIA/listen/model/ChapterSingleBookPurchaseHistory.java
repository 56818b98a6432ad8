/*
 * Record of chapters bought in a single book, with chapter name and count, price, time and batch
 * flags. The JSON constructor fills fields through JsonUtil.setMethod and then sets
 * exchangebalancenum directly when that key exists. The five-argument constructor leaves
 * chapternum, isbatchcode, exchangebalancenum and fchapter at their defaults.
 */
package com.FENNOTIA.listen.model;

import com.FENNOTIA.listen.media.data.model.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ChapterSingleBookPurchaseHistory implements Serializable {

	private static final long serialVersionUID = -373749657847533511L;

	private String chaptername;
	
	private int chaptermax;
	
	private String virtualchapterprice;
	
	private String buytime;
	
	/**
	 * isbatch holds text and isbatchcode a number; each is set on its own, and nothing keeps the
	 * two in step.
	 */
	private String isbatch;
	
	private int isbatchcode;
	
	private String chapternum;
	
	private int exchangebalancenum;
	
	private int fchapter;

	public ChapterSingleBookPurchaseHistory() {
		super();
	}

	public ChapterSingleBookPurchaseHistory(String chaptername, int chaptermax,
			String virtualchapterprice, String buytime, String isbatch) {
		super();
		this.chaptername = chaptername;
		this.chaptermax = chaptermax;
		this.virtualchapterprice = virtualchapterprice;
		this.buytime = buytime;
		this.isbatch = isbatch;

	}

	/**
	 * An exception from either step is printed, not thrown, so the object may come back partly
	 * filled. An exchangebalancenum that getInt cannot read as an int throws and is caught here.
	 */
	public ChapterSingleBookPurchaseHistory(JSONObject json) {
		try {
			JsonUtil.setMethod(json, this);
			if(json.has("exchangebalancenum"))
				this.setExchangebalancenum(json.getInt("exchangebalancenum"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getBuytime() {
		return buytime;
	}

	public int getChaptermax() {
		return chaptermax;
	}

	public String getChaptername() {
		return chaptername;
	}

	public String getChapternum() {
		return chapternum;
	}

	public int getExchangebalancenum() {
		return exchangebalancenum;
	}

	public int getFchapter() {
		return fchapter;
	}

	public String getIsbatch() {
		return isbatch;
	}

	public int getIsbatchcode() {
		return isbatchcode;
	}

	public String getVirtualchapterprice() {
		return virtualchapterprice;
	}

	public void setBuytime(String buytime) {
		this.buytime = buytime;
	}

	public void setChaptermax(int chaptermax) {
		this.chaptermax = chaptermax;
	}

	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}

	public void setChapternum(String chapternum) {
		this.chapternum = chapternum;
	}

	public void setExchangebalancenum(int exchangebalancenum) {
		this.exchangebalancenum = exchangebalancenum;
	}

	public void setFchapter(int fchapter) {
		this.fchapter = fchapter;
	}

	public void setIsbatch(String isbatch) {
		this.isbatch = isbatch;
	}

	public void setIsbatchcode(int isbatchcode) {
		this.isbatchcode = isbatchcode;
	}

	public void setVirtualchapterprice(String virtualchapterprice) {
		this.virtualchapterprice = virtualchapterprice;
	}


}

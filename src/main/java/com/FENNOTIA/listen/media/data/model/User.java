/*
 * Holds one stored record's order id, timestamp id, open id, book id and chapter id, filled from a
 * database cursor or through setters.
 */
package com.FENNOTIA.listen.media.data.model;

import android.database.Cursor;

public class User {
	private String orderid;
	private String timeStampID;
	private String openID;
	private long bookID;
	private long chapterID;

	public long getBookID() {
		return bookID;
	}
	public long getChapterID() {
		return chapterID;
	}
	public String getOpenID() {
		return openID;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getTimeStampID() {
		return timeStampID;
	}
	public void setBookID(long bookID) {
		this.bookID = bookID;
	}
	public void setChapterID(long chapterID) {
		this.chapterID = chapterID;
	}
	/**
	 * Expects the cursor to be positioned on a row that includes all five columns. Each call
	 * overwrites every field, so the same object can be refilled row by row while iterating.
	 */
	public void setDataFromCursor(Cursor cursor) {
		setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
		setTimeStampID(cursor.getString(cursor.getColumnIndex("timeStampID")));
		setOpenID(cursor.getString(cursor.getColumnIndex("openID")));
		setBookID(cursor.getLong(cursor.getColumnIndex("bookID")));
		setChapterID(cursor.getInt(cursor.getColumnIndex("chapterID")));
	}
	public void setOpenID(String openID) {
		this.openID = openID;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setTimeStampID(String timeStampID) {
		this.timeStampID = timeStampID;
	}
}

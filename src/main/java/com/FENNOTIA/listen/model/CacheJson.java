/*
 * Holds one cached JSON string under an ident key, stored and loaded through the ident and data
 * columns. The constants are ident values for the cached lists.
 */
package com.FENNOTIA.listen.model;

import android.content.ContentValues;
import android.database.Cursor;

public class CacheJson {
	public static final String SUBJECT = "subject";
	public static final String RANK_LISTS = "ranklist";
	public static final String HOT_LISTS = "hotlists";
	public static final String TYPE_LISTS = "typelists";
	public static final String SEARCH = "search";
	
	private String ident;
	private String data;

	public String getData() {
		return data;
	}

	public String getIdent() {
		return ident;
	}

	/**
	 * Writes into the caller's ContentValues instead of returning a new one, so other keys already
	 * in cv are kept.
	 */
	public void setContentValues(ContentValues cv) {
		cv.put("ident", getIdent());
		cv.put("data", getData());
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDataFromCursor(Cursor cursor) {
		this.ident = cursor.getString(cursor.getColumnIndex("ident"));
		this.data = cursor.getString(cursor.getColumnIndex("data"));
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}

}

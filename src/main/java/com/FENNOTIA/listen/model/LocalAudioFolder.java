/*
 * Folder entry with a path, a display name and a count num, built from arguments or from a cursor
 * row with the columns display_name, Folder_path and num.
 */
package com.FENNOTIA.listen.model;

import android.database.Cursor;

import java.io.Serializable;

public class LocalAudioFolder implements Serializable {

	private String Folder_path;
	private String display_name;
	private int num;

	public LocalAudioFolder() {
		super();
	}

	/**
	 * The cursor must already sit on a row that has all three columns; the column name Folder_path
	 * keeps the field's capital F.
	 */
	public LocalAudioFolder(Cursor cursor) {

		this.setDisplay_name(cursor.getString(cursor
				.getColumnIndex("display_name")));
		this.setFolder_path(cursor.getString(cursor
				.getColumnIndex("Folder_path")));
		this.setNum(cursor.getInt((cursor.getColumnIndex("num"))));

	}

	public LocalAudioFolder(String folder_path, String display_name, int num) {
		super();
		this.Folder_path = folder_path;
		this.display_name = display_name;
		this.num = num;
	}

	private static final long serialVersionUID = 3549173973337763691L;

	public String getDisplay_name() {
		return display_name;
	}

	public String getFolder_path() {
		return Folder_path;
	}

	public int getNum() {
		return num;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public void setFolder_path(String folder_path) {
		Folder_path = folder_path;
	}

	public void setNum(int num) {
		this.num = num;
	}

}

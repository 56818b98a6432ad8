/*
 * Ad entry for the splash and banner slots, built from server JSON or a database row and written
 * back through ContentValues. Row columns differ from field names in two places: url is stored as
 * link and picturepath as imgurl. The JSON constructor fills only some fields, so imgPath, data
 * and identify keep their defaults until set, and intro is never written to or read from the row.
 * Two ads are equal when their ids match.
 */
package com.FENNOTIA.listen.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.FENNOTIA.listen.util.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public class Ad implements Serializable {

	private static final long serialVersionUID = 50259281L;

	private long id;
	private int type;
	private String url;// 跳转地址
	private String picturepath;
	private String imgPath;
	private int serialnum;
	private String data;
	private String intro; // 让活动的说明
	private int identify; // 类型，0为开屏广告，1为主页轮播广告
	private String bgmp3;
	
	// type = 0 = book | type=1 subject

	public static final int TYPE_ALL = -1;
	/**
	 * Codes compared against the type field.
	 */
	public static final int TYPE_BOOK = 0;
	public static final int TYPE_SUBJECT = 1;
	public static final int TYPE_APK = 2;
	public static final int TYPE_INTERNALWEBVIEW = 8;
	public static final int TYPE_OUTWEBVIEW = 9;
	public static final int TYPE_ACT = 11;

	public static final int IDENTIFIED_SPLASH = 0;
	public static final int IDENTIFIED_BANNER = 1;

	public String getBgmp3() {
		return bgmp3;
	}

	public void setBgmp3(String bgmp3) {
		this.bgmp3 = bgmp3;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Ad() {
	}

	/**
	 * Each column read here must be in the cursor's projection, and the cursor must already be
	 * positioned on a row.
	 */
	public Ad(Cursor cursor) {
		this.setId(cursor.getLong(cursor.getColumnIndex("id")));
		this.setType(cursor.getInt(cursor.getColumnIndex("type")));
		this.setUrl(cursor.getString(cursor.getColumnIndex("link")));
		this.setSerialnum(cursor.getInt(cursor.getColumnIndex("serialnum")));
		this.setPicturepath(cursor.getString(cursor.getColumnIndex("imgurl")));
		this.setImgPath(cursor.getString(cursor.getColumnIndex("imgpath")));
		this.setData(cursor.getString(cursor.getColumnIndex("data")));
		this.setIdentify(cursor.getInt(cursor.getColumnIndex("identify")));
		this.setBgmp3(cursor.getString(cursor.getColumnIndex("bgmp3")));
	}

	/**
	 * Reads only the keys that are present; an exception from a malformed value is printed and
	 * leaves the fields set before it in place.
	 */
	public Ad(JSONObject data) {
		try {
			if (data.has("id")) {
				this.setId(data.getLong("id"));
			}
			if (data.has("type")) {
				this.setType(data.getInt("type"));
			}
			if (data.has("url")) {
				this.setUrl(data.getString("url"));
			}
			if (data.has("picturepath")) {
				this.setPicturepath(data.getString("picturepath"));
			}
			if (data.has("serialnum")) {
				this.setSerialnum(data.getInt("serialnum"));
			}
			if (data.has("intro")) {
				this.setIntro(data.getString("intro"));
			}
			if(data.has("bgmp3")){
				this.setBgmp3(data.getString("bgmp3"));
				Logger.logInfo("devuser", "解析数据:"+data.getString("bgmp3"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicturepath() {
		return picturepath;
	}

	public void setPicturepath(String picturepath) {
		this.picturepath = picturepath;
	}

	public int getSerialnum() {
		return serialnum;
	}

	public void setSerialnum(int serialnum) {
		this.serialnum = serialnum;
	}

	/**
	 * Produces the columns that the Cursor constructor reads back, so a round trip keeps every
	 * field except intro.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();

		values.put("id", getId());
		values.put("type", getType());
		values.put("link", getUrl());
		values.put("imgurl", getPicturepath());
		values.put("imgpath", getImgPath());
		values.put("serialnum", getSerialnum());
		values.put("data", data);
		values.put("identify", getIdentify());
		values.put("bgmp3", getBgmp3());
		return values;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getIdentify() {
		return identify;
	}

	public void setIdentify(int identify) {
		this.identify = identify;
	}

	/**
	 * Compares ids only and ignores all other fields; an Ad with id 5 equals any other Ad with id
	 * 5.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (o instanceof Ad) {
			return ((Ad) o).getId() == this.getId();
		} else {
			return false;
		}
	}

}

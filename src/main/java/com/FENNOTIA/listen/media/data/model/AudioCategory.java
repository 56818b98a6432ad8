/*
 * Holds one category's id, name, index and amount, filled from a JSON object or set field by
 * field.
 */
package com.FENNOTIA.listen.media.data.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioCategory implements Serializable {
	private static final long serialVersionUID = -7764273751432666566L;
	public static final String FIELD_TYPEID   = "typeid";
	public static final String FIELD_TYPENAME = "typename";
	public static final String FIELD_INDEX = "index";
	public static final String FIELD_AMOUNT = "amount";

	private int typeID;
	private String typeName;
	private int index;
	private int amount;

	/**
	 * getInt and getString throw JSONException when a key is missing or its value cannot be
	 * coerced, while a numeric string such as "5" is accepted as 5. The exception leaves the
	 * constructor, so no half-filled category reaches the caller.
	 */
	public AudioCategory(JSONObject jObj)throws JSONException{
		setTypeID(jObj.getInt(FIELD_TYPEID));
        setTypeName(jObj.getString(FIELD_TYPENAME));
        setIndex(jObj.getInt(FIELD_INDEX));
        setAmount(jObj.getInt(FIELD_AMOUNT));		
	}
	public AudioCategory(){

	}
	public int getAmount() {
		return amount;
	}
	public int getIndex() {
		return index;
	}
	public int getTypeID() {
		return typeID;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}

/*
 * Holds one purchasable offer parsed from a server JSON object as plain int fields, in one of two
 * shapes: a month plan or a virtual-coin pack. Each constructor copies only the keys that are
 * present, so any field whose key is missing stays 0. TencentPayActivity keeps a list of these and
 * reads virtualId, virtualNum and virtualForMoney from the entry the user taps.
 */
package com.FENNOTIA.listen.model;

import com.FENNOTIA.listen.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPJsonData {
    public static final String FIELD_VIRTUAL_ID = "virtualId";   //虚拟金币ID
    public static final String FIELD_VIRTUAL_VIRTUALFORMONEY = "virtualprice"; //虚拟金币兑换价格
    public static final String FIELD_VIRTUAL_GIVE_NUM = "virtualgivenum"; //赠送虚拟币数量
    public static final String FIELD_VIRTUAL_GOOD_MONEY = "discountprice";  //虚拟币兑换的折扣商品的现金价格
    public static final String FIELD_MONTH_PRICE = "monthprice";    //可以购买的月份对应的价格
    public static final String FIELD_MONTH_VIRTUALMONEY = "virtualnum";  //虚拟金币兑换数量
    public static final String FIELD_MONTH = "monthnum";    //可以购买的月份
    /**
     * Only the two-argument constructor fills this field, so it stays 0 for objects built from
     * month-plan JSON.
     */
    private int virtualId;
    private int virtualForMoney;
    private int virtualgivenum;
    private int monthGoodVirtualMoney;
    private int virtualNum;
    /**
     * Holds days rather than months, because the one-argument constructor multiplies the monthnum
     * value by 30.
     */
    private int month;

    public VIPJsonData() {
    }

    /**
     * Reads the month-plan keys. For example, monthnum 3 is stored as 90 days, and monthprice goes
     * into virtualForMoney. The virtualprice key goes into virtualNum, and discountprice goes into
     * monthGoodVirtualMoney. json.getInt throws JSONException when a present key holds a value
     * that can't be read as an int, so one bad field aborts the whole object.
     */
    public VIPJsonData(JSONObject json) throws JSONException {
        Logger.logWarn("VIPJsonData====json", json.toString());
        if (json.has(FIELD_MONTH)) {
            // 月份按30天换算为天数
            setMonth(json.getInt(FIELD_MONTH) * 30);
        }
        if (json.has(FIELD_MONTH_PRICE)) {
            setVirtualForMoney(json.getInt(FIELD_MONTH_PRICE));
        }
        if (json.has(FIELD_VIRTUAL_VIRTUALFORMONEY)) {
            setVirtualNum(json.getInt(FIELD_VIRTUAL_VIRTUALFORMONEY));
        }
        if (json.has(FIELD_VIRTUAL_GOOD_MONEY)) {
            setMonthGoodVirtualMoney(json.getInt(FIELD_VIRTUAL_GOOD_MONEY));
        }
    }

    /**
     * Reads the coin-pack keys: virtualnum into virtualNum, virtualprice into virtualForMoney,
     * virtualId and virtualgivenum. Month and monthGoodVirtualMoney keep their default 0. The same
     * JSONException rule as the other constructor applies to each present key.
     */
    public VIPJsonData(JSONObject json, int tag) throws JSONException {
        Logger.logWarn("VIPJsonData====json", json.toString());
        if (json.has(FIELD_MONTH_VIRTUALMONEY)) {
            setVirtualNum(json.getInt(FIELD_MONTH_VIRTUALMONEY));
        }
        if (json.has(FIELD_VIRTUAL_VIRTUALFORMONEY)) {
            setVirtualForMoney(json.getInt(FIELD_VIRTUAL_VIRTUALFORMONEY));
        }
        if (json.has(FIELD_VIRTUAL_ID)) {
            setVirtualId(json.getInt(FIELD_VIRTUAL_ID));
        }
        if (json.has(FIELD_VIRTUAL_GIVE_NUM)) {
            setVirtualgivenum(json.getInt(FIELD_VIRTUAL_GIVE_NUM));
        }
    }

    public int getMonth() {
        return month;
    }

    public int getMonthGoodVirtualMoney() {
        return monthGoodVirtualMoney;
    }

    public int getVirtualForMoney() {
        return this.virtualForMoney;
    }

    public int getVirtualId() {
        return virtualId;
    }

    public int getVirtualNum() {
        return this.virtualNum;
    }

    public int getVirtualgivenum() {
        return virtualgivenum;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMonthGoodVirtualMoney(int monthGoodVirtualMoney) {
        this.monthGoodVirtualMoney = monthGoodVirtualMoney;
    }

    public void setVirtualForMoney(int virtualForMoney) {
        this.virtualForMoney = virtualForMoney;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }

    public void setVirtualNum(int virtualNum) {
        this.virtualNum = virtualNum;
    }

    public void setVirtualgivenum(int virtualgivenum) {
        this.virtualgivenum = virtualgivenum;
    }

}

/*
 * Holds a user's VIP and order state parsed from a server JSON reply, plus order fields that
 * callers set later through setters. The constructor copies only the keys that are present, so
 * absent ones keep their defaults: 0 for numbers and null for strings. Setting vip has a side
 * effect: setVip also passes the value as a string to ListenTools.setVip, so building a VIPUser
 * from JSON with a vip key reaches that shared state as well as this object. Apart from
 * setBackurl, which also logs, the other setters only assign.
 */
package com.FENNOTIA.listen.model;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

//用户Vip状态信息
public class VIPUser {
    public static final String FIELD_VIP = "vip";   //vip状态
    public static final String FIELD_ENDTIME = "vipendtime"; // 包月到期时间
    public static final String FIELD_VIRTUAL = "virtualbalance"; //虚拟币的余额
    public static final String FIELD_BACKURL = "backurl"; // 支付方式对应的回调的相对地址

    /**
     * Keys used to read the order part of the reply. They pair with the VIP keys above in the same
     * constructor.
     */
    public static final String FIELD_USERID = "userid";                //用户ID
    public static final String FIELD_TIMESTAMPID = "timeStampID";    //交易时的时间戳
    public static final String FIELD_BOOKID = "bookid";             //专辑id

    public static final String FIELD_CHAPTERID = "chapterid";    //章节id
    public static final String FIELD_ORDERID = "orderid";         //订单号
    private String orderid;         //订单号
    private long userid;            //用户id
    private String userName;        //用户名称
    private long openID;            //用户openID
    private int ordertype;         //订单类型
    private int payments;         //订单金额
    private int orderstatus;     //订单状态
    private int caneltype;         //订单取消状态
    private String vipstarttime;  //VIP状态的开始时间
    private int downloadFlag;         //下载标记
    /**
     * Set to 0 explicitly, which matches the int default, and it stays 0 when the reply has no
     * virtualbalance key.
     */
    private int virtualMoney = 0; //虚拟币余额
    private int vip;            //vip状态
    private long bookid;            //书的id
    /**
     * Kept as the raw string from the server, since this class never parses it into a date.
     */
    private String vipendtime;  //vip的开通结束时间
    private long chapterid;        //章节id
    private String backurl;        //支付回调的相对地址
    private String timeStampID;     //交易时的时间戳

    /**
     * Each key is read with the getter that matches its field type. Orderid, timeStampID,
     * vipendtime and backurl are read as strings; userid, bookid and chapterid as longs; vip and
     * virtualbalance as ints. A present key whose value can't be converted throws JSONException,
     * and then no object is returned. Fields with no key here, such as userName, openID,
     * ordertype, payments, orderstatus, caneltype, vipstarttime and downloadFlag, can only be set
     * through their setters.
     */
    public VIPUser(JSONObject json) throws JSONException {
        if (json.has(FIELD_ORDERID)) {
            setOrderid(json.getString(FIELD_ORDERID));
        }
        if (json.has(FIELD_USERID)) {
            setUserid(json.getLong(FIELD_USERID));
        }
        if (json.has(FIELD_TIMESTAMPID)) {
            setTimeStampID(json.getString(FIELD_TIMESTAMPID));
        }
        if (json.has(FIELD_BOOKID)) {
            setBookid(json.getLong(FIELD_BOOKID));
        }
        if (json.has(FIELD_CHAPTERID)) {
            setChapterid(json.getLong(FIELD_CHAPTERID));
        }
        if (json.has(FIELD_VIP)) {
            setVip(json.getInt(FIELD_VIP));
        }
        if (json.has(FIELD_ENDTIME)) {
            setVipendtime(json.getString(FIELD_ENDTIME));
        }
        if (json.has(FIELD_VIRTUAL)) {
            setVirtualMoney(json.getInt(FIELD_VIRTUAL));
        }
        if (json.has(FIELD_BACKURL)) {
            setBackurl(json.getString(FIELD_BACKURL));
        }
    }

    public String getBackurl() {
        return backurl;
    }

    public long getBookid() {
        return bookid;
    }

    public int getCaneltype() {
        return caneltype;
    }

    public long getChapterid() {
        return this.chapterid;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public long getOpenID() {
        return openID;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public int getPayments() {
        return payments;
    }

    public String getTimeStampID() {
        return timeStampID;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserid() {
        return this.userid;
    }

    public int getVip() {
        return vip;
    }

    public String getVipendtime() {
        return vipendtime;
    }

    public String getVipstarttime() {
        return vipstarttime;
    }

    public int getVirtualMoney() {
        return virtualMoney;
    }

    /**
     * The log call runs before the assignment, so every backurl read by the constructor gets
     * logged.
     */
    public void setBackurl(String backurl) {
        Logger.logWarn("支付方式对应的回调的相对地址", backurl);
        this.backurl = backurl;
    }

    public void setBookid(long bookid) {
        this.bookid = bookid;
    }

    public void setCaneltype(int caneltype) {
        this.caneltype = caneltype;
    }

    public void setChapterid(long chapterid) {
        this.chapterid = chapterid;
    }

    public void setDownloadFlag(int flag) {
        this.downloadFlag = flag;
    }

    public void setOpenID(long openid) {
        this.openID = openid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public void setPayments(int payments) {
        this.payments = payments;
    }

    public void setTimeStampID(String timeStampID) {
        this.timeStampID = timeStampID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    /**
     * The int becomes a string before it reaches ListenTools.setVip, so 1 is passed as "1". That
     * call runs before the field is assigned, so if it throws, this object keeps its previous vip
     * value.
     */
    public void setVip(int vip) {
        Logger.logWarn("执行判断时间", "执行判断时间:" + vip);
        ListenTools.setVip(vip + "");
        this.vip = vip;
    }

    public void setVipendtime(String vipendtime) {
        this.vipendtime = vipendtime;
    }

    public void setVipstarttime(String vipstarttime) {
        this.vipstarttime = vipstarttime;
    }

    public void setVirtualMoney(int virtualMoney) {
        this.virtualMoney = virtualMoney;
    }
}

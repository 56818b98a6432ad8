/*
 * Record with orderid, caneltype, starttime, payments, orderstatus and virtualnum, filled from
 * JSON by JsonUtil.setMethod or through the setters.
 */
package com.FENNOTIA.listen.model;

import com.FENNOTIA.listen.media.data.model.JsonUtil;

import org.json.JSONObject;

public class RechargeRecord {

	/**
	 * 充值记录
	 */
	private long orderid;

	private int caneltype;

	private String starttime;

	private int payments;
	
	private int orderstatus;
	
	private int virtualnum;

	public RechargeRecord() {
		super();
	}

	/**
	 * setMethod is called for its effect on this instance; any exception is printed, and fields it
	 * had not reached stay at their defaults.
	 */
	public RechargeRecord(JSONObject json) {
		RechargeRecord r;
		try {
			r = (RechargeRecord) JsonUtil.setMethod(json, this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public int getCaneltype() {
		return caneltype;
	}

	public long getOrderid() {
		return orderid;
	}

	public int getOrderstatus() {
		return orderstatus;
	}

	public int getPayments() {
		return payments;
	}

	public String getStarttime() {
		return starttime;
	}


	public int getVirtualnum() {
		return virtualnum;
	}

	public void setCaneltype(int caneltype) {
		this.caneltype = caneltype;
	}

	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}

	public void setOrderstatus(int orderstatus) {
		this.orderstatus = orderstatus;
	}

	public void setPayments(int payments) {
		this.payments = payments;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setVirtualnum(int virtualnum) {
		this.virtualnum = virtualnum;
	}

	/**
	 * Lists every field except virtualnum.
	 */
	@Override
	public String toString() {
		return "RechargeRecord [orderid=" + orderid + ", caneltype="
				+ caneltype + ", starttime=" + starttime + ", payments="
				+ payments + ", orderstatus=" + orderstatus + "]";
	}


}

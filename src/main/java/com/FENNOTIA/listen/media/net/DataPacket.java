/*
 * Holds one page of a list reply. The constructor reads only the paging numbers, with optInt, so a
 * missing or non-numeric field gives 0. content starts as an empty list and is filled through
 * setContent, and the setters let callers override the counts.
 */
package com.FENNOTIA.listen.media.net;

import com.FENNOTIA.listen.media.data.json.DataJsonConst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One page of a list reply: the items read from its content, with the reply's totalCount,
 * curPageSize and paystatus (0 when the reply is null or lacks them).
 */
public class DataPacket<T> {
	private List<T> content = new ArrayList<T>();
	private int totalCount;
	private int curPageSize;
	private int paystatus;

	public DataPacket(JSONObject reply, String version) {
		// A null reply leaves all three numbers at 0.
		if (reply != null) {
			totalCount = reply.optInt(DataJsonConst.JSON_PAGE_TOTALCOUNT);
			curPageSize = reply.optInt(DataJsonConst.JSON_PAGE_CURPAGESIZE);
			paystatus = reply.optInt("paystatus");
		}
	}

	public List<T> getContent() {
		return content;
	}

	public void setContent(List<T> content) {
		this.content = content;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setCurPageSize(int curPageSize) {
		this.curPageSize = curPageSize;
	}

	public int getPaystatus() {
		return paystatus;
	}
}

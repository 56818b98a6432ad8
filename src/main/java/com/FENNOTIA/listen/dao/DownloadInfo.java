/*
 * Holds one piece of a download split across threads: the url, this thread's index among threadNum
 * threads, its byte range from start to end, the total length and how much has been downloaded so
 * far. toValues and loadFromCursor map these fields to and from the downloadinfo columns.
 * DownloadDbManager uses them to save and restore progress.
 */
package com.FENNOTIA.listen.dao;

import android.content.ContentValues;
import android.database.Cursor;

public class DownloadInfo {

	private long recordId;		//数据库id
	
	private int  parentId;		//所属父对象的ID
	
	private String url;			//文本所属的url地址
	
	private int index;			//当前线程序号
	
	private int threadNum;		//当前线程总数
	
	private long start;			//当前任务开始位置
	
	private long end;			//当前任务结束位置
	
	private long allLength;		//总的下载长度
	
	private long downLength;	//目前已下载长度
	
	private String filePath;	//文件的存储路径
	
	/**
	 * 保存对象属性到数据库的表当中应该保存的数据
	 * @param values
	 */
	public void toValues(ContentValues values){
		
		// recordId is not written here; it is filled only from the id column in loadFromCursor.
		values.put("pid", parentId);
		values.put("url", url);
		// The index field is stored in the column named inde, and loadFromCursor and the update
		// statement in DownloadDbManager use the same name.
		values.put("inde", index);
		values.put("threadnum", threadNum);
		values.put("start", start);
		values.put("end", end);
		values.put("alllength", allLength);
		values.put("downlength", downLength);
		values.put("filepath", filePath);
	}
	
	/**
	 * 从数据库的表当中加载对象属性
	 * @param cursor
	 */
	public void loadFromCursor(Cursor cursor){
		
		// getColumnIndex returns -1 for a column the cursor lacks. The cursor must therefore come
		// from a query that selects these names, as select * on downloadinfo does.
		recordId = cursor.getInt(cursor.getColumnIndex("id"));
		parentId = cursor.getInt(cursor.getColumnIndex("pid"));
		url = cursor.getString(cursor.getColumnIndex("url"));
		index = cursor.getInt(cursor.getColumnIndex("inde"));
		threadNum = cursor.getInt(cursor.getColumnIndex("threadnum"));
		start = cursor.getLong(cursor.getColumnIndex("start"));
		end = cursor.getLong(cursor.getColumnIndex("end"));
		allLength = cursor.getLong(cursor.getColumnIndex("alllength"));
		downLength = cursor.getLong(cursor.getColumnIndex("downlength"));
		filePath = cursor.getString(cursor.getColumnIndex("filepath"));
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	public int getThreadNum() {
		return threadNum;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getStart() {
		return start;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public long getEnd() {
		return end;
	}

	public void setAllLength(long allLength) {
		this.allLength = allLength;
	}

	public long getAllLength() {
		return allLength;
	}

	public void setDownLength(long downLength) {
		this.downLength = downLength;
	}

	public long getDownLength() {
		return downLength;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("id = "+recordId);
		sb.append("pid = "+parentId);
		sb.append("url = "+url);
		sb.append("inde = "+index);
		sb.append("threadnum = "+threadNum);
		sb.append("start = "+start);
		sb.append("end = "+end);
		sb.append("alllength = "+allLength);
		sb.append("downlength = "+downLength);
		sb.append("filepath = "+filePath);
		return sb.toString();
	}
}

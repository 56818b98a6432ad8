/*
 * Holds one audiobook's catalogue, price and shelf data and moves it between three forms: a server
 * JSON object, a database row, and a JSON object built back from the fields. The JSON constructor
 * fills fields by reflection through JsonUtil.setMethod, which matches each JSON key to the field
 * of the same name and calls its setter, and then re-reads two numeric keys with coercion.
 * setContentValues and setDataFromCursor write and read a row under column names that differ from
 * the JSON keys, for example typeid as categoryID, broadcaster as announcer and chargtype as vip.
 * Equality depends on bookid alone.
 */
package com.FENNOTIA.listen.media.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioBook implements Serializable {
	/**
	 * Changing this value makes AudioBook objects serialized earlier, including AudioHistoryBook
	 * ones, fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8667271203748288252L;
	/**
	 * Each FIELD_ value equals the name of a field below, which is what lets JsonUtil's reflective
	 * pass fill that field from the same key. Being public static final, these constants are
	 * themselves skipped by that pass.
	 */
	public static final String FIELD_TYPEID = "typeid";
	public static final String FIELD_BOOKID = "bookid";
	public static final String FIELD_EXCELENT = "excelent";
	public static final String FIELD_TYPENAME = "typename";
	public static final String FIELD_BOOKNAME = "bookname";
	public static final String FIELD_AUTHOR = "author";
	public static final String FIELD_BROADCASTER = "broadcaster";
	public static final String FIELD_FINISHED = "finished";
	public static final String FIELD_EPISODENUM = "episodenum";
	public static final String FIELD_HITS = "hits";
	public static final String FIELD_PICURL = "picurl";
	public static final String FIELD_SUMMARY  = "summary";
	public static final String FIELD_DOWNFINISH_COUNT  = "downloadFinishCount";
	public static final String FIELD_PRICETYPE  = "chargtype";
	public static final String FIELD_ADDTIME = "addtime";
	public static final String FIELD_CURRENT_CHAPTERID = "currentChapterID";
	public static final String FIELD_BOOKVIPPRICE = "vbprice";
	public static final String FIELD_BOOKPRICE = "cbprice";
	public static final String FIELD_COLLECT_FALG = "collectFlag";
	public static final String FIELD_BOOKPRICE_VIRTUAL = "virtualbookprice";
	public static final String FIELD_BOOKVIPPRICE_VIRTUAL = "vipdisvtualbookprice";
	public static final String FIELD_OPERTYPE = "opertype";
	public static final String FIELD_BEHAVIORTYPE = "behaviortype";
	public static final String FIELD_BUYTIME = "buytime";
	public static final String FIELD_PAYSTATUS = "paystatus";
	private int  chargtype;

	private long currentChapterID;

	private long bookid;

	private int typeid;

	private int opertype = 0;

	private String typename;

	private String bookname;

	private String author;

	private String broadcaster;

	private int  finished;

	//总章节数
	private int  episodenum;

	private int  hits;

	private String  picurl;

	private String  summary;

	private int downloadFinishCount;

	private int testDownload;

	private String addtime;
	private String buytime;

	/**
	 * The JSON and database forms carry the string prices cbprice and vbprice. This double is set
	 * only through setBookprice or a JSON key named bookprice.
	 */
	private double bookprice;
	private String cbprice;
	private String vbprice;

	//虚拟币
	private double virtualbookprice;
	/**
	 * Both virtual prices are held as doubles, but their getters cast to int, truncating toward
	 * zero: 12.9 reads back as 12 and -0.5 as 0.
	 */
	private double vipdisvtualbookprice;

	//是否是书架上的书
	private int collectFlag;


	private int behaviortype;
	private long exchangebalancenum;

	private String paystatuschapter;

	private int paystatus;

	private int excelent;

	private String count;
	/**
	 * Set only from a cursor. setContentValues stores the current time rather than this field, so
	 * after a write and read-back it holds the time of that write.
	 */
	private long date;
	private double vipvirtualchapterprice;
	/**
	 * 用 json 对象中与属性同名的字段填充本对象
	 * @param headObj
	 */
	public AudioBook(JSONObject headObj){
		// The reflective pass stops at the first value that cannot be passed to its setter, such
		// as a JSON string or a JSON null for an int field. Fields not yet reached keep their
		// defaults, and the exception is only printed. A null headObj leaves every field at its
		// default.
		try {
			JsonUtil.setMethod(headObj, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After the reflective pass, behaviortype and exchangebalancenum are read again with
		// getInt and getLong, which coerce numeric strings and doubles ("3" gives 3, 2.7 gives 2)
		// where the reflective setter call would throw. One catch covers both reads, so a failing
		// behaviortype leaves exchangebalancenum as the first pass left it. A null headObj throws
		// here and is ignored.
		try{
			if(headObj.has(AudioBook.FIELD_BEHAVIORTYPE)){
				this.setBehaviortype(headObj.getInt(AudioBook.FIELD_BEHAVIORTYPE));
			}
			if(headObj.has("exchangebalancenum")){
				this.setExchangebalancenum(headObj.getLong("exchangebalancenum"));
			}
		}catch(Exception e){

		}
	}
	/**
	 * JsonUtil.setMethod calls newInstance on the object's class, which needs this public
	 * no-argument constructor. Without it the JSON constructor's reflective pass would throw
	 * before setting any field. AudioHistoryBook is also built through it.
	 */
	public AudioBook(){

	}

	/**
	 * Two books are equal when their bookid values match, whatever their other fields hold. A
	 * shelf copy and a history copy of book 42 compare equal. AudioHistoryBook inherits this, so
	 * its chapter fields are ignored too.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof AudioBook) {
			AudioBook book = (AudioBook) o;
			result = (getBookid() == book.getBookid());
		}
		return result;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getAuthor() {
		return author;
	}

	public int getBehaviortype() {
		return behaviortype;
	}

	public long getBookid() {
		return bookid;
	}

	public String getBookname() {
		return bookname;
	}

	public double getBookprice() {
		return bookprice;
	}

	public String getBroadcaster() {
		return broadcaster;
	}

	public String getBuytime() {
		return buytime;
	}

	public String getCbprice() {
		return cbprice;
	}

	public int getChargtype() {
		return chargtype;
	}

	public int getCollectFlag() {
		return collectFlag;
	}

	public String getCount() {
		return count;
	}

	public long getCurrentChapterID() {
		return currentChapterID;
	}

	public long getDate() {
		return date;
	}

	public int getDownloadFinishCount() {
		return downloadFinishCount;
	}

	public int getEpisodenum() {
		return episodenum;
	}

	public int getExcelent() {
		return excelent;
	}

	public long getExchangebalancenum() {
		return exchangebalancenum;
	}

	public int getFinished() {
		return finished;
	}

	public int getHits() {
		return hits;
	}

	public int getOpertype() {
		return opertype;
	}

	public int getPaystatus() {
		return paystatus;
	}

	public String getPaystatuschapter() {
		return paystatuschapter;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getSummary() {
		return summary;
	}

	public int getTestDownload() {
		return testDownload;
	}

	public int getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}

	public String getVbprice() {
		return vbprice;
	}

	public int getVipdisvtualbookprice() {
		return (int) vipdisvtualbookprice;
	}

	public double getVipvirtualchapterprice() {
		return vipvirtualchapterprice;
	}

	public int getVirtualbookprice() {
		return (int) virtualbookprice;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBehaviortype(int behaviortype) {
		this.behaviortype = behaviortype;
	}

	public void setBookid(long bookid) {
		this.bookid = bookid;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public void setBookprice(double bookprice) {
		this.bookprice = bookprice;
	}

	public void setBroadcaster(String broadcaster) {
		this.broadcaster = broadcaster;
	}

	public void setBuytime(String buytime) {
		this.buytime = buytime;
	}

	public void setCbprice(String cbprice) {
		this.cbprice = cbprice;
	}

	public void setChargtype(int chargtype) {
		this.chargtype = chargtype;
	}

	public void setCollectFlag(int collectFlag) {
		this.collectFlag = collectFlag;
	}

	/**
	 * Puts the persisted fields into values under database column names, replacing any entries
	 * already there with the same keys. summary, bookprice, buytime, paystatus and behaviortype
	 * are not written.
	 */
	public void setContentValues(ContentValues values){
		values.put("BookID", bookid);
		values.put("categoryID", typeid);
		values.put("bookName", bookname);
		values.put("categoryName", typename);
		values.put("author", author);
		values.put("announcer", broadcaster);
		values.put("bookFinish", finished);
		values.put("account", episodenum);
		values.put("clickAccount", hits);
		values.put("bookPictureUrl", picurl);
		values.put("downloadFinishCount", downloadFinishCount);
		values.put("vip", chargtype);
		values.put("addtime", addtime);
		values.put("currentChapterID", currentChapterID);
		values.put("cbprice",cbprice);
		values.put("vbprice",vbprice);
		values.put("virtualbookprice", virtualbookprice);
		values.put("vipvirtualbookprice", vipdisvtualbookprice);
		values.put("collectFlag", collectFlag);
		// Stamped with the time of this call, not the date field, so each write records when the
		// row was last saved.
		values.put("date", System.currentTimeMillis());
		values.put("opertype", opertype);
		values.put("vipvirtualchapterprice", vipvirtualchapterprice);
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setCurrentChapterID(long currentChapterID) {
		this.currentChapterID = currentChapterID;
	}
	/**
	 * Expects the cursor to be positioned on a row whose result has every column read here. Fields
	 * not read, such as summary, buytime and paystatus, keep their previous values, so a reused
	 * object carries older data in them.
	 */
	public void setDataFromCursor(Cursor cursor) {
		setBookid(cursor.getLong(cursor.getColumnIndex("bookID")));
		setTypeid(cursor.getInt(cursor.getColumnIndex("categoryID")));
		setBookname(cursor.getString(cursor.getColumnIndex("bookName")));
		setTypename(cursor.getString(cursor.getColumnIndex("categoryName")));
		setAuthor(cursor.getString(cursor.getColumnIndex("author")));
		setBroadcaster(cursor.getString(cursor.getColumnIndex("announcer")));
		setFinished(cursor.getInt(cursor.getColumnIndex("bookFinish")));
		setEpisodenum(cursor.getInt(cursor.getColumnIndex("account")));
		setHits(cursor.getInt(cursor.getColumnIndex("clickAccount")));
		setPicurl(cursor.getString(cursor.getColumnIndex("bookPictureUrl")));
		setDownloadFinishCount(cursor.getInt(cursor.getColumnIndex("downloadFinishCount")));
		setChargtype(cursor.getInt(cursor.getColumnIndex("vip")));
		setAddtime(cursor.getString(cursor.getColumnIndex("addtime")));
		setCurrentChapterID(cursor.getLong(cursor.getColumnIndex("currentChapterID")));
		setCbprice(cursor.getString(cursor.getColumnIndex("cbprice")));
		setVbprice(cursor.getString(cursor.getColumnIndex("vbprice")));
		setVirtualbookprice(cursor.getInt(cursor.getColumnIndex("virtualbookprice")));
		setVipdisvtualbookprice(cursor.getInt(cursor.getColumnIndex("vipvirtualbookprice")));
		setCollectFlag(cursor.getInt(cursor.getColumnIndex("collectFlag")));
		setOpertype(cursor.getInt(cursor.getColumnIndex("opertype")));
		setVipvirtualchapterprice(cursor.getInt(cursor.getColumnIndex("vipvirtualchapterprice")));
		setDate(cursor.getLong(cursor.getColumnIndex("date")));
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDownloadFinishCount(int downloadFinishCount) {
		this.downloadFinishCount = downloadFinishCount;
	}

	public void setEpisodenum(int episodenum) {
		this.episodenum = episodenum;
	}

	public void setExcelent(int excelent) {
		this.excelent = excelent;
	}

	public void setExchangebalancenum(long exchangebalancenum) {
		this.exchangebalancenum = exchangebalancenum;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	/**
	 * Builds a new JSON object under the FIELD_ keys, so the JSON constructor can read most of it
	 * back. summary, currentChapterID and collectFlag are fixed at "", 0 and 0 rather than copied.
	 * Appending "" turns a null author or broadcaster into the text "null", while a null picurl or
	 * bookname makes put drop that key. put throws JSONException only for a non-finite double,
	 * here vipvirtualchapterprice; it is only printed, and the keys put before it stay in the
	 * returned object.
	 */
	public  JSONObject setJsonDataFromBook(){
		JSONObject bookJson = new JSONObject();
		try {
			bookJson.put(FIELD_TYPEID, this.getTypeid());
			bookJson.put(FIELD_BOOKID, this.getBookid());
			bookJson.put(FIELD_TYPENAME, this.getTypename());
			bookJson.put(FIELD_BOOKNAME, this.getBookname());
			bookJson.put(FIELD_AUTHOR, this.getAuthor()+"");
			bookJson.put(FIELD_BROADCASTER, this.getBroadcaster()+"");
			bookJson.put(FIELD_FINISHED, this.getFinished());
			bookJson.put(FIELD_EPISODENUM, this.getEpisodenum());
			bookJson.put(FIELD_HITS, this.getHits());
			bookJson.put(FIELD_PICURL, this.getPicurl());
			bookJson.put(FIELD_SUMMARY,"");
			bookJson.put(FIELD_CURRENT_CHAPTERID, 0L);
			bookJson.put(FIELD_DOWNFINISH_COUNT, this.getDownloadFinishCount());
			bookJson.put(FIELD_PRICETYPE, this.getChargtype());
			bookJson.put(FIELD_ADDTIME, this.getAddtime());
			bookJson.put(FIELD_BOOKPRICE, this.getCbprice());
			bookJson.put(FIELD_BOOKVIPPRICE, this.getVbprice());
			bookJson.put(FIELD_BOOKPRICE_VIRTUAL, this.getVirtualbookprice());
			bookJson.put("vipvirtualbookprice", this.getVipdisvtualbookprice());
			bookJson.put(FIELD_COLLECT_FALG, 0);
			bookJson.put(FIELD_OPERTYPE, opertype);
			bookJson.put("vipvirtualchapterprice",vipvirtualchapterprice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bookJson;
	}
	public void setOpertype(int opertype) {
		this.opertype = opertype;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}

	public void setPaystatuschapter(String paystatuschapter) {
		this.paystatuschapter = paystatuschapter;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTestDownload(int testDownload) {
		this.testDownload = testDownload;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setVbprice(String vbprice) {
		this.vbprice = vbprice;
	}

	public void setVipdisvtualbookprice(double vipdisvtualbookprice) {
		this.vipdisvtualbookprice = vipdisvtualbookprice;
	}

	public void setVipvirtualchapterprice(double vipvirtualchapterprice) {
		this.vipvirtualchapterprice = vipvirtualchapterprice;
	}

	public void setVirtualbookprice(double virtualbookprice) {
		this.virtualbookprice = virtualbookprice;
	}

}

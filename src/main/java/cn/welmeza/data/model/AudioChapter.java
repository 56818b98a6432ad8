/*
 * Holds one audio chapter's catalogue, price, download and playback state, and moves it between
 * several forms: an Android Parcel, a database row through ContentValues and Cursor, a JSON object
 * keyed by the database column names, and a server JSON object handed to JsonUtil. writeToParcel
 * and readFromParcel must keep the same field order, and setDataFromJson reads the keys that
 * setJsonDataFromChapter writes. equals compares chapters by chapterurl only, while equalTo
 * compares them by chapterid only. getName derives a display name from chapterurl and keeps it in
 * nameCache, and the VIP price is derived from virtualchapterprice on each call.
 */
package cn.welmeza.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import b.c.LogUtil;

import cn.welmeza.util.WelmezaUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioChapter implements Parcelable,Serializable{
	/**
	 * Placeholder name that getName returns when chapterurl is empty.
	 */
	public static final String DEFAULT_FILEPATH_EMPTY_SONG_NAME="未找到文件"; 
	/**
	 * Codes held in err; the String constructor starts every chapter at ERR_NO.
	 */
	public static final int ERR_NO = 0; 
	public static final int ERR_NO_FILE = -1;
	public static final int ERR_FILE = -2; 
	
	private static final long serialVersionUID = 687189082040909270L;
	/**
	 * ccprice and vcprice are carried through the parcel, the database row and both JSON forms,
	 * but paystatus is not written by writeToParcel, setContentValues or setJsonDataFromChapter.
	 */
	private  String ccprice;
	private String vcprice;
	private int paystatus;
	/**
	 * Key names of the server JSON; setDataFromJson and setJsonDataFromChapter use the DB_FIELD_
	 * names instead.
	 */
	public static final String JSON_FIELD_BOOKID = "bookid";
    public static final String JSON_FIELD_CHAPTERID = "chapterid";
    public static final String JSON_FIELD_CHAPTERINDEX = "chapterindex";	
    public static final String JSON_FIELD_FILESIZE = "filesize";
    public static final String JSON_FIELD_AUDIOLENGTH = "audiolength"; 
    public static final String JSON_FIELD_GRADE = "chargtype";
    public static final String JSON_FIELD_CHAPTERNAME = "chaptername"; 
	public static final String JSON_FIELD_CHAPTERURL = "chapterurl";
	
	 public static final String JSON_FIELD_CHAPTER_PRICE = "ccprice";
	 public static final String JSON_FIELD_CHAPTER_VIPPRICE="vcprice";
	 
	private String nameCache;//缓存的文件名称
    
	/**
	 * Column names read by setDataFromCursor and written by setContentValues, and also the keys of
	 * the JSON made by setJsonDataFromChapter and read by setDataFromJson.
	 */
	private  final String DB_FIELD_BOOKID="bookID"; 
	private  final String DB_FIELD_CHAPTERID = "chapterID";
	private  final String DB_FIELD_CHAPTER_INDEX="chapterIndex";
	private  final String DB_FIELD_CHAPTER_NAME="chapterName";
	private  final String DB_FIELD_CHAPTER_SIZE="chapterAudioSize";
	private  final String DB_FIELD_CHAPTER_TIME="chapterAudioTime";
	private  final String DB_FIELD_CHAPTER_FREE="chapterFree";
	private  final String DB_FIELD_CHAPTER_STATE="chapterState";
	private  final String DB_FIELD_CHAPTER_PRICE="chapterPrice";
	private  final String DB_FIELD_CHAPTER_GRADE="grade";
	private  final String DB_FIELD_CHAPTER_LISTENTIME="listenTime";
	private  final String DB_FIELD_CHAPTER_DOWNPERCENT="downloadPercent";
	private  final String DB_FIELD_CHAPTER_DOWNFLAG="downloadFlag";
	private  final String DB_FIELD_CHAPTER_DOWNSIZE="downloadSize";
	private  final String DB_FIELD_CHAPTER_FILEPATH="filePath";
	private  final String DB_FIELD_CHAPTER_DOWNTIME="downloadTime";
	private  final String DB_FIELD_CHAPTER_ERROR="err";
	private  final String DB_FIELD_CHAPTER_DOWNURL="downloadChapterUrl";
	private  final String DB_FIELD_CHAPTER_CCPRICE="ccprice";
	private  final String DB_FIELD_CHAPTER_VCPRICE="vcprice";  
	private  final String DB_FIELD_CHAPTER_VIRTUAL = "virtualchapterprice";
	

	private long  bookid, chapterid , filesize , audiolength,chapterindex,downloadSize,downloadTime;
	private int chapterFree , downloadPercent,downloadFlag , chapterState ,  chapterPrice ,chargtype,err;
	private double virtualchapterprice;
	private double vipvirtualchapterprice;
	private String  chapterurl, chaptername ,filePath;
	private long listenChapterTime;
	
	public AudioChapter(){
		
	}
 
	/**
	 * Rebuilds a chapter from a parcel written by writeToParcel; CREATOR calls this when the
	 * system unparcels an AudioChapter.
	 */
	public AudioChapter(Parcel pc) {
		readFromParcel(pc); 
	}
	/**
	 * A null url is stored as an empty string, so getName and equals can call methods on
	 * chapterurl without a null check; getName then returns the placeholder name.
	 */
	public AudioChapter(String url) {
		if (url == null) {
			chapterurl = "";
		} else {
			chapterurl = url;
		}
		this.err = ERR_NO;
	}
	
	/**
	 * Passes the JSON object and this instance to JsonUtil.setMethod and logs paystatus and
	 * vipvirtualchapterprice afterwards; every exception is caught and printed, so this
	 * constructor never throws because of bad JSON.
	 */
	public AudioChapter(JSONObject json){
		try {
			AudioChapter ach=(AudioChapter) JsonUtil.setMethod(json, this);
			LogUtil.log("AudioChapter",paystatus+" paystatus vipvirtualchapterprice:"+vipvirtualchapterprice);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}  
	  

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Matches by chapterid alone, so two chapters with id 42 are equal here even when their urls
	 * differ; each call writes a log line with both ids and the result.
	 */
	public  Boolean equalTo(AudioChapter ach){
		LogUtil.log("ChapterID", ach.getChapterid()+"this.getChapterID()"+this.getChapterid()+"//"+(this.getChapterid() == ach.getChapterid() ));
		if (this.getChapterid() == ach.getChapterid())
			return  true ;
		else 
			return false ;
	}


	/**
	 * Compares only chapterurl, so chapters with different ids but the same url are equal; this
	 * differs from equalTo, which compares ids.
	 */
	@Override
	public boolean equals(Object o) {
		if(o != null && o instanceof AudioChapter){
			return this.chapterurl.equals(((AudioChapter)o).chapterurl);
		}
		return false;
	}

	public long getAudiolength() {
		return audiolength;
	}

	public long getBookid() {
		return bookid;
	}

	public String getCcprice() {
		return ccprice;
	}

	public int getChapterFree() {
		return chapterFree;
	}
	
	public int getChapterPrice() {
		return chapterPrice;
	}

	public int getChapterState() {
		return chapterState;
	}

	public long getChapterid() {
		return chapterid;
	}

	public long getChapterindex() {
		return chapterindex;
	}

	public String getChaptername() {
		return chaptername;
	}

	public String getChapterurl() {
		return chapterurl;
	}

	public int getChargtype() {
		return chargtype;
	}

	public int getDownLoadPercent() {
		return downloadPercent;
	}

	public int getDownloadFlag() {
		return downloadFlag;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public long getDownloadTime() {
		return downloadTime;
	}

	public int getErr() {
		return err;
	}

	public String getFilePath() {
		return filePath;
	}

	public long getFilesize() {
		return filesize;
	}

	public long getListenChapterTime() {
		return listenChapterTime;
	}

	
	/**
	 * An empty url gives the placeholder at once; otherwise the name is taken from the url by
	 * WelmezaUtils.getFilePathName on the first call and served from nameCache after that.
	 */
	public String getName(){
		if(chapterurl.length() == 0){
			return DEFAULT_FILEPATH_EMPTY_SONG_NAME;
		}
		if(nameCache == null){
			nameCache =  WelmezaUtils.getFilePathName(this.chapterurl); 
		}
		return nameCache; 
	}

	
	
	public int getPaystatus() {
		return paystatus;
	}

	public String getVcprice() {
		return vcprice;
	}
	
	/**
	 * Truncates the derived VIP price toward zero, e.g. a base price of 7 gives 7 × 0.8 = 5.6 and
	 * then 5.
	 */
	public int getVipvirtualchapPriceInt()
	{
		return (int)getVipvirtualchapterprice();
	}
	
	// VIP price is always 80% of the regular price; the stored vipvirtualchapterprice is not used
	public double getVipvirtualchapterprice() {
		return virtualchapterprice*0.8;
	}
	
	/**
	 * Truncates the base price toward zero, e.g. 12.9 gives 12.
	 */
	public int getVirtualchapPriceInt()
	{
		return (int)getVirtualchapterprice();
	}

	public double getVirtualchapterprice() {
		return virtualchapterprice;
	}
 
	/**
	 * True only when filePath is set and a file or directory exists at that path at call time; a
	 * null path gives false without touching the file system.
	 */
	public boolean hasLocalFile(){
		if(filePath != null)
		{
			File itemFile=new File(filePath);
			if(itemFile != null && itemFile.exists()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
	 * method without the other shifts every later read.
	 */
	public void readFromParcel(Parcel in){
		bookid = in.readLong();
		chapterid = in.readLong();
		chaptername = in.readString(); 
		filesize = in.readLong();
		audiolength = in.readLong();
		chapterState = in.readInt();
		chapterPrice = in.readInt();
		chapterFree = in.readInt();
		downloadPercent = in.readInt();
		downloadSize = in.readLong();
		downloadFlag = in.readInt();
		listenChapterTime = in.readLong();
		chapterurl = in.readString();
		// A null url from the parcel becomes an empty string, matching the String constructor.
		if (chapterurl == null) {
			chapterurl = "";
		}
		chapterindex =in.readLong();
		chargtype = in.readInt();
		ccprice = in.readString();
		vcprice = in.readString();
		virtualchapterprice = in.readDouble();
		filePath = in.readString();
		downloadTime = in.readLong();
		err = in.readInt();
	}
	public void setAudiolength(long audiolength) {
		this.audiolength = audiolength;
	}

	public void setBookid(long bookid) {
		this.bookid = bookid;
	}

	public void setCcprice(String ccprice) {
		this.ccprice = ccprice;
	}

	public void setChapterFree(int chapterFree) {
		this.chapterFree = chapterFree;
	}

	public void setChapterPrice(int chapterPrice) {
		this.chapterPrice = chapterPrice;
	}

	public void setChapterState(int chapterState) {
		this.chapterState = chapterState;
	}

	public void setChapterid(long chapterid) {
		this.chapterid = chapterid;
	}

	public void setChapterindex(long chapterindex) {
		this.chapterindex = chapterindex;
	}

	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}

	public void setChapterurl(String chapterurl) {
		this.chapterurl = chapterurl;
	}

	public void setChargtype(int chargtype) {
		this.chargtype = chargtype;
	}
	
    /**
     * Copies every persisted field into the caller's ContentValues under the column names, with
     * chapterid and chapterurl among them. A chapterid of 0 returns at once and adds nothing, so
     * the values stay as the caller passed them.
     */
    public void setContentValues(ContentValues values)
    {
    	if (0L == chapterid) {
    		return;
		}
    	values.put(DB_FIELD_BOOKID  ,bookid);
        values.put(DB_FIELD_CHAPTERID,chapterid);
        values.put(DB_FIELD_CHAPTER_INDEX, chapterindex);
        values.put(DB_FIELD_CHAPTER_NAME ,chaptername);
        values.put(DB_FIELD_CHAPTER_SIZE ,filesize);
        values.put(DB_FIELD_CHAPTER_TIME ,audiolength);
        values.put(DB_FIELD_CHAPTER_FREE,chapterFree);
        values.put(DB_FIELD_CHAPTER_STATE,chapterState);
        values.put(DB_FIELD_CHAPTER_PRICE,chapterPrice);
        values.put(DB_FIELD_CHAPTER_GRADE,chargtype);
        values.put(DB_FIELD_CHAPTER_LISTENTIME ,listenChapterTime);
        values.put(DB_FIELD_CHAPTER_DOWNPERCENT ,downloadPercent);
        values.put(DB_FIELD_CHAPTER_DOWNFLAG ,downloadFlag); 
        values.put(DB_FIELD_CHAPTER_DOWNSIZE ,downloadSize);
        values.put("filepath",filePath);
        values.put(DB_FIELD_CHAPTER_DOWNTIME,downloadTime);
        values.put(DB_FIELD_CHAPTER_ERROR ,err);
        values.put(DB_FIELD_CHAPTER_DOWNURL,chapterurl);
        values.put(DB_FIELD_CHAPTER_CCPRICE,ccprice);
        values.put(DB_FIELD_CHAPTER_VCPRICE,vcprice);
        values.put(DB_FIELD_CHAPTER_VIRTUAL, virtualchapterprice);
    }
	
    /**
     * Reads the row at the cursor's current position, so the caller must move the cursor onto a
     * row first. Each field is looked up by its column name, so the column order of the query does
     * not matter.
     */
    public void  setDataFromCursor(Cursor cursor)
    {
        bookid = cursor.getLong( cursor
				.getColumnIndex(DB_FIELD_BOOKID)  ); 
        
        chapterid = cursor.getInt(cursor
				.getColumnIndex(DB_FIELD_CHAPTERID));
        
        chapterindex = cursor.getLong(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_INDEX));
        
        chaptername = cursor.getString(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_NAME));
        
        filesize = cursor.getLong(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_SIZE));
        
        audiolength = cursor.getLong(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_TIME));
        
        chapterFree = cursor.getInt(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_FREE));
        
        chapterState = cursor.getInt(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_STATE));
        
        chapterPrice = cursor.getInt(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_PRICE));
        
        chargtype = cursor.getInt(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_GRADE));
        
        listenChapterTime = cursor.getLong(cursor 					
				.getColumnIndex(DB_FIELD_CHAPTER_LISTENTIME));
        
        downloadPercent = cursor.getInt(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_DOWNPERCENT)); 
        
        downloadFlag = cursor.getInt(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_DOWNFLAG));
        
        downloadSize = cursor
				.getLong(cursor.getColumnIndex(DB_FIELD_CHAPTER_DOWNSIZE));
        
        filePath = cursor.getString(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_FILEPATH));
        
        downloadTime = cursor.getLong(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_DOWNTIME));
        
        err = cursor.getInt(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_ERROR));
        
        chapterurl = cursor.getString(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_DOWNURL));
        
        // The price strings go through their setters, unlike the fields above, which are assigned
        // directly.
        this.setCcprice (cursor.getString(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_CCPRICE)));
        
        this.setVcprice(cursor.getString(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_VCPRICE)));
        
        this.setVirtualchapterprice(cursor.getInt(cursor
				.getColumnIndex(DB_FIELD_CHAPTER_VIRTUAL)));
    }
    
    /**
     * Overwrites only the fields whose keys are present in the object, and fields for absent keys
     * keep their current values, so it can merge a partial object into an existing chapter. A key
     * whose value can't be coerced to the requested type throws JSONException, and fields set
     * before that key keep their new values.
     */
    public void  setDataFromJson(JSONObject jsons) throws JSONException
    {
        if(jsons.has(DB_FIELD_BOOKID))
        {
        	this.setBookid( jsons.getLong( DB_FIELD_BOOKID) ); 
        }
        if(jsons.has(DB_FIELD_CHAPTERID))
        {
        	this.setChapterid( jsons.getLong( DB_FIELD_CHAPTERID) );
        }
        if(jsons.has(DB_FIELD_CHAPTER_INDEX))
        {
        	this.setChapterindex(jsons.getLong(DB_FIELD_CHAPTER_INDEX));
        }
        if(jsons.has(DB_FIELD_CHAPTER_SIZE))
        {
        	// setJsonDataFromChapter writes filesize as a string, and org.json getLong parses a
        	// numeric string, so "1024" is read back as 1024.
        	this.setFilesize(jsons.getLong(DB_FIELD_CHAPTER_SIZE));
        }
        if(jsons.has(DB_FIELD_CHAPTER_TIME))
        {
        	this.setAudiolength(jsons.getLong(DB_FIELD_CHAPTER_TIME));
        }
        if(jsons.has(DB_FIELD_CHAPTER_FREE))
        {
        	this.setChapterFree(jsons.getInt(DB_FIELD_CHAPTER_FREE));
        }
        if(jsons.has(DB_FIELD_CHAPTER_STATE))
        {
        	this.setChapterState( jsons.getInt(DB_FIELD_CHAPTER_STATE));
        }
        if(jsons.has(DB_FIELD_CHAPTER_PRICE))
        {
        	this.setChapterPrice(jsons.getInt(DB_FIELD_CHAPTER_PRICE)) ;
        }
        
        if(jsons.has(DB_FIELD_CHAPTER_NAME))
        {
        	this.setChaptername( jsons.getString(DB_FIELD_CHAPTER_NAME));
        }
        if(jsons.has( DB_FIELD_CHAPTER_GRADE))
        {
        	this.setChargtype(jsons.getInt(DB_FIELD_CHAPTER_GRADE));
        }
        
        
        if(jsons.has(DB_FIELD_CHAPTER_LISTENTIME))
        {
        	this.setListenChapterTime(jsons.getLong( DB_FIELD_CHAPTER_LISTENTIME)); 
        }
        if(jsons.has(DB_FIELD_CHAPTER_DOWNPERCENT))
        {
        	this.setDownLoadPercent(jsons.getInt( DB_FIELD_CHAPTER_DOWNPERCENT)); 
        }
        if(jsons.has(DB_FIELD_CHAPTER_DOWNFLAG))
        {
        	this.setDownloadFlag(jsons.getInt( DB_FIELD_CHAPTER_DOWNFLAG));
        }
        if(jsons.has( DB_FIELD_CHAPTER_DOWNSIZE))
        {
        	this.setDownloadSize(jsons.getLong(DB_FIELD_CHAPTER_DOWNSIZE) );
        }
        if(jsons.has(DB_FIELD_CHAPTER_FILEPATH))
        {
        	this.setFilePath(jsons.getString(DB_FIELD_CHAPTER_FILEPATH));
        }
        if(jsons.has(DB_FIELD_CHAPTER_DOWNTIME))
        {
        	this.setDownloadTime(jsons.getLong(DB_FIELD_CHAPTER_DOWNTIME));
        }
        if(jsons.has(DB_FIELD_CHAPTER_ERROR))
        {
        	this.setErr(jsons.getInt(DB_FIELD_CHAPTER_ERROR));
        }
        if(jsons.has(DB_FIELD_CHAPTER_DOWNURL))
        {
        	this.setChapterurl(jsons.getString(DB_FIELD_CHAPTER_DOWNURL) ); 
        }
        if(jsons.has(DB_FIELD_CHAPTER_CCPRICE))
        {
        	this.setCcprice (jsons.getString(DB_FIELD_CHAPTER_CCPRICE));
        }
        if(jsons.has(DB_FIELD_CHAPTER_VCPRICE))
        {
        	this.setVcprice(jsons.getString(DB_FIELD_CHAPTER_VCPRICE));
        }
        if(jsons.has(DB_FIELD_CHAPTER_VIRTUAL))
        {
        	this.setVirtualchapterprice(jsons.getInt(DB_FIELD_CHAPTER_VIRTUAL));
        }
    }
    
	public void setDownLoadPercent(int downloadPercent) {
		this.downloadPercent = downloadPercent;
	}

	public void setDownloadFlag(int downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	
	/**
	 * Builds a JSON object with the DB_FIELD_ names as keys, in the form setDataFromJson reads
	 * back. A JSONException is caught and printed, and the object built so far is returned, so
	 * callers always get a non-null result.
	 */
	public JSONObject setJsonDataFromChapter()
	{
		JSONObject jsonData=new JSONObject();
		try {
			jsonData.put(DB_FIELD_BOOKID, bookid); 
			jsonData.put(DB_FIELD_CHAPTERID, chapterid);
			jsonData.put(DB_FIELD_CHAPTER_INDEX, chapterindex);
			// Appending "" turns a null name into the text "null", so the name key is always
			// present.
			jsonData.put(DB_FIELD_CHAPTER_NAME, this.chaptername+"");
			jsonData.put(DB_FIELD_CHAPTER_SIZE, this.filesize+"");
			jsonData.put(DB_FIELD_CHAPTER_TIME, audiolength);  
			jsonData.put(DB_FIELD_CHAPTER_FREE, chapterFree);
			jsonData.put(DB_FIELD_CHAPTER_STATE,chapterState);
			jsonData.put(DB_FIELD_CHAPTER_PRICE,chapterPrice);
			jsonData.put(DB_FIELD_CHAPTER_GRADE,chargtype);	
			// Listen time is always written as 0, so restoring this object through setDataFromJson
			// sets listenChapterTime to 0.
			jsonData.put(DB_FIELD_CHAPTER_LISTENTIME, 0L);
			jsonData.put(DB_FIELD_CHAPTER_DOWNPERCENT ,downloadPercent);
			jsonData.put(DB_FIELD_CHAPTER_DOWNFLAG ,downloadFlag); 
			jsonData.put(DB_FIELD_CHAPTER_DOWNSIZE ,downloadSize);
			// org.json removes the key when the value is null, so a chapter without a file path
			// has no filePath key, and setDataFromJson then leaves filePath unchanged.
			jsonData.put(DB_FIELD_CHAPTER_FILEPATH,filePath);
			jsonData.put(DB_FIELD_CHAPTER_DOWNTIME,downloadTime);
			jsonData.put(DB_FIELD_CHAPTER_ERROR ,err);
			jsonData.put(DB_FIELD_CHAPTER_DOWNURL ,chapterurl);
			jsonData.put(DB_FIELD_CHAPTER_CCPRICE,ccprice);
			jsonData.put(DB_FIELD_CHAPTER_VCPRICE,vcprice);
			jsonData.put(DB_FIELD_CHAPTER_VIRTUAL,virtualchapterprice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	
	
	public void setListenChapterTime(long listenChapterTime) {
		this.listenChapterTime = listenChapterTime;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}
	
	public void setVcprice(String vcprice) {
		this.vcprice = vcprice;
	}

	public void setVipvirtualchapterprice(double vipvirtualchapterprice) {
		this.vipvirtualchapterprice = vipvirtualchapterprice;
	}

	public void setVirtualchapterprice(double virtualchapterprice) {
		this.virtualchapterprice = virtualchapterprice;
	}

	/**
	 * The write order here defines the parcel layout that readFromParcel follows; flags are not
	 * used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(bookid);
		dest.writeLong(chapterid);
		dest.writeString(chaptername);
		dest.writeLong(filesize);
		dest.writeLong(audiolength);
		dest.writeInt(chapterState);
		dest.writeInt(chapterPrice);
		dest.writeInt(chapterFree);
		dest.writeInt(downloadPercent);
		dest.writeLong(downloadSize);
		dest.writeInt(downloadFlag);
		dest.writeLong(listenChapterTime);
		dest.writeString(chapterurl);
		dest.writeLong(chapterindex);
		dest.writeInt(chargtype);
		dest.writeString(ccprice);
		dest.writeString(vcprice);
		dest.writeDouble(virtualchapterprice);
		dest.writeString(filePath);
		dest.writeLong(downloadTime);
		dest.writeInt(err);
	}
	
	 /**
	  * Lets the platform rebuild chapters from a parcel through the Parcel constructor, and create
	  * arrays of a given size.
	  */
	 public static final Creator CREATOR = new Creator() {  
	        public AudioChapter createFromParcel(Parcel in) {  
	            return new AudioChapter(in);
	        }  
	  
	        public AudioChapter[] newArray(int size) {  
	            return new AudioChapter[size];  
	        }  
	    };  
}

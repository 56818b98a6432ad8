/*
 * Holds one audio chapter's catalogue, pricing, download and playback state, and moves it between
 * four forms: an Android Parcel (writeToParcel and readFromParcel in one fixed field order), a
 * database row (setContentValues out, setDataFromCursor in), a JSONObject (setJsonDataFromChapter
 * out, setDataFromJson in) and Java serialization. The parcel, row and JSON paths each carry their
 * own explicit list of fields, so a new field reaches a given form only when it is added to both
 * directions of that path. Identity has two meanings: equals compares chapterurl, while equalTo
 * compares chapterid. getName and hasLocalFile derive a display name and on-disk presence from
 * chapterurl and filePath.
 */
package com.FENNOTIA.listen.media.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.FENNOTIA.listen.media.util.WelmezaUtils;
import com.FENNOTIA.listen.util.Logger;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioChapter
  implements Parcelable, Serializable
{
  /**
   * Android rebuilds instances through this creator, which delegates to the Parcel constructor, so
   * what comes back is defined entirely by readFromParcel's field order.
   */
  public static final Parcelable.Creator<AudioChapter> CREATOR = new Parcelable.Creator<AudioChapter>()
  {
    public AudioChapter createFromParcel(Parcel parcel)
    {
      return new AudioChapter(parcel);
    }
    
    public AudioChapter[] newArray(int size)
    {
      return new AudioChapter[size];
    }
  };
  /**
   * Returned by getName whenever chapterurl is the empty string, which is what a null URL becomes
   * in the String and Parcel constructors.
   */
  public static final String DEFAULT_FILEPATH_EMPTY_SONG_NAME = "未找到文件";
  /**
   * Values for the err field; the URL constructor starts every chapter at 0, matching ERR_NO.
   */
  public static final int ERR_FILE = -2;
  public static final int ERR_NO = 0;
  public static final int ERR_NO_FILE = -1;
  public static final String JOSN_FILE_PAYSTATUS = "paystatus";
  public static final String JSON_FIELD_AUDIOLENGTH = "audiolength";
  public static final String JSON_FIELD_BOOKID = "bookid";
  public static final String JSON_FIELD_CHAPTERAUTHOR = "chapterauthor";
  public static final String JSON_FIELD_CHAPTERBROADCAST = "chapterBroadcast";
  public static final String JSON_FIELD_CHAPTERID = "chapterid";
  public static final String JSON_FIELD_CHAPTERINDEX = "chapterindex";
  public static final String JSON_FIELD_CHAPTERNAME = "chaptername";
  public static final String JSON_FIELD_CHAPTERURL = "chapterurl";
  public static final String JSON_FIELD_CHAPTER_PRICE = "ccprice";
  public static final String JSON_FIELD_CHAPTER_VIPPRICE = "vcprice";
  public static final String JSON_FIELD_FILESIZE = "filesize";
  public static final String JSON_FIELD_GRADE = "chargtype";
  /**
   * Fixed stream version id: changing it makes previously serialized instances fail to deserialize
   * with InvalidClassException.
   */
  private static final long serialVersionUID = 687189082040909270L;
  private long audiolength;
  private long bookid;
  private String ccprice;
  private String chapterBroadcast;
  private int chapterFree;
  private int chapterPrice;
  private int chapterState;
  private String chapterauthor;
  private long chapterid;
  private long chapterindex;
  private String chaptername;
  private String chapterurl;
  private int chargtype;
  private int downloadFlag;
  private int downloadPercent;
  private long downloadSize;
  private long downloadTime;
  private int err;
  private String filePath;
  private long filesize;
  private long listenChapterTime;
  /**
   * Filled lazily by getName on first use and never cleared, so a later setChapterurl keeps
   * returning the name computed from the earlier URL.
   */
  private String nameCache;
  private int paystatus;
  private String vcprice;
  private double vipvirtualchapterprice;
  private double virtualchapterprice;
  private double virtualdiscountchapterprice;
  private final String DB_FIELD_BOOKID = "bookID";
  private final String DB_FIELD_CHAPTERID = "chapterID";
  private final String DB_FIELD_CHAPTER_INDEX = "chapterIndex";
  private final String DB_FIELD_CHAPTER_NAME = "chapterName";
  private final String DB_FIELD_CHAPTER_SIZE = "chapterAudioSize";
  private final String DB_FIELD_CHAPTER_TIME = "chapterAudioTime";
  private final String DB_FIELD_CHAPTER_FREE = "chapterFree";
  private final String DB_FIELD_CHAPTER_STATE = "chapterState";
  private final String DB_FIELD_CHAPTER_PRICE = "chapterPrice";
  private final String DB_FIELD_CHAPTER_GRADE = "grade";
  private final String DB_FIELD_CHAPTER_LISTENTIME = "listenTime";
  private final String DB_FIELD_CHAPTER_DOWNPERCENT = "downloadPercent";
  private final String DB_FIELD_CHAPTER_DOWNFLAG = "downloadFlag";
  private final String DB_FIELD_CHAPTER_DOWNSIZE = "downloadSize";
  private final String DB_FIELD_CHAPTER_FILEPATH = "filePath";
  private final String DB_FIELD_CHAPTER_DOWNTIME = "downloadTime";
  private final String DB_FIELD_CHAPTER_ERROR = "err";
  private final String DB_FIELD_CHAPTER_DOWNURL = "downloadChapterUrl";
  private final String DB_FIELD_CHAPTER_CCPRICE = "ccprice";
  private final String DB_FIELD_CHAPTER_VCPRICE = "vcprice";
  private final String DB_FIELD_CHAPTER_VIRTUAL = "virtualchapterprice";
  private final String DB_FIELD_CHAPTER_VIRTUALCHAPTER = "virtualdiscountchapterprice";
  private final String DB_FIELD_CHAPTER_CHAPTERAUTHOR = "chapterauthor";
  private final String DB_FIELD_CHAPTER_CHAPTERBROADCAST = "chapterBroadcast";
  private final String DB_FILED_CHAPTER_PAYSTATUS = "paystatus";
  
  /**
   * Leaves chapterurl null; equals and getName dereference it, so a URL must be set before either
   * is called.
   */
  public AudioChapter() {}
  
  public AudioChapter(Parcel parcel)
  {
    readFromParcel(parcel);
  }
  
  /**
   * A null argument is stored as "" so equals and getName can dereference chapterurl without a
   * null check; err starts at 0.
   */
  public AudioChapter(String chapterurl)
  {
    if (chapterurl == null) {
      this.chapterurl = "";
    } else {
      this.chapterurl = chapterurl;
    }
    this.err = 0;
  }
  
  /**
   * Field filling is delegated to JsonUtil.setMethod with this instance; its return value is
   * discarded, and any exception is printed and swallowed, so the chapter may come back only
   * partly filled with no signal to the caller.
   */
  public AudioChapter(JSONObject object)
  {
    try
    {
      AudioChapter chapter = (AudioChapter)JsonUtil.setMethod(object, this);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Compares by chapterid only, unlike equals, which uses chapterurl; two chapters with the same
   * id but different URLs match here and not in equals. Each call writes a warning log line with
   * both ids.
   */
  public Boolean equalTo(AudioChapter chapter)
  {
    Logger.logWarn("ChapterID", chapter.getChapterid() + "this.getChapterID()" + getChapterid() + "//" + (getChapterid() == chapter.getChapterid()));
    return Boolean.valueOf(getChapterid() == chapter.getChapterid());
  }
  
  /**
   * Equality rests solely on chapterurl, so two chapters with different ids but the same URL are
   * equal; this throws if this instance's chapterurl is null.
   */
  public boolean equals(Object o)
  {
    if ((o == null) || (!(o instanceof AudioChapter))) {
      return false;
    }
    return this.chapterurl.equals(((AudioChapter)o).chapterurl);
  }
  
  public long getAudiolength()
  {
    return this.audiolength;
  }
  
  public long getBookid()
  {
    return this.bookid;
  }
  
  public String getCcprice()
  {
    return this.ccprice;
  }
  
  public String getChapterBroadcast()
  {
    return this.chapterBroadcast;
  }
  
  public int getChapterFree()
  {
    return this.chapterFree;
  }
  
  public int getChapterPrice()
  {
    return this.chapterPrice;
  }
  
  public int getChapterState()
  {
    return this.chapterState;
  }
  
  public String getChapterauthor()
  {
    return this.chapterauthor;
  }
  
  public long getChapterid()
  {
    return this.chapterid;
  }
  
  public long getChapterindex()
  {
    return this.chapterindex;
  }
  
  public String getChaptername()
  {
    return this.chaptername;
  }
  
  public String getChapterurl()
  {
    return this.chapterurl;
  }
  
  public int getChargtype()
  {
    return this.chargtype;
  }
  
  public int getDownLoadPercent()
  {
    return this.downloadPercent;
  }
  
  public int getDownloadFlag()
  {
    return this.downloadFlag;
  }
  
  public long getDownloadSize()
  {
    return this.downloadSize;
  }
  
  public long getDownloadTime()
  {
    return this.downloadTime;
  }
  
  public int getErr()
  {
    return this.err;
  }
  
  public String getFilePath()
  {
    return this.filePath;
  }
  
  public long getFilesize()
  {
    return this.filesize;
  }
  
  public long getListenChapterTime()
  {
    return this.listenChapterTime;
  }
  
  /**
   * An empty URL short-circuits to the "not found" constant without touching the cache; otherwise
   * the name is derived once from chapterurl by WelmezaUtils.getFilePathName and reused on later
   * calls.
   */
  public String getName()
  {
    if (this.chapterurl.length() == 0) {
      return "未找到文件";
    }
    if (this.nameCache == null) {
      this.nameCache = WelmezaUtils.getFilePathName(this.chapterurl);
    }
    return this.nameCache;
  }
  
  public int getPaystatus()
  {
    return this.paystatus;
  }
  
  public String getVcprice()
  {
    return this.vcprice;
  }
  
  /**
   * The cast truncates toward zero, e.g. 3.9 gives 3 and -1.5 gives -1; the two other Int getters
   * below behave the same way.
   */
  public int getVipvirtualchapPriceInt()
  {
    return (int)getVipvirtualchapterprice();
  }
  
  public double getVipvirtualchapterprice()
  {
    return this.vipvirtualchapterprice;
  }
  
  public int getVirtualchapPriceInt()
  {
    return (int)getVirtualchapterprice();
  }
  
  public double getVirtualchapterprice()
  {
    return this.virtualchapterprice;
  }
  
  public double getVirtualdiscountchapterprice()
  {
    return this.virtualdiscountchapterprice;
  }
  
  public int getVirtualdiscountchapterpriceInt()
  {
    return (int)getVirtualdiscountchapterprice();
  }
  
  /**
   * True only when filePath is non-null and a file exists at that path at call time; the check
   * hits the file system on every call, and a null path gives false.
   */
  public boolean hasLocalFile()
  {
    boolean result = false;
    if (this.filePath != null)
    {
      File file = new File(this.filePath);
      if (file != null)
      {
        boolean exists = file.exists();
        result = false;
        if (exists) {
          result = true;
        }
      }
    }
    return result;
  }
  
  /**
   * Reads values in exactly the order writeToParcel writes them (22 values); any change to one
   * method's order or types must be mirrored in the other, or every later field is read from the
   * wrong bytes.
   */
  public void readFromParcel(Parcel parcel)
  {
    this.bookid = parcel.readLong();
    this.chapterid = parcel.readLong();
    this.chaptername = parcel.readString();
    this.filesize = parcel.readLong();
    this.audiolength = parcel.readLong();
    this.chapterState = parcel.readInt();
    this.chapterPrice = parcel.readInt();
    this.chapterFree = parcel.readInt();
    this.downloadPercent = parcel.readInt();
    this.downloadSize = parcel.readLong();
    this.downloadFlag = parcel.readInt();
    this.listenChapterTime = parcel.readLong();
    this.chapterurl = parcel.readString();
    // Keeps the non-null invariant for chapterurl that equals and getName rely on, even if a null
    // string was written.
    if (this.chapterurl == null) {
      this.chapterurl = "";
    }
    this.chapterindex = parcel.readLong();
    this.chargtype = parcel.readInt();
    this.ccprice = parcel.readString();
    this.vcprice = parcel.readString();
    this.virtualchapterprice = parcel.readDouble();
    this.virtualdiscountchapterprice = parcel.readDouble();
    this.filePath = parcel.readString();
    this.downloadTime = parcel.readLong();
    this.err = parcel.readInt();
  }
  
  public void setAudiolength(long audiolength)
  {
    this.audiolength = audiolength;
  }
  
  public void setBookid(long bookid)
  {
    this.bookid = bookid;
  }
  
  public void setCcprice(String ccprice)
  {
    this.ccprice = ccprice;
  }
  
  public void setChapterBroadcast(String chapterBroadcast)
  {
    this.chapterBroadcast = chapterBroadcast;
  }
  
  public void setChapterFree(int chapterFree)
  {
    this.chapterFree = chapterFree;
  }
  
  public void setChapterPrice(int chapterPrice)
  {
    this.chapterPrice = chapterPrice;
  }
  
  public void setChapterState(int chapterState)
  {
    this.chapterState = chapterState;
  }
  
  public void setChapterauthor(String chapterauthor)
  {
    this.chapterauthor = chapterauthor;
  }
  
  public void setChapterid(long chapterid)
  {
    this.chapterid = chapterid;
  }
  
  public void setChapterindex(long chapterindex)
  {
    this.chapterindex = chapterindex;
  }
  
  public void setChaptername(String chaptername)
  {
    this.chaptername = chaptername;
  }
  
  public void setChapterurl(String chapterurl)
  {
    this.chapterurl = chapterurl;
  }
  
  public void setChargtype(int chargtype)
  {
    this.chargtype = chargtype;
  }
  
  /**
   * Writes nothing when chapterid is 0, leaving values as passed in, so a chapter without an id
   * never produces a row. Keys match the column names read back by setDataFromCursor.
   */
  public void setContentValues(ContentValues values)
  {
    if (0L != this.chapterid)
    {
      values.put("bookID", Long.valueOf(this.bookid));
      values.put("chapterID", Long.valueOf(this.chapterid));
      values.put("chapterIndex", Long.valueOf(this.chapterindex));
      values.put("chapterName", this.chaptername);
      values.put("chapterAudioSize", Long.valueOf(this.filesize));
      values.put("chapterAudioTime", Long.valueOf(this.audiolength));
      values.put("chapterFree", Integer.valueOf(this.chapterFree));
      values.put("chapterState", Integer.valueOf(this.chapterState));
      values.put("chapterPrice", Integer.valueOf(this.chapterPrice));
      values.put("grade", Integer.valueOf(this.chargtype));
      values.put("listenTime", Long.valueOf(this.listenChapterTime));
      values.put("downloadPercent", Integer.valueOf(this.downloadPercent));
      values.put("downloadFlag", Integer.valueOf(this.downloadFlag));
      values.put("downloadSize", Long.valueOf(this.downloadSize));
      values.put("filepath", this.filePath);
      values.put("downloadTime", Long.valueOf(this.downloadTime));
      values.put("err", Integer.valueOf(this.err));
      values.put("downloadChapterUrl", this.chapterurl);
      values.put("ccprice", this.ccprice);
      values.put("vcprice", this.vcprice);
      values.put("virtualchapterprice", Double.valueOf(this.virtualchapterprice));
      values.put("virtualdiscountchapterprice", Double.valueOf(this.virtualdiscountchapterprice));
      values.put("chapterauthor", this.chapterauthor);
      values.put("chapterBroadcast", this.chapterBroadcast);
      values.put("paystatus", Integer.valueOf(this.paystatus));
    }
  }
  
  /**
   * Overwrites every listed field from the current cursor row; the cursor must already be
   * positioned on a row. Column names are looked up on each call.
   */
  public void setDataFromCursor(Cursor cursor)
  {
    this.bookid = cursor.getLong(cursor.getColumnIndex("bookID"));
    this.chapterid = cursor.getLong(cursor.getColumnIndex("chapterID"));
    // The value is read as an int and widened to long, so only the int range survives this path
    // even though the field is a long.
    this.chapterindex = cursor.getInt(cursor.getColumnIndex("chapterIndex"));
    this.chaptername = cursor.getString(cursor.getColumnIndex("chapterName"));
    this.filesize = cursor.getLong(cursor.getColumnIndex("chapterAudioSize"));
    this.audiolength = cursor.getLong(cursor.getColumnIndex("chapterAudioTime"));
    this.chapterFree = cursor.getInt(cursor.getColumnIndex("chapterFree"));
    this.chapterState = cursor.getInt(cursor.getColumnIndex("chapterState"));
    this.chapterPrice = cursor.getInt(cursor.getColumnIndex("chapterPrice"));
    this.chargtype = cursor.getInt(cursor.getColumnIndex("grade"));
    this.listenChapterTime = cursor.getLong(cursor.getColumnIndex("listenTime"));
    this.downloadPercent = cursor.getInt(cursor.getColumnIndex("downloadPercent"));
    this.downloadFlag = cursor.getInt(cursor.getColumnIndex("downloadFlag"));
    this.downloadSize = cursor.getLong(cursor.getColumnIndex("downloadSize"));
    this.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
    this.downloadTime = cursor.getLong(cursor.getColumnIndex("downloadTime"));
    this.err = cursor.getInt(cursor.getColumnIndex("err"));
    // Unlike the URL and Parcel constructors, this path does not turn a null column into "", so
    // chapterurl can end up null here.
    this.chapterurl = cursor.getString(cursor.getColumnIndex("downloadChapterUrl"));
    setCcprice(cursor.getString(cursor.getColumnIndex("ccprice")));
    setVcprice(cursor.getString(cursor.getColumnIndex("vcprice")));
    // Both virtual prices are read with getInt and widened to double by the setters.
    setVirtualchapterprice(cursor.getInt(cursor.getColumnIndex("virtualchapterprice")));
    setVirtualdiscountchapterprice(cursor.getInt(cursor.getColumnIndex("virtualdiscountchapterprice")));
    setPaystatus(cursor.getInt(cursor.getColumnIndex("paystatus")));
    setChapterBroadcast(cursor.getString(cursor.getColumnIndex("chapterBroadcast")));
    setChapterauthor(cursor.getString(cursor.getColumnIndex("chapterauthor")));
  }
  
  /**
   * Applies only the keys present in object; absent keys leave the current field values untouched,
   * so this can merge partial data into an existing chapter. Keys are the same names used for
   * database columns. A present key with an unconvertible value throws JSONException part-way
   * through, leaving earlier fields already updated.
   */
  public void setDataFromJson(JSONObject object)
    throws JSONException
  {
    if (object.has("bookID")) {
      setBookid(object.getLong("bookID"));
    }
    if (object.has("chapterID")) {
      setChapterid(object.getLong("chapterID"));
    }
    if (object.has("chapterIndex")) {
      setChapterindex(object.getLong("chapterIndex"));
    }
    if (object.has("chapterAudioSize")) {
      // getLong also parses numeric strings, which matters because setJsonDataFromChapter writes
      // chapterAudioSize as a string; e.g. "1048576" reads back as 1048576.
      setFilesize(object.getLong("chapterAudioSize"));
    }
    if (object.has("chapterAudioTime")) {
      setAudiolength(object.getLong("chapterAudioTime"));
    }
    if (object.has("chapterFree")) {
      setChapterFree(object.getInt("chapterFree"));
    }
    if (object.has("chapterState")) {
      setChapterState(object.getInt("chapterState"));
    }
    if (object.has("chapterPrice")) {
      setChapterPrice(object.getInt("chapterPrice"));
    }
    if (object.has("chapterName")) {
      setChaptername(object.getString("chapterName"));
    }
    if (object.has("grade")) {
      setChargtype(object.getInt("grade"));
    }
    if (object.has("listenTime")) {
      setListenChapterTime(object.getLong("listenTime"));
    }
    if (object.has("downloadPercent")) {
      setDownLoadPercent(object.getInt("downloadPercent"));
    }
    if (object.has("downloadFlag")) {
      setDownloadFlag(object.getInt("downloadFlag"));
    }
    if (object.has("downloadSize")) {
      setDownloadSize(object.getLong("downloadSize"));
    }
    if (object.has("filePath")) {
      setFilePath(object.getString("filePath"));
    }
    if (object.has("downloadTime")) {
      setDownloadTime(object.getLong("downloadTime"));
    }
    if (object.has("err")) {
      setErr(object.getInt("err"));
    }
    if (object.has("downloadChapterUrl")) {
      setChapterurl(object.getString("downloadChapterUrl"));
    }
    if (object.has("ccprice")) {
      setCcprice(object.getString("ccprice"));
    }
    if (object.has("vcprice")) {
      setVcprice(object.getString("vcprice"));
    }
    if (object.has("virtualchapterprice")) {
      // getInt truncates a double value, so a stored 2.5 comes back as 2; the same applies to
      // virtualdiscountchapterprice below.
      setVirtualchapterprice(object.getInt("virtualchapterprice"));
    }
    if (object.has("virtualdiscountchapterprice")) {
      setVirtualdiscountchapterprice(object.getInt("virtualdiscountchapterprice"));
    }
    if (object.has("chapterauthor")) {
      setChapterauthor(object.getString("chapterauthor"));
    }
    if (object.has("chapterBroadcast")) {
      setChapterBroadcast(object.getString("chapterBroadcast"));
    }
    if (object.has("paystatus")) {
      setPaystatus(object.getInt("paystatus"));
    }
  }
  
  public void setDownLoadPercent(int downloadPercent)
  {
    this.downloadPercent = downloadPercent;
  }
  
  public void setDownloadFlag(int downloadFlag)
  {
    this.downloadFlag = downloadFlag;
  }
  
  public void setDownloadSize(long downloadSize)
  {
    this.downloadSize = downloadSize;
  }
  
  public void setDownloadTime(long downloadTime)
  {
    this.downloadTime = downloadTime;
  }
  
  public void setErr(int err)
  {
    this.err = err;
  }
  
  public void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }
  
  public void setFilesize(long filesize)
  {
    this.filesize = filesize;
  }
  
  /**
   * Builds a new JSONObject with the same keys setDataFromJson reads, so the output can be fed
   * back into it.
   */
  public JSONObject setJsonDataFromChapter()
  {
    JSONObject object = new JSONObject();
    try
    {
      object.put("bookID", this.bookid);
      object.put("chapterID", this.chapterid);
      object.put("chapterIndex", this.chapterindex);
      // String.valueOf turns a null name into the literal text "null", so a round trip through
      // setDataFromJson yields "null" rather than null.
      object.put("chapterName", String.valueOf(this.chaptername));
      // Stored as text rather than a number; setDataFromJson still accepts it because getLong
      // parses numeric strings.
      object.put("chapterAudioSize", String.valueOf(this.filesize));
      object.put("chapterAudioTime", this.audiolength);
      object.put("chapterFree", this.chapterFree);
      object.put("chapterState", this.chapterState);
      object.put("chapterPrice", this.chapterPrice);
      object.put("grade", this.chargtype);
      // Always 0 regardless of listenChapterTime, so a round trip through setDataFromJson resets
      // the listen time to 0.
      object.put("listenTime", 0L);
      object.put("downloadPercent", this.downloadPercent);
      object.put("downloadFlag", this.downloadFlag);
      object.put("downloadSize", this.downloadSize);
      object.put("filePath", this.filePath);
      object.put("downloadTime", this.downloadTime);
      object.put("err", this.err);
      object.put("downloadChapterUrl", this.chapterurl);
      object.put("ccprice", this.ccprice);
      object.put("vcprice", this.vcprice);
      object.put("virtualchapterprice", this.virtualchapterprice);
      object.put("virtualdiscountchapterprice", this.virtualdiscountchapterprice);
      object.put("chapterauthor", this.chapterauthor);
      object.put("chapterBroadcast", this.chapterBroadcast);
      object.put("paystatus", this.paystatus);
    }
    catch (JSONException e)
    {
      // put only throws here for a non-finite double such as a NaN price; then the returned object
      // lacks that key and every key after it.
      e.printStackTrace();
    }
    return object;
  }
  
  public void setListenChapterTime(long listenChapterTime)
  {
    this.listenChapterTime = listenChapterTime;
  }
  
  public void setPaystatus(int paystatus)
  {
    this.paystatus = paystatus;
  }
  
  public void setVcprice(String vcprice)
  {
    this.vcprice = vcprice;
  }
  
  public void setVipvirtualchapterprice(double vipvirtualchapterprice)
  {
    this.vipvirtualchapterprice = vipvirtualchapterprice;
  }
  
  public void setVirtualchapterprice(double virtualchapterprice)
  {
    this.virtualchapterprice = virtualchapterprice;
  }
  
  public void setVirtualdiscountchapterprice(double virtualdiscountchapterprice)
  {
    this.virtualdiscountchapterprice = virtualdiscountchapterprice;
  }
  
  /**
   * Field order defines the parcel format read back by readFromParcel and must stay in step with
   * it.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeLong(this.bookid);
    parcel.writeLong(this.chapterid);
    parcel.writeString(this.chaptername);
    parcel.writeLong(this.filesize);
    parcel.writeLong(this.audiolength);
    parcel.writeInt(this.chapterState);
    parcel.writeInt(this.chapterPrice);
    parcel.writeInt(this.chapterFree);
    parcel.writeInt(this.downloadPercent);
    parcel.writeLong(this.downloadSize);
    parcel.writeInt(this.downloadFlag);
    parcel.writeLong(this.listenChapterTime);
    parcel.writeString(this.chapterurl);
    parcel.writeLong(this.chapterindex);
    parcel.writeInt(this.chargtype);
    parcel.writeString(this.ccprice);
    parcel.writeString(this.vcprice);
    parcel.writeDouble(this.virtualchapterprice);
    parcel.writeDouble(this.virtualdiscountchapterprice);
    parcel.writeString(this.filePath);
    parcel.writeLong(this.downloadTime);
    parcel.writeInt(this.err);
  }
}

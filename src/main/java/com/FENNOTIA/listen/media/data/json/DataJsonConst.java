/*
 * Holds the string keys shared by the JSON parsing code and the request builders. Some keys name
 * fields in server replies, and others name query or form parameters sent to the server.
 */
package com.FENNOTIA.listen.media.data.json;

public class DataJsonConst
{

	/**
	 * Keys for the category list reply; JSON_TYPELIST_TYPEID holds the same "typeid" text as
	 * JSON_BOOK_TYPEID.
	 */
	public static final String JSON_TYPELIST_AMOUNT = "amount";
	public static final String JSON_TYPELIST_INDEX = "index";
	public static final String JSON_TYPELIST_TYPELIST = "typelist";
	public static final String JSON_TYPELIST_TYPEID = "typeid";
	public static final String JSON_TYPELIST_TYPENAME = "typename"; 

	/**
	 * Book fields; issummary and ischapters are also sent as 1/0 query parameters by
	 * DataController.getBookInfo.
	 */
	public static final String JSON_BOOK_ADDTIME = "addtime";
	public static final String JSON_BOOK_AUTHOR = "author";
	public static final String JSON_BOOK_BOOKCHAPTERINFOJSONS = "bookchapterInfoJsons";
	public static final String JSON_BOOK_BOOKID = "bookid";
	public static final String JSON_BOOK_BOOKINFOJSON = "bookInfoJson";
	public static final String JSON_BOOK_BOOKNAME = "bookname";
	public static final String JSON_BOOK_BROADCASTER = "broadcaster";
	public static final String JSON_BOOK_EPISODENUM = "episodenum";
	public static final String JSON_BOOK_EXCELENT = "excelent";
	public static final String JSON_BOOK_FINISHED = "finished";
	public static final String JSON_BOOK_HITS = "hits";
	public static final String JSON_BOOK_ISCHAPTERS = "ischapters";
	public static final String JSON_BOOK_ISSUMMARY = "issummary";
	public static final String JSON_BOOK_PICURL = "picurl";
	public static final String JSON_BOOK_PRICETYPE = "pricetype";
	public static final String JSON_BOOK_SUMMARY = "summary";
	public static final String JSON_BOOK_TYPEID = "typeid";
	public static final String JSON_BOOK_TYPENAME = "typename";

	/**
	 * Query parameter name for the search request; its value is sent Base64-encoded.
	 */
	public static final String JSON_SEARCH_SEARCHNAME = "searchName";

	public static final String JSON_CHAPTER_AUDIOLENGTH = "audiolength";
	public static final String JSON_CHAPTER_CHAPTERID = "chapterid";
	public static final String JSON_CHAPTER_CHAPTERINDEX = "chapterindex";
	public static final String JSON_CHAPTER_CHAPTERNAME = "chaptername";
	public static final String JSON_CHAPTER_CHAPTERURL = "chapterurl";
	public static final String JSON_CHAPTER_FILESIZE = "filesize";
	public static final String JSON_CHAPTER_GRADE = "grade";

	/**
	 * Form parameter names for the feedback post.
	 */
	public static final String JSON_USER_FEEDBACK_EMAIL = "email";
	public static final String JSON_USER_FEEDBACK_BACKINFO = "backinfo";

	/**
	 * Login result fields; JSON_USER_LOGIN_RESULT_VIP has the same "vip" text as
	 * JSON_RESP_HEADER_VIP.
	 */
	public static final String JSON_USER_LOGIN_RESULT_SID = "sid";
	public static final String JSON_USER_LOGIN_RESULT_USERID = "userid";
	public static final String JSON_USER_LOGIN_RESULT_VIP = "vip";

	public static final String JSON_USER_LOGIN_RESULT_VIP_ENDTIME  = "vipendtime";
	public static final String JSON_USER_LOGIN_RESULT_VIRTUAL  = "virtualbalance";
	
	public static final String JSON_USER_LOGIN_RESULT_VIP_STARTTIME  = "vipstarttime";
	
	/**
	 * curversion is read from the top level of a reply, not from inside its response_header
	 * object.
	 */
	public static final String JSON_RESP_HEADER_VERSION = "curversion";
	public static final String JSON_RESP_HEADER_VIP = "vip";
	
	public static final String JSON_PAGE_TOTALCOUNT = "totalCount";
	public static final String JSON_PAGE_CURPAGESIZE = "curPageSize";
	/**
	 * pageNo, pageSize, firstresult and maxresult are sent as request parameters in
	 * DataController, not only read from replies.
	 */
	public static final String JSON_PAGE_PAGENO = "pageNo";
	public static final String JSON_PAGE_FIRSTRESULT = "firstresult";
	public static final String JSON_PAGE_MAXRESULT = "maxresult";
	public static final String JSON_PAGE_PRIORPAGENO = "priorPageNo";
	public static final String JSON_PAGE_NEXTPAGENO = "nextPageNo";
	public static final String JSON_PAGE_PAGESIZE = "pageSize";
	public static final String JSON_PAGE_CURPAGENO = "curPageNo";	
	public static final String JSON_PAGE_TOTALPAGE = "totalPage";
	public static final String JSON_PAGE_HASPRIORPAGE = "hasPriorPage";
	public static final String JSON_PAGE_HASNEXTPAGE = "hasNextPage";
	
	public static final String JSON_CONTENT_CONTENT = "content";
	
	/**
	 * DataController treats code 0 as success for feedback, and treats the presence of both code
	 * and info in a chapter-list reply as an error.
	 */
	public static final String JSON_BASE_CODE = "code";
	public static final String JSON_BASE_INFO = "info";
	
}

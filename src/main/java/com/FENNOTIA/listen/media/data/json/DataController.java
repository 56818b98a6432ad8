/*
 * Fetches audiobook catalogue data (categories, book lists, book details, chapter pages), posts
 * user feedback and checks for app updates. Every public method first stores the given listener in
 * the inherited listener field, then builds a request string from an endpoint name and query
 * parameters. It fetches JSON through the inherited getJSONByGet helpers or HttpUtil.post and
 * turns the result into AudioBook, AudioCategory or AudioChapter objects, usually wrapped in a
 * DataPacket. The result goes to the ReceiveListener before the method returns, together with a
 * Bundle built from the response's "response_header" object, mainly its "vip" flag. Problems are
 * reported through onReceiveFailed with small integer codes, though several paths catch an
 * exception and only print it.
 */
package com.FENNOTIA.listen.media.data.json;

import android.os.Bundle;
import android.util.Base64;

import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioCategory;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.BasicJSONController;
import com.FENNOTIA.listen.media.net.DataPacket;
import com.FENNOTIA.listen.media.net.HttpUtil;
import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataController extends BasicJSONController
{
	/**
	 * Endpoint names that each method puts at the start of its request string, ahead of the "?"
	 * and the query parameters.
	 */
	private final String URL_TYPELIST = "typelist";
	private final String URL_BOOKINFO = "bookinfo";
	private final String URL_FRESHBOOKLIST = "freshbooklist";
	private final String URL_BOUTIQUEBOOKLIST = "boutiquebooklist";
	private final String URL_POPULARBOOKLIST = "popularbooklist";
	private final String URL_TYPEBOOKLIST = "typebooklist";
	private final String URL_SEARCHBOOKLIST = "searchbooklist";
	private final String URL_BOOKCHAPTERLIST = "bookchapterlist";
	private final String URL_BOOKCHAPTERLISTINC = "bookchapterlistinc";
	private final String URL_USERFEEDBACK = "userfeedback";
	private final String URL_VERSIONUPDATE = "versionupdate";

	public static String jsonResult_update;

	/**
	 * Posts the email and feedback text as form parameters and reads the code and info fields of
	 * the JSON reply. A reply missing either field produces no callback at all.
	 */
	public void addUserFeedback(String email, String backinfo, ReceiveListener dataListener)
	{
		this.listener = dataListener;
		Bundle parames = new Bundle();
		parames.putString(DataJsonConst.JSON_USER_FEEDBACK_EMAIL,
		email);
		parames.putString(DataJsonConst.JSON_USER_FEEDBACK_BACKINFO,
		backinfo);

		try
		{
			// This overload of HttpUtil.post returns the reply body as a String, unlike the
			// four-argument form used below, which returns a Bundle.
			Bundle headers = new Bundle();
			headers.putString("qqopenid", "");
			String str = HttpUtil.post(this.URL_USERFEEDBACK, headers, parames);
			JSONObject jsonObject = new JSONObject(str);
			if (jsonObject.has(DataJsonConst.JSON_BASE_CODE)
					&& jsonObject.has(DataJsonConst.JSON_BASE_INFO))
			{
				if (dataListener != null)
				{
					// Code 0 means success and yields onReceive(true, null); any other code is
					// passed on to onReceiveFailed together with the server's info text.
					if (jsonObject.getInt(DataJsonConst.JSON_BASE_CODE) == 0)
						dataListener.onReceive(true, null);
					else
						dataListener.onReceiveFailed(jsonObject
								.getInt(DataJsonConst.JSON_BASE_CODE), jsonObject
								.getString(DataJsonConst.JSON_BASE_INFO));
				}
			}
		}
		catch (Exception e)
		{
			// Network or parse errors are reported with code -6 and the exception message.
			e.printStackTrace();
			if (dataListener != null)
				dataListener.onReceiveFailed(-6, e.getMessage());
		}
	}

	/**
	 * Generic GET for an arbitrary endpoint. The query is built from every key in params, and the
	 * vip and virtualbalance values from the response header are copied into the Bundle passed
	 * with the raw JSON object.
	 */
	public void getAnyInfoPacket(String url, Bundle params,
			ReceiveListener dataListener)
	{
		StringBuilder urlx = new StringBuilder();
		this.listener = dataListener;
		// The "?" is always appended, so a null params gives a request like "url?" with an empty
		// query.
		urlx.append(url+"?");

		Logger.logWarn("http-url", String.valueOf(url));

		if (params != null)
		{
			Set localSet = params.keySet();
			Iterator localIterator = localSet.iterator();
			while (localIterator.hasNext())
			{
				String str = (String)localIterator.next();
				// Each pair ends with "&", so url "x" with params {a:"1", b:"2"} becomes
				// "x?a=1&b=2&" (pair order follows the Bundle's key set). Bundle.getString returns
				// null for non-String values, which StringBuilder appends as the text "null".
				urlx.append(str).append("=").append(params.getString(str)).append("&");
			}
			Logger.logWarn("HTTP", urlx.toString());
		}

		try
		{
			JSONObject jsonObject = getJSONByGetForAnyInfo(urlx.toString());
			if ((jsonObject == null) && (dataListener != null))
			{
				dataListener.onReceiveFailed(
						-2,
						"\u83b7\u53d6\u6570\u636e\u5931\u8d25");
				return;
			}

			JSONObject jsonObjectHeader = null;

			// A missing "response_header" leaves jsonObjectHeader null, which selects the branch
			// that defaults vip to "0".
			if (jsonObject.has("response_header"))
				jsonObjectHeader = jsonObject
						.getJSONObject("response_header");

			Bundle headers=new Bundle();

			if(jsonObjectHeader!=null)
			{
				if(jsonObjectHeader.has("vip"))
				{
					if(jsonObjectHeader.getString("vip")==null){
						headers.putString("vip", "0");
					}
					else
						headers.putString("vip", jsonObjectHeader.getString("vip"));
				}

				// virtualbalance is stored as an int, so readers must use getInt rather than
				// getString.
				if(jsonObjectHeader.has("virtualbalance"))
				{
					int vb=jsonObjectHeader.getInt("virtualbalance");
					headers.putInt("virtualbalance", vb);
				}

			}
			else
			{
				headers.putString("vip", "0");
			}
			if (dataListener != null)
			{
				String version="";
				if(jsonObject.has(DataJsonConst.JSON_RESP_HEADER_VERSION))
				version=jsonObject.getString(DataJsonConst.JSON_RESP_HEADER_VERSION);
				dataListener.onReceive(jsonObject, headers);
			}
		}
		catch (Exception e)
		{
			dataListener.onReceiveFailed(
					-2,
					"\u83b7\u53d6\u6570\u636e\u5931\u8d25");
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts to the version-update endpoint with an empty parameter Bundle and hands the full JSON
	 * reply and the reply headers to the listener.
	 */
	public void getApkUpdate(ReceiveListener dataListener)
	{
		this.listener = dataListener;
		try
		{
			Bundle params = new Bundle();
			// With the trailing true flag, post returns a Bundle holding the HTTP headers under
			// "header" and the body text under "data".
			Bundle stringBundle = HttpUtil.post(this.URL_VERSIONUPDATE, params, null, true);
			Bundle resultHeaders = stringBundle.getBundle("header");
			String strJson = stringBundle.getString("data");
			JSONObject jsonObjectUpData = new JSONObject(strJson);
			// Only the presence of code and info is checked, so a non-zero code is still delivered
			// through onReceive; the listener must inspect the code itself.
			if (jsonObjectUpData.has(DataJsonConst.JSON_BASE_CODE)
				&& jsonObjectUpData.has(DataJsonConst.JSON_BASE_INFO))
			{
				dataListener.onReceive(jsonObjectUpData, resultHeaders);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Failures here use code 0, unlike the -2 and -6 codes of the other methods.
			dataListener.onReceiveFailed(0, e.getMessage());
		}
		
	}
	
	/**
	 * Loads one book and, when isNeededChapters is set, its chapter list. The book goes to
	 * listener and the chapters go to listener2 as a DataPacket.
	 */
	public void getBookInfo(Long bookId, boolean isFilterNeeded,
			boolean isNeededChapters, Integer pageNo, Integer pageSize,
			ReceiveListener listener, ReceiveListener listener2)
	{
		this.listener = listener;

		StringBuilder url = new StringBuilder();
		// For bookId 42, isFilterNeeded true, isNeededChapters false, pageNo null and pageSize 20,
		// the string is "bookinfo?bookid=42&issummary=1&ischapters=0&pageNo=&pageSize=20"; a null
		// page value leaves its parameter empty.
		url.append(URL_BOOKINFO).append("?");
		url.append("bookid=").append(bookId).append("&");
		url.append(DataJsonConst.JSON_BOOK_ISSUMMARY).append("=").append(
				isFilterNeeded ? 1 : 0).append("&");
		url.append(DataJsonConst.JSON_BOOK_ISCHAPTERS).append("=").append(
				isNeededChapters ? 1 : 0).append("&");
		url.append(DataJsonConst.JSON_PAGE_PAGENO).append("=").append(
				pageNo == null ? "" : pageNo).append("&");
		url.append(DataJsonConst.JSON_PAGE_PAGESIZE).append("=").append(
				pageSize == null ? "" : pageSize);
		try
		{
			JSONObject resultTmp = getJSONByGet(url.toString(), "");
			if (resultTmp == null && listener != null)
			{
				listener.onReceiveFailed(-2, "\u83b7\u53d6\u6570\u636e\u5931\u8d25");
				return;
			}
			// The book object sits under bookInfoJson; without it the call fails with -2 and a
			// book-specific message.
			if (!resultTmp.has(DataJsonConst.JSON_BOOK_BOOKINFOJSON) && listener != null)
			{
				listener.onReceiveFailed(-2, "\u83b7\u53d6\u56fe\u4e66\u4fe1\u606f\u5931\u8d25");
				return;
			}
			JSONObject bookInfoJson = resultTmp
					.getJSONObject(DataJsonConst.JSON_BOOK_BOOKINFOJSON);
			/**************** 解析头部获取vip用户账号 *********************/
			JSONObject resHeaderJson = null;
			if (resultTmp.has("response_header"))
			{
				resHeaderJson = resultTmp.getJSONObject("response_header");
			}
			Bundle bundle = new Bundle();
			if(resHeaderJson!=null){
				if (resHeaderJson.has(DataJsonConst.JSON_RESP_HEADER_VIP))
				{
					bundle.putString("vip", resHeaderJson.getString(DataJsonConst.JSON_RESP_HEADER_VIP));
				}
			}
			if (listener != null)
			{
				// Only when summaries were requested is the server summary kept, with a fixed
				// placeholder text substituted when it is empty; otherwise the summary is cleared
				// to "".
				if (isFilterNeeded)
				{
					AudioBook normalData = new AudioBook(bookInfoJson);
					String summary = bookInfoJson.getString(DataJsonConst.JSON_BOOK_SUMMARY);
					normalData.setSummary((summary == null || summary.equals("")) ? "\u6682\u65e0\u7b80\u4ecb" : summary);
					listener.onReceive(normalData, bundle);
				} else
				{
					AudioBook normalData = new AudioBook(bookInfoJson);
					normalData.setSummary("");
					listener.onReceive(normalData, bundle);
				}
			}

			// The book has already been delivered by this point, so a missing chapter array can
			// make listener receive onReceive followed by onReceiveFailed in the same call.
			if (isNeededChapters)
			{
				if (!resultTmp.has(DataJsonConst.JSON_BOOK_BOOKCHAPTERINFOJSONS) && listener != null)
				{
					listener.onReceiveFailed(
							-2,
							"\u83b7\u53d6\u7ae0\u8282\u5185\u5bb9\u5931\u8d25");
					return;
				}
				if (listener2 != null)
				{
					// Every chapter is stamped with the bookid from the book JSON, which getLong
					// requires to be present and numeric.
					JSONArray test = resultTmp
							.getJSONArray(DataJsonConst.JSON_BOOK_BOOKCHAPTERINFOJSONS);
					DataPacket<AudioChapter> dataPacket = new DataPacket<AudioChapter>(null, "");
					List<AudioChapter> chaptersList = new ArrayList<AudioChapter>();
					for (int tCount = 0; tCount < test.length(); tCount++)
					{
						AudioChapter chapter = new AudioChapter(test.getJSONObject(tCount));
						chapter.setBookid(bookInfoJson.getLong("bookid"));
						chaptersList.add(chapter);
					}
					// The whole array arrives in one reply, so the total count and the page size
					// are both the list length, for example 15 and 15 for 15 chapters.
					dataPacket.setTotalCount(chaptersList.size());
					dataPacket.setCurPageSize(chaptersList.size());
					dataPacket.setContent(chaptersList);
					listener2.onReceive(dataPacket, bundle);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads one page of a book list chosen by bookFlag. For ByCategory, name holds the type id,
	 * and for BySearch it holds the search text.
	 */
	public void getBooksPacket(WelmezaDataConst.BookPacketType bookFlag,
			Integer pageNo, Integer pageSize, String name, String version,
			ReceiveListener dataListener)
	{
		StringBuilder url = new StringBuilder();
		this.listener = dataListener;
		switch(bookFlag)
		{
			case ByAddTime:
				url.append(URL_FRESHBOOKLIST).append("?");
				break;
			case ByBoutique:
				url.append(URL_BOUTIQUEBOOKLIST).append("?");
				break;
			case ByPrevalent:
				url.append(URL_POPULARBOOKLIST).append("?");
				break;
			case ByCategory:
				url.append(URL_TYPEBOOKLIST).append("?");
				url.append(DataJsonConst.JSON_BOOK_TYPEID).append("=").append(name).append("&");
				break;
			case BySearch:
				// The search text is encoded with the platform default charset and then Base64.
				// Base64.DEFAULT inserts line breaks, which the next step strips so the value fits
				// on one query line.
				name = Base64.encodeToString(name.getBytes(), Base64.DEFAULT);
				String rtmp = "";
				rtmp = name.replaceAll("\n", "");
				url.append(URL_SEARCHBOOKLIST).append("?");
				url.append(DataJsonConst.JSON_SEARCH_SEARCHNAME)
						.append("=").append(rtmp).append("&");
				break;
			default:
				break;
		}
		// For ByCategory with name "7", pageNo 2 and pageSize 10, the request is
		// "typebooklist?typeid=7&pageNo=2&pageSize=10".
		url.append(DataJsonConst.JSON_PAGE_PAGENO).append("=").append(
				pageNo == null ? "" : pageNo).append("&");
		url.append(DataJsonConst.JSON_PAGE_PAGESIZE).append("=").append(
				pageSize == null ? "" : pageSize);
		try
		{
			// The version argument goes to getJSONByGet; the curversion returned in the reply is
			// stored in the DataPacket.
			JSONObject stringResult = getJSONByGet(url.toString(), version);
			if ((stringResult == null) && (dataListener != null))
			{
				dataListener.onReceiveFailed(
						-2,
						"\u83b7\u53d6\u6570\u636e\u5931\u8d25");
				return;
			}
			JSONObject jsonObjectHeader = null;
			if (stringResult.has("response_header"))
			{

				jsonObjectHeader = stringResult
						.getJSONObject("response_header");
			}
			Bundle headers=new Bundle();
			if(jsonObjectHeader!=null){
				if(jsonObjectHeader.has("vip")){
					if(jsonObjectHeader.getString("vip")==null){
						headers.putString("vip", "0");
					}
					else
						headers.putString("vip", jsonObjectHeader.getString("vip"));
				}
			}
			else{
				headers.putString("vip", "0");
			}

			if (dataListener != null)
			{
				String version2="";
				if(stringResult.has(DataJsonConst.JSON_RESP_HEADER_VERSION))
				version2=stringResult.getString(DataJsonConst.JSON_RESP_HEADER_VERSION);
				DataPacket<AudioBook> dataPacket = new DataPacket<AudioBook>(stringResult, version2);
				ArrayList<AudioBook> books = new ArrayList<AudioBook>();
				// A reply without a content array still yields a packet, with an empty list rather
				// than a failure.
				if (stringResult.has(DataJsonConst.JSON_CONTENT_CONTENT))
				{
					JSONArray jsonArray = stringResult
							.getJSONArray(DataJsonConst.JSON_CONTENT_CONTENT);
					for (int i = 0; i < jsonArray.length(); i++)
					{
						AudioBook book = new AudioBook(jsonArray
								.getJSONObject(i));
						books.add(book);
					}
				}
				dataPacket.setContent(books);
				dataListener.onReceive(dataPacket, headers);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the category list. A reply that has no typelist array, or has an empty one, is
	 * reported as failure code 1 with a message distinct from the -2 fetch error.
	 */
	public void getCategorys(String version,
			ReceiveListener dataListener)
	{
		JSONArray jsonArray;
		JSONObject jsonObject;
		this.listener = dataListener;
		try
		{
			JSONObject stringResult = getJSONByGet(URL_TYPELIST, version);
			if (stringResult == null)
			{
				if (dataListener != null)
					dataListener.onReceiveFailed(
							-2,
							"\u83b7\u53d6\u6570\u636e\u51fa\u9519");
			} else if (!stringResult.has(DataJsonConst.JSON_TYPELIST_TYPELIST))
			{
				if (dataListener != null)
					dataListener.onReceiveFailed(
							1,
							"\u670d\u52a1\u5668\u6570\u636e\u65e0\u53d8\u5316");

			} else
			{
				jsonArray = stringResult
						.getJSONArray(DataJsonConst.JSON_TYPELIST_TYPELIST);
				List<AudioCategory> typeList = new ArrayList<AudioCategory>();

				if (jsonArray == null || jsonArray.length() == 0)
				{
					if (dataListener != null)
						dataListener
								.onReceiveFailed(
										1,
										"\u670d\u52a1\u5668\u6570\u636e\u65e0\u53d8\u5316");
					return;
				}
				for (int i = 0; i < jsonArray.length(); i++)
				{
					jsonObject = jsonArray.getJSONObject(i);
					AudioCategory categoryItem = new AudioCategory(jsonObject);
					typeList.add(categoryItem);
				}
				// curversion is read with getString, so a reply without it throws. The catch below
				// only prints the trace, and the listener then gets no callback.
				DataPacket<AudioCategory> dataPacket = new DataPacket<AudioCategory>(
						null, stringResult
								.getString(DataJsonConst.JSON_RESP_HEADER_VERSION));
				dataPacket.setTotalCount(typeList.size());
				dataPacket.setCurPageSize(typeList.size());
				dataPacket.setContent(typeList);
				JSONObject jsonObjectHeader = null;
				
				if (stringResult.has("response_header")){
					jsonObjectHeader = stringResult.getJSONObject("response_header");
				}
				Bundle header=new Bundle();
				if(jsonObjectHeader!=null){
					if(jsonObjectHeader.has("vip")){					
						header.putString("vip", jsonObjectHeader.getString("vip"));
					}
				}
				if (dataListener != null)
					dataListener.onReceive(dataPacket, header);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one page of a book's chapters. pageno and pagesize are strings copied into the query
	 * unchanged.
	 */
	public void getChaptersPacket(Long bookid, String pageno, String pagesize,
			ReceiveListener dataListener)
	{
		StringBuilder url = new StringBuilder();
		this.listener = dataListener;
		url.append(URL_BOOKCHAPTERLIST).append("?");
		url.append(DataJsonConst.JSON_BOOK_BOOKID).append("=").append(
				bookid).append("&");
		url.append(DataJsonConst.JSON_PAGE_PAGENO).append("=")
				.append(pageno).append("&");
		url.append(DataJsonConst.JSON_PAGE_PAGESIZE).append("=").append(
				pagesize);
		try
		{
			JSONObject stringResult = getJSONByGet(url.toString(), "");
			JSONArray j;
			if (stringResult == null)
			{
				if (dataListener != null)
					dataListener.onReceiveFailed(
							-2,
							"\u83b7\u53d6\u6570\u636e\u5931\u8d25");
				return;
			}
			// In this reply format, the presence of both code and info marks an error reply, and
			// its code and text are forwarded to onReceiveFailed.
			if (stringResult.has(DataJsonConst.JSON_BASE_CODE)
					&& stringResult.has(DataJsonConst.JSON_BASE_INFO))
			{
				if (dataListener != null)
					dataListener.onReceiveFailed(
							stringResult.getInt(DataJsonConst.JSON_BASE_CODE),
							stringResult.getString(DataJsonConst.JSON_BASE_INFO));
			} else
			{

				DataPacket<AudioChapter> dataPacket = new DataPacket<AudioChapter>(
						stringResult, "");
				// A missing content key and an empty content array both fail with -2 and the same
				// message.
				if (!stringResult
						.has(DataJsonConst.JSON_CONTENT_CONTENT))
				{
					if (dataListener != null)
						dataListener.onReceiveFailed(
								-2,
								"\u5185\u5bb9\u4e3a\u7a7a,\u9700\u8981\u91cd\u5b9a\u4e49");
					return;
				}
				j = stringResult
						.getJSONArray(DataJsonConst.JSON_CONTENT_CONTENT);
				List<AudioChapter> chapters = new ArrayList<AudioChapter>();
				if (j.length() != 0)
				{
					for (int i = 0; i < j.length(); i++)
					{
						AudioChapter chapter = new AudioChapter(j
								.getJSONObject(i));
						// Chapters get the requested bookid rather than an id from the reply.
						chapter.setBookid(bookid);
						chapters.add(chapter);
					}
				} else
				{
					if (dataListener != null)
					{
						dataListener.onReceiveFailed(
								-2,
								"\u5185\u5bb9\u4e3a\u7a7a,\u9700\u8981\u91cd\u5b9a\u4e49");
						return;
					}
				}
				dataPacket.setContent(chapters);

				JSONObject jsonObjectHeader = null;

				if (stringResult.has("response_header"))
				{
					jsonObjectHeader = stringResult
							.getJSONObject("response_header");
				}
				Bundle headers=new Bundle();
				if(jsonObjectHeader!=null){
					if(jsonObjectHeader.has("vip")){					
						headers.putString("vip", jsonObjectHeader.getString("vip"));
					}
				}
				if (dataListener != null)
					dataListener.onReceive(dataPacket, headers);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (dataListener != null)
				dataListener.onReceiveFailed(-6, e.getMessage());
		}
	}
	/**
	 * Same flow as getChaptersPacket, but the range is given as a start offset (firstresult) and a
	 * count (maxresult) instead of page number and size.
	 */
	public void getChaptersPacketInc(Long bookid, String firstresult, String maxresult,
			ReceiveListener dataListener)
	{
		StringBuilder url = new StringBuilder();
		this.listener = dataListener;
		url.append(URL_BOOKCHAPTERLISTINC).append("?");
		url.append(DataJsonConst.JSON_BOOK_BOOKID).append("=").append(
				bookid).append("&");
		url.append(DataJsonConst.JSON_PAGE_FIRSTRESULT).append("=")
				.append(firstresult).append("&");
		url.append(DataJsonConst.JSON_PAGE_MAXRESULT).append("=").append(
				maxresult);
		try
		{
			JSONObject stringResult = getJSONByGet(url.toString(), "");
			JSONArray j;
			if (stringResult == null)
			{
				if (dataListener != null)
					dataListener.onReceiveFailed(
							-2,
							"\u83b7\u53d6\u6570\u636e\u5931\u8d25");
				return;
			}
			// As in getChaptersPacket, code and info together mean the server rejected the
			// request.
			if (stringResult.has(DataJsonConst.JSON_BASE_CODE)
					&& stringResult.has(DataJsonConst.JSON_BASE_INFO))
			{
				if (dataListener != null)
					dataListener.onReceiveFailed(
							stringResult.getInt(DataJsonConst.JSON_BASE_CODE),
							stringResult.getString(DataJsonConst.JSON_BASE_INFO));
			} else
			{

				DataPacket<AudioChapter> dataPacket = new DataPacket<AudioChapter>(
						stringResult, "");
				if (!stringResult
						.has(DataJsonConst.JSON_CONTENT_CONTENT))
				{
					if (dataListener != null)
						dataListener.onReceiveFailed(
								-2,
								"\u5185\u5bb9\u4e3a\u7a7a,\u9700\u8981\u91cd\u5b9a\u4e49");
					return;
				}
				j = stringResult
						.getJSONArray(DataJsonConst.JSON_CONTENT_CONTENT);
				List<AudioChapter> chapters = new ArrayList<AudioChapter>();
				if (j.length() != 0)
				{
					for (int i = 0; i < j.length(); i++)
					{
						AudioChapter chapter = new AudioChapter(j
								.getJSONObject(i));
						// The requested bookid is applied to each parsed chapter.
						chapter.setBookid(bookid);
						chapters.add(chapter);
					}
				} else
				{
					if (dataListener != null)
					{
						dataListener.onReceiveFailed(
								-2,
								"\u5185\u5bb9\u4e3a\u7a7a,\u9700\u8981\u91cd\u5b9a\u4e49");
						return;
					}
				}
				dataPacket.setContent(chapters);

				JSONObject jsonObjectHeader = null;

				if (stringResult.has("response_header"))
				{
					jsonObjectHeader = stringResult
							.getJSONObject("response_header");
				}
				Bundle headers=new Bundle();
				if(jsonObjectHeader!=null){
					if(jsonObjectHeader.has("vip")){					
						headers.putString("vip", jsonObjectHeader.getString("vip"));
					}
				}
				if (dataListener != null)
					dataListener.onReceive(dataPacket, headers);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (dataListener != null)
				dataListener.onReceiveFailed(-6, e.getMessage());
		}
	}
	
}

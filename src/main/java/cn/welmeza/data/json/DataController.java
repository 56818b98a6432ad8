/*
 * Builds request paths with query strings for the audiobook endpoints and fetches each one as JSON
 * through inherited helpers. It turns the returned arrays into AudioCategory, AudioBook and
 * AudioChapter objects and reports the outcome to a caller-supplied callback through onReceive or
 * onReceiveFailed. Each public method first stores its callback in the inherited listener field,
 * so that field holds the most recently passed callback. Most methods copy an optional "vip" value
 * from the response's "response_header" object into a Bundle that goes along with the result.
 * Failures are reported as -2 for missing or empty data, 1 for unchanged server data, -6 or 0 for
 * caught exceptions, or the server's own code and message.
 */
package cn.welmeza.data.json;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import b.b.b.a_2;

import cn.welmeza.data.model.AudioBook;
import cn.welmeza.data.model.AudioCategory;
import cn.welmeza.data.model.AudioChapter;
import cn.welmeza.util.WelmezaDataConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataController extends a_2 {

	/**
	 * Endpoint paths; each one starts a request path and is followed by '?' and its query
	 * parameters.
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
	 * 查询类别
	 * 
	 * @param qqopenid
	 * @param listener
	 */
	public void getCategorys(String qqopenid, b.b.c.a_2 listener) {

		// Stored before the request, so the inherited listener field refers to this call's
		// callback.
		this.listener = listener;

		try {
			// Sends the qqopenid along with the request; a null result means the fetch failed.
			JSONObject jobj = getJSONByGet(URL_TYPELIST, qqopenid);
			if (jobj == null && listener != null) {// 获取数据异常
				listener.onReceiveFailed(-2,
						"获取数据出错");
				return;
			}
			// A reply without a "typelist" key is treated as "server data unchanged" with code 1,
			// not as an error.
			if (!(jobj.has("typelist")) && listener != null) {// 判断数据是否变化
				listener
						.onReceiveFailed(1, "服务器数据无变化");
				return;
			}
			JSONArray jsonArray = jobj.getJSONArray("typelist");
			List list = new ArrayList();
			AudioCategory tgd = null;
			// An empty or null array is reported the same way as a missing key, with code 1.
			if ((jsonArray == null || jsonArray.length() == 0)
					&& listener != null) {
				listener.onReceiveFailed(1, "服务器数据无变化");
				return;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				tgd = new AudioCategory(item);
				list.add(tgd);
			}
			// The constructor receives null instead of the response, plus the server's
			// "curversion". If that key is absent, getString throws, and the catch below only
			// prints the trace, so the listener hears nothing.
			b.b.a_2 pg = new b.b.a_2(null, jobj
					.getString("curversion"));// 设置当前版本
			// Both setters get the same count; for 12 categories, each receives 12.
			pg.b(list.size());
			pg.c(list.size());

			pg.a(list);// 填入数据

			JSONObject jobj_header = null;

			// The header is optional, and "vip" is copied only if present, so the Bundle can be
			// empty.
			if (jobj.has("response_header"))
				jobj_header = jobj.getJSONObject("response_header");

			Bundle response_header = new Bundle();
			if (jobj_header != null && jobj_header.has("vip"))
				response_header.putString("vip", jobj_header.getString("vip"));

			// 发送
			if (listener != null) {
				listener.onReceive(pg, response_header);
			}

		} catch (Exception e) {
			// Exceptions here are only printed; no failure callback is made.
			e.printStackTrace();
		}
	}

	/**
	 * 根据提供的条件查询图书列表
	 * 
	 * @param packetType
	 *            : 请求类型
	 * @param pageNo
	 *            : 页码
	 * @param pageSize
	 *            : 每页数量
	 * @param extraParameter
	 *            : 附加参数
	 * @param qqopenid
	 * @param listener
	 */
	@SuppressWarnings("rawtypes")
	public void getBooksPacket(WelmezaDataConst.BookPacketType packetType,
			Integer pageNo, Integer pageSize, String extraParameter,
			String qqopenid, b.b.c.a_2 listener) {
		this.listener = listener;
		// The path comes from the packet type plus paging, e.g. ByPrevalent with page 2 and size
		// 20 gives "popularbooklist?pageNo=2&pageSize=20".
		StringBuilder sb = new StringBuilder();
		// 获取url
		switch (packetType) {
		case ByBoutique: // 精品图书
			sb.append(URL_BOUTIQUEBOOKLIST).append("?");
			break;

		case ByPrevalent: // 热门图书
			sb.append(URL_POPULARBOOKLIST).append("?");
			break;

		case ByAddTime: // 最新上传图书
			sb.append(URL_FRESHBOOKLIST).append("?");
			break;

		case ByCategory: // 根据分类获取图书
			// Category listing adds typeid first, e.g.
			// "typebooklist?typeid=5&pageNo=1&pageSize=10".
			sb.append(URL_TYPEBOOKLIST).append("?");
			sb.append("typeid=").append(extraParameter).append("&");
			break;

		case BySearch: // 搜索图书
				
			//去掉编码结果中的换行符
			String searchName= Base64.encodeToString(extraParameter.getBytes(), Base64.DEFAULT).replaceAll("\n","");
			
			sb.append(URL_SEARCHBOOKLIST).append("?");
			sb.append("searchName=").append(searchName).append("&");
			break;
		}

		// 获取参数
		sb.append("pageNo=").append(pageNo == null ? "" : pageNo).append("&");
		sb.append("pageSize=").append(pageSize == null ? "" : pageSize);

		try {
			JSONObject jobj = getJSONByGet(sb.toString(), qqopenid);
			if (jobj == null && listener != null) {
				listener.onReceiveFailed(-2,
						"获取数据失败");
				return;
			}
			JSONObject jobj_header = null;
			if (jobj.has("response_header"))
				jobj_header = jobj.getJSONObject("response_header");

			Bundle response_header = new Bundle();

			// With no header at all, vip defaults to "0"; with a header but no "vip" key, nothing
			// is put.
			if (jobj_header != null) {
				if (jobj_header.has("vip")) {
					if(jobj_header.getString("vip")==null)
					{
						response_header.putString("vip", "0");
					}else
						response_header.putString("vip", jobj_header.getString("vip"));
				}

			} else {
				response_header.putString("vip", "0");
			}
			

			// 发送
			if (listener != null) {
				// The version defaults to "" when the response has no "curversion".
				String curversion = "";
				if (jobj.has("curversion")) {
					curversion = jobj.getString("curversion");
				}

				// Unlike getCategorys, the whole response object is passed to the constructor
				// here.
				b.b.a_2 pg = new b.b.a_2(jobj, curversion);
				List list = new ArrayList();

				// A response without "content" still reaches onReceive, with an empty list.
				if (jobj.has("content")) {
					JSONArray jsonArray = jobj.getJSONArray("content");
					for (int i = 0; i < jsonArray.length(); i++) {

						list.add(new AudioBook(jsonArray.getJSONObject(i)));
					}
				}
				pg.a(list);
				//发送消息
				listener.onReceive(pg, response_header);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据图书或者书籍信息
	 * 
	 * @param bookid
	 * @param issummary
	 * @param ischapters
	 * @param pageNo
	 * @param pageSize
	 * @param listener1
	 * @param listener2
	 */
	public void getBookInfo(Long bookid, boolean issummary,
			boolean ischapters, Integer pageNo, Integer pageSize,
			b.b.c.a_2 listener1, b.b.c.a_2 listener2) {

		// Only listener1 is stored in the field; listener2 is used just for the chapter list.
		this.listener = listener1;
		try {
			StringBuilder sb = new StringBuilder();

			// For example, bookid 42, summary on, chapters off, page 1, size 20 gives
			// "bookinfo?bookid=42&issummary=1&ischapters=0&pageNo=1&pageSize=20".
			sb.append(URL_BOOKINFO).append("?bookid=").append(bookid)
					.append("&");
			sb.append("issummary=").append(issummary ? 1 : 0).append("&");
			sb.append("ischapters=").append(ischapters ? 1 : 0).append("&");
			sb.append("pageNo=").append(pageNo == null ? "" : pageNo)
					.append("&");
			sb.append("pageSize=").append(pageSize == null ? "" : pageSize);

			JSONObject jobj = getJSONByGet(sb.toString(), "");

			if (jobj == null && listener1 != null) {
				listener1.onReceiveFailed(-2,
						"获取数据失败");
				return;
			}
			// Without "bookInfoJson", the call stops before any chapter handling.
			if (!jobj.has("bookInfoJson") && listener1 != null) {
				listener1.onReceiveFailed(-2,
						"获取图书信息失败");
				return;
			}

			JSONObject jobj_book = jobj.getJSONObject("bookInfoJson");// 获取图书信息
			JSONObject jobj_header = null;
			if (jobj.has("response_header"))
				jobj_header = jobj.getJSONObject("response_header");

			Bundle response_header = new Bundle();
			if (jobj_header != null) {
				if (jobj_header.has("vip"))
					response_header
							.putString("vip", jobj_header.getString("vip"));
			}
			// 发送
			if (listener1 != null) {
				AudioBook book = new AudioBook(jobj_book);

				// An empty summary is replaced with the "no summary yet" placeholder; when no
				// summary was requested, it is set to "".
				if (issummary)// 获取简介
				{
					String desc = jobj_book.getString("summary");
					book.setSummary((desc == null || desc.equals("") ? "暂无简介"
							: desc));
				} else
					book.setSummary("");
				// The book is delivered before chapters are checked, so listener1 can get
				// onReceive and then onReceiveFailed for missing chapters.
				listener1.onReceive(book, response_header);

			}
			if (ischapters) {// 获取目录
				// A missing "bookchapterInfoJsons" is reported to listener1, not listener2.
				if (!jobj.has("bookchapterInfoJsons") && listener1 != null) {
					listener1.onReceiveFailed(-2,
							"获取章节内容失败");
					return;
				}
				
				if (listener2 != null) {

					JSONArray jsonArray = jobj
							.getJSONArray("bookchapterInfoJsons");
					// Chapter results get no response object and an empty version string.
					b.b.a_2 apg = new b.b.a_2(null, "");
					AudioChapter tcp = null;
					List list = new ArrayList();
					for (int i = 0; i < jsonArray.length(); i++) {
						jobj = jsonArray.getJSONObject(i);
						tcp = new AudioChapter(jobj);
						// Each chapter takes its bookid from the returned book JSON, not from the
						// bookid parameter.
						tcp.setBookid(jobj_book.getLong("bookid"));
						list.add(tcp);
					}
					apg.b(list.size());
					apg.c(list.size());
					apg.a(list); // 设置属性
					// 发送消息
					listener2.onReceive(apg, response_header);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 用户意见反馈
	 * 
	 * @param email
	 *            :反馈邮件
	 * @param backinfo
	 *            ：反馈内容
	 * @param listener1
	 */
	public void addUserFeedback(String email, String backinfo,
			b.b.c.a_2 listener1) {
		this.listener = listener1;

		// Feedback text travels as POST parameters, while the URL parameters carry only an empty
		// qqopenid.
		Bundle postParameters = new Bundle();
		postParameters.putString("email", email);
		postParameters.putString("backinfo", backinfo);

		try {
			Bundle urlParameters = new Bundle();
			urlParameters.putString("qqopenid", "");
			// The returned text is parsed as JSON; a parse failure goes to the catch and is
			// reported as -6 with the exception message.
			JSONObject result = new JSONObject(b.b.a.a_2.a(this.URL_USERFEEDBACK,
					urlParameters, postParameters));

			// A callback happens only when both "code" and "info" are present. Code 0 means
			// success and gives onReceive(true, null) with no header Bundle; any other code is
			// forwarded with its info text.
			if (result.has("code") && result.has("info")
					&& listener1 != null) {
				if (result.getInt("code") == 0)
					listener1.onReceive(true, null);
				else
					listener1.onReceiveFailed(result.getInt("code"), result
							.getString("info"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener1 != null) {
				listener1.onReceiveFailed(-6, e
						.getMessage());
			}
		}
	}

	/**
	 * 按起始位置和数量获取章节信息
	 * 
	 * @param bookid
	 * @param firstResult
	 * @param maxResult
	 * @param listener1
	 */
	public void getChaptersPacketInc(Long bookid, String firstResult,
			String maxResult, b.b.c.a_2 listener1) {
		StringBuilder sb = new StringBuilder();
		this.listener = listener1;

		// firstResult and maxResult go into the query unchanged, e.g. bookid 42, "0", "50" gives
		// "bookchapterlistinc?bookid=42&firstresult=0&maxresult=50".
		sb.append(URL_BOOKCHAPTERLISTINC).append("?").append("bookid=").append(
				bookid).append("&").append("firstresult=").append(firstResult)
				.append("&").append("maxresult=").append(maxResult);
		try {
			JSONObject jobj = getJSONByGet(sb.toString(), "");

			if (jobj == null) {
				if (listener1 != null) {
					listener1.onReceiveFailed(-2,
							"获取数据失败");
				}
				return;
			}

			// A reply carrying both "code" and "info" is treated as an error and forwarded as-is.
			if (jobj.has("code") && jobj.has("info")) {
				if (listener1 != null) {

					listener1.onReceiveFailed(jobj.getInt("code"), jobj
							.getString("info"));
				}
				return;
			}
			b.b.a_2 pg = new b.b.a_2(jobj, "");

			// A missing "content" array is reported as -2.
			if (!jobj.has("content")) {
				if (listener1 != null) {
					listener1.onReceiveFailed(-2,
							"内容为空,需要重定义");
					return;
				}
			}

			JSONArray jsonArray = jobj.getJSONArray("content");
			List list = new ArrayList();
			// An empty array is reported with the same -2 code as a missing one.
			if (jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					AudioChapter ac = new AudioChapter(jsonArray
							.getJSONObject(i));
					// Chapters are stamped with the bookid parameter, not a value from the
					// response.
					ac.setBookid(bookid);
					list.add(ac);
				}
			} else if (jsonArray.length() == 0) {
				if (listener1 != null) {
					listener1.onReceiveFailed(-2,
							"内容为空,需要重定义");
				}
				return;
			}

			pg.a(list); // 设置属性
			JSONObject jobj_header = null;
			if (jobj.has("response_header"))
				jobj_header = jobj.getJSONObject("response_header");

			Bundle response_header = new Bundle();
			if (jobj_header != null && jobj_header.has("vip"))
				response_header.putString("vip", jobj_header.getString("vip"));

			// 发送消息
			if (listener1 != null) {
				listener1.onReceive(pg, response_header);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener1 != null) {
				// Any exception, including JSON errors, becomes code -6 with its message.
				listener1.onReceiveFailed(-6, e
						.getMessage());
			}
		}
	}

	/**
	 * 获取图书章节信息
	 * 
	 * @param bookid
	 * @param firstResult
	 * @param maxResult
	 * @param listener1
	 */
	public void getChaptersPacket(Long bookid, String firstResult,
			String maxResult, b.b.c.a_2 listener1) {
		StringBuilder sb = new StringBuilder();
		this.listener = listener1;

		// This is the same flow as getChaptersPacketInc, but the two values are sent as pageNo and
		// pageSize to the chapter-list path, e.g.
		// "bookchapterlist?bookid=42&pageNo=1&pageSize=50".
		sb.append(URL_BOOKCHAPTERLIST).append("?").append("bookid=").append(
				bookid).append("&").append("pageNo=").append(firstResult)
				.append("&").append("pageSize=").append(maxResult);
		try {
			JSONObject jobj = getJSONByGet(sb.toString(), "");

			if (jobj == null) {
				if (listener1 != null) {
					listener1.onReceiveFailed(-2,
							"获取数据失败");
				}
				return;
			}

			if (jobj.has("code") && jobj.has("info")) {

				if (listener1 != null) {

					listener1.onReceiveFailed(jobj.getInt("code"), jobj
							.getString("info"));
				}
				return;
			}
			b.b.a_2 pg = new b.b.a_2(jobj, "");

			if (!jobj.has("content")) {
				if (listener1 != null) {
					listener1.onReceiveFailed(-2,
							"内容为空,需要重定义");
					return;
				}
			}

			JSONArray jsonArray = jobj.getJSONArray("content");
			List list = new ArrayList();
			if (jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					AudioChapter ac = new AudioChapter(jsonArray
							.getJSONObject(i));
					ac.setBookid(bookid);
					list.add(ac);
				}
			} else if (jsonArray.length() == 0) {
				if (listener1 != null) {
					listener1.onReceiveFailed(-2,
							"内容为空,需要重定义");
				}
				return;
			}

			pg.a(list); // 设置属性
			JSONObject jobj_header = null;
			if (jobj.has("response_header"))
				jobj_header = jobj.getJSONObject("response_header");

			Bundle response_header = new Bundle();
			if (jobj_header != null && jobj_header.has("vip"))
				response_header.putString("vip", jobj_header.getString("vip"));

			// 发送消息
			if (listener1 != null) {
				listener1.onReceive(pg, response_header);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener1 != null) {
				listener1.onReceiveFailed(-6, e
						.getMessage());
			}
		}
	}

	/**
	 * 获取版本升级信息
	 */
	public void getApkUpdate(b.b.c.a_2 listener1) {
		this.listener = listener1;
		try {

			// The result Bundle is read for a "header" Bundle and a "data" string, the same shape
			// UserController reads after its login call.
			Bundle response = b.b.a.a_2.a(URL_VERSIONUPDATE,
					new Bundle(), null, true);
			Bundle header = response.getBundle("header");
			JSONObject jsonResponse = new JSONObject(response.getString("data"));
			// The raw JSON is forwarded only when it has both "code" and "info", together with the
			// transport header Bundle rather than a "response_header" object.
			if (jsonResponse.has("code") && jsonResponse.has("info")) {
				listener1.onReceive(jsonResponse, header);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures here use code 0 rather than -6.
			listener1.onReceiveFailed(0, e
					.getMessage());

		}

	}

	/**
	 * 以任意接口地址和参数获取数据
	 */
	public void getAnyInfoPacket(String url, Bundle params, b.b.c.a_2 listener1) {
		StringBuilder sb = new StringBuilder();
		
		this.listener=listener1;
		
		// Each parameter is appended as key=value followed by '&', so the path keeps a trailing
		// '&'. For example, {a=1, b=2} on "x" gives "x?a=1&b=2&" in keySet order, and null params
		// give just "x?".
		sb.append(url+"?");  
		b.c.a_2.b("http-url", url+"");

		if (params != null) {
			Set<String> ks = params.keySet();
			for (String key : ks) {
				sb.append(key).append("=").append(params.getString(key)).append("&");
			}
			Log.e("HTTP", sb.toString());
		}


		try {
			// This uses the any-info fetch helper, which takes no qqopenid.
			JSONObject jobj = getJSONByGetForAnyInfo(sb.toString());

			if (jobj == null && listener1 != null) {
				listener1.onReceiveFailed(-2,
						"获取数据失败");
				return;
			}

			JSONObject jobj_header = null;
			if (jobj.has("response_header")) {
				jobj_header = jobj.getJSONObject("response_header");
			}
			Bundle response_header = new Bundle();
			if (jobj_header != null) {

				if (jobj_header.has("vip")) {
					if(jobj_header.getString("vip")==null)
						response_header.putString("vip", "0");
					else
					response_header.putString("vip", jobj_header.getString("vip"));
				}

				// Both spellings of the balance key are checked, and "virtualbalance" wins when
				// both exist. Each value is stored under its own spelling, so readers of the
				// Bundle must check both keys.
				boolean hasBalance=jobj_header.has("virtualbalance");
				boolean hasBanlance=jobj_header.has("virtualbanlance");
				if (hasBalance)
					response_header.putInt("virtualbalance",
							jobj_header.getInt("virtualbalance"));
				else if(hasBanlance)
					response_header.putInt("virtualbanlance",
							jobj_header.getInt("virtualbanlance"));

			} else {
				response_header.putString("vip", "0");
			}
			if (listener1 != null) {

				String curversion = "";
				if (jobj.has("curversion")) {
					curversion = jobj.getString("curversion");
				}

				// The raw response object is forwarded instead of parsed models.
				listener1.onReceive(jobj, response_header);
			}

		} catch (Exception e) {
			// Any exception is reported with the same -2 code and message as a null response, so
			// the two cases can't be told apart.
			if (listener1 != null) {

				listener1.onReceiveFailed(-2,
						"获取数据失败");
			}
			e.printStackTrace();
		}
	}

}

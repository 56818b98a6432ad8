/*
 * Sends HTTP requests through Apache HttpClient and turns the replies into strings, Bundles or
 * JSONObjects. connectNet builds every request: it prefixes relative paths with
 * NetConst.url_prefix and adds NetConst's identity fields as headers, and a non-null form Bundle
 * turns GET into a URL-encoded POST. The public methods accept only status 200 and rethrow any
 * failure through sneakyThrow without declaring it. NetConst's static fields are read on every
 * call, so they must be set before requests are made.
 */
package com.FENNOTIA.listen.media.net;

import android.os.Bundle;

import com.FENNOTIA.listen.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	
	public static final String PACKET_HEADER = "header";
	public static final String PACKET_DATA = "data";
	/**
	 * Key under which getJSONByPost stores the response headers when asked to.
	 */
	public static final String PACKET_RESPONSE_HEADER = "response_header";
	
	/**
	 * Chunk size for each read in InputStreamToString.
	 */
	private static int BUFFER_SIZE = 8 * 1024; // 8K
	private static final boolean use_httpclient = true;

	/**
	 * Buffers the whole body in memory before decoding it with the given charset, so an empty body
	 * gives "".
	 */
	private static String InputStreamToString(InputStream in, String charSetName) throws IOException {
		String string = null;
		BufferedInputStream bufis = new BufferedInputStream(in);
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		BufferedOutputStream bufout = new BufferedOutputStream(byteout);
		final byte[] buffer = new byte[BUFFER_SIZE];
		int readnum;
		while ((readnum = bufis.read(buffer, 0, BUFFER_SIZE)) != -1) {
			bufout.write(buffer, 0, readnum);
		}
		bufout.flush();
		byte[] data = byteout.toByteArray();
		string = new String(data, charSetName);
		if (bufis != null) bufis.close();
		if (byteout != null) byteout.close();
		if (bufout != null) bufout.close();

		return string;
	}
	

	private static JSONObject StreamToJSON(InputStream stream, String packetversion) throws IOException, JSONException {
		JSONObject data = null;
		String sencod = InputStreamToString(stream, "UTF-8");
		if (sencod == null) {
			data = null;
		} else if (sencod.equals("")) {
				// An empty body still yields a non-null object; with a null packetversion the key
				// stays absent, since org.json's put removes a key given a null value.
				data = new JSONObject();
				data.put(NetConst.HTTP_HEADER_PACKETVERSION, packetversion);
		} else {
			Logger.logInfo("SDK ResponseText", sencod);
			// Throws JSONException if the body is not a JSON object; getJSONByPost rethrows it
			// unchecked.
			data = new JSONObject(sencod);
			data.put(NetConst.HTTP_HEADER_PACKETVERSION, packetversion);
		}
		return data;
		
	}
	
	
	@SuppressWarnings("deprecation")
	private static HttpResponse connectNet(String urlString, Bundle headerbundle, Bundle postbundle) throws IOException {
		
		if (!(urlString.startsWith("http://") || urlString.startsWith("https://"))) {
			Logger.logInfo("SDK RequestURL2", NetConst.url_prefix + urlString);
			urlString = NetConst.url_prefix + urlString;
		}
		
		// A new client is made for each call, with a 10 s connect and a 20 s socket timeout in
		// milliseconds.
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout", 10000);
		
		
		httpClient.getParams().setParameter("http.socket.timeout", 20000);
		HttpUriRequest request;
		// Only a null postbundle selects GET; an empty Bundle still makes a POST with an empty
		// form.
		if (postbundle == null) {
			request = new HttpGet(urlString);
		} else {
			request = new HttpPost(urlString);
		}
		
	
		request.addHeader(NetConst.HTTP_HEADER_VERSION, NetConst.version_name);
		request.addHeader(NetConst.HTTP_HEADER_PLATFORM, "android");
		request.addHeader(NetConst.HTTP_HEADER_CHANNEL, NetConst.channelID);
		request.addHeader(NetConst.HTTP_HEADER_SID, NetConst.sid);
		request.addHeader(NetConst.HTTP_HEADER_USERID, NetConst.userid + "");
		request.addHeader(NetConst.HTTP_HEADER_QQOPENID, NetConst.qqopenid);
		request.addHeader(NetConst.HTTP_HEADER_MACADDRESS, NetConst.mac);
		
		// Caller headers come after the defaults; addHeader appends, so a name that matches a
		// default is sent with both values.
		if (headerbundle != null) {
			for (String name : headerbundle.keySet())
				request.addHeader(name, headerbundle.getString(name));
		}
		// Bundle.getString returns null for non-string values, so the form should hold only
		// strings.
		if (postbundle != null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (String key : postbundle.keySet()) {
				params.add(new BasicNameValuePair(key, postbundle.getString(key)));
			}
			((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		}

		// The response entity is left open for the caller to read.
		return httpClient.execute(request);
	}

	/**
	 * Performs a GET through the three-argument post and returns only the body string.
	 */
	public static String get(String urlString, Bundle headerbundle) {
		
		String data = null;
	
		data = HttpUtil.post(urlString, headerbundle, null);
	
		return data;
	}

	/**
	 * A GET whose JSON result also carries every response header under PACKET_RESPONSE_HEADER.
	 */
	public static JSONObject getJSONByGet(String RequestText, Bundle header) {
		return getJSONByPost( RequestText, header, null, true);
	}
	
	
	/**
	 * 連接到服務器,用post傳遞數據;
	 * 
	 * @param RequestText
	 *            請求地址
	 * @param header
	 *            附加的請求頭
	 * @param values
	 *            服務器端程序需要的的數據,為null時用GET
	 * @param isresponseheader
	 *            是否把響應頭放入結果
	 * @return 返回JSONObject格式數據
	 */
	public static JSONObject getJSONByPost( String RequestText, Bundle header, Bundle values, Boolean isresponseheader) {
		JSONObject data = null;
		try {
			HttpResponse response = connectNet(RequestText, header, values);
			// Any status but 200 throws an Exception carrying the server's reason phrase.
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				
				String packetVerstion = null;
				// The packet version comes from the first response header whose name matches
				// exactly, case included.
				for (Header headerItem : response.getAllHeaders())
				{
					if (headerItem.getName() != null &&  headerItem.getName().equals(NetConst.HTTP_HEADER_PACKETVERSION) )
					{
						packetVerstion = headerItem.getValue();
						break;
					}
				}
				
				// Fallback: the caller's request header, or "" if the caller's Bundle lacks it.
				// With a null header Bundle, the version stays null.
				if(packetVerstion==null&&header!=null)
				{
					if(header.containsKey(NetConst.HTTP_HEADER_PACKETVERSION))
					{
						packetVerstion = header.getString(NetConst.HTTP_HEADER_PACKETVERSION);
					}
					else
					{
						packetVerstion = "";
					}
				}
				
				data = StreamToJSON(is,packetVerstion);
				
				// A null Boolean counts as false.
				if( isresponseheader != null && isresponseheader) {
					JSONObject header_jobject =new JSONObject();
					if( isresponseheader)
						for (Header headerItem : response.getAllHeaders()) {
							if( headerItem.getName()!=null)
								if(headerItem.getValue()!=null&&!headerItem.getValue().equals("null"))
								{
									header_jobject.put(headerItem.getName(), headerItem.getValue() );
								}
								else
								{
									header_jobject.put(headerItem.getName(), "0" );
								}
						}
					// data is never null here, because StreamToJSON builds an object for every
					// body.
					data.put(HttpUtil.PACKET_RESPONSE_HEADER, header_jobject);
				}

			} else {
				throw new Exception(response.getStatusLine().getReasonPhrase());
			}
		} catch (Exception e) {
			// The original exception escapes as itself; for example, a SocketTimeoutException
			// still reaches BasicJSONController's instanceof check. sneakyThrow never returns, and
			// the throw only satisfies the compiler.
			throw HttpUtil.<RuntimeException>sneakyThrow(e);
		}

		return data;
	}
	
	/**
	 * HttpURLConnection counterpart of connectNet, with the same timeouts and default headers.
	 * Values are joined unencoded in keySet order, for example a=1 and b=2 become "a=1&b=2&".
	 */
	private static InputStream internalPost(HttpURLConnection conn, Bundle headerbundle, Bundle values) throws IOException {		
		InputStream inputstream = null;
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);

		// 默认为 application/x-www-form-urlencoded
		conn.setRequestProperty(NetConst.HTTP_HEADER_VERSION, NetConst.version_name);
		conn.setRequestProperty(NetConst.HTTP_HEADER_PLATFORM, "android");
		conn.setRequestProperty(NetConst.HTTP_HEADER_CHANNEL, NetConst.channelID);
		conn.setRequestProperty(NetConst.HTTP_HEADER_SID, NetConst.sid);
		conn.setRequestProperty(NetConst.HTTP_HEADER_USERID, NetConst.userid+"");
		conn.setRequestProperty(NetConst.HTTP_HEADER_QQOPENID, NetConst.qqopenid);
		conn.setRequestProperty(NetConst.HTTP_HEADER_MACADDRESS, NetConst.mac);

		// 输出打印
		for (String key : conn.getRequestProperties().keySet()) {
			Logger.logInfo("SDK Request-Header", key + ":" +conn.getRequestProperties().get(key).get(0));
		}
		if (headerbundle != null) {
			for (String name : headerbundle.keySet())
				conn.addRequestProperty(name, headerbundle.getString(name));
		}

		// Setting values switches the method to POST; otherwise the connection's default GET is
		// used.
		if (values != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			StringBuilder postvalues = new StringBuilder();
			for (String key : values.keySet()) {
				postvalues.append(key).append("=").append(values.getString(key)).append("&");
			}
			
			Logger.logInfo("HTTP", postvalues.toString());

			byte[] entity = postvalues.toString().getBytes();

			// 創建輸出流
			OutputStream outstream = conn.getOutputStream();

			// 輸出數據
			outstream.write(entity);
		}
		// Sends the request; HttpURLConnection throws an IOException here for error statuses.
		inputstream = conn.getInputStream();

		Map<String, List<String>> map = conn.getHeaderFields();
		for (String key : map.keySet()) {
			Logger.logInfo("SDK Response-Header", key + ":" + map.get(key).get(0));
		}

		return inputstream;
	}

	/**
	 * Returns the body under PACKET_DATA and, when needheader is true, the response headers under
	 * PACKET_HEADER. needheader is unboxed, so it must not be null. A repeated header name keeps
	 * its last value.
	 */
	public static Bundle post(String urlString, Bundle headerbundle, Bundle values, Boolean needheader) {
		Bundle data =new Bundle();
		try {
			HttpResponse response = connectNet(urlString, headerbundle, values);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				// "UTF8" is an alias Java accepts for UTF-8.
				String sencod = InputStreamToString(is, "UTF8");
				
				Bundle header = new Bundle();
				if(needheader) {
					for(Header headerItem:response.getAllHeaders())
						header.putString(headerItem.getName(), headerItem.getValue());
					data.putBundle(PACKET_HEADER, header);
				}
				data.putString(PACKET_DATA, sencod);

			} else {
				throw new Exception(response.getStatusLine().getReasonPhrase());
			}
		} catch (Exception e) {
			throw HttpUtil.<RuntimeException>sneakyThrow(e);
		}
		
		return data;
	}
	
	/**
	 * Same request as post, but returns the raw body string.
	 */
	public static String postAct(String urlString, Bundle headerbundle, Bundle values, Boolean needheader) {
		String data =null;
		try {
			HttpResponse response = connectNet(urlString, headerbundle, values);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				data = InputStreamToString(is, "UTF8");

			} else {
				throw new Exception(response.getStatusLine().getReasonPhrase());
			}
		} catch (Exception e) {
			throw HttpUtil.<RuntimeException>sneakyThrow(e);
		}

		return data;
	}
	/**
	 * Calls post without headers and returns only the body.
	 */
	public static String post(String urlString, Bundle headerbundle, Bundle values) {
		return post( urlString,  headerbundle,  values, false).getString(PACKET_DATA);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}

/*
 * Downloads one byte range of a URL with a Range request and writes the body into a memory-mapped
 * region of the target file. While run executes, the owner polls getDownLength, getFinish and
 * happenException, and it calls breakThread to stop the transfer.
 */
package com.FENNOTIA.listen.media.mine.downloadmanager;

import com.FENNOTIA.listen.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 线程
 */
public class RangeThread extends Thread{
	private long startPos;
	private long endPos;
	/**
	 * Starts at the bytes already saved for a resumed range, so it counts from startPos and not
	 * from the mapped offset.
	 */
	private long downLength = 0; // 当前长度，实时更新
	private MappedByteBuffer mapBuffer; // 缓存
	private String downUrl; // URL
	private boolean happenException = false;
	private InputStream breakinput; // 用于停止下载
	private boolean breakout = false; // 设置为true可以断开下载
	private boolean finished = false; // 下载是否完成

	/**
	 * mapBuffer must begin at startPos + downLength, because writes start at its position 0 while
	 * the request resumes at that offset.
	 */
	public RangeThread(String downUrl, MappedByteBuffer mapBuffer, long startPos,long endPos,long downLength) {
		this.downUrl = downUrl;
		this.mapBuffer = mapBuffer;
		this.startPos = startPos;
		this.endPos = endPos;
		this.downLength = downLength;
	}

	/**
	 * Variant with nothing downloaded yet, so downLength stays 0.
	 */
	public RangeThread(String downUrl, MappedByteBuffer mapBuffer, long startPos,long endPos) {
		this.downUrl = downUrl;
		this.mapBuffer = mapBuffer;
		this.startPos = startPos;
		this.endPos = endPos;
		Logger.logInfo("子线程", downUrl);

	}

	/**
	 * 设置请求头，请求指定段的内容
	 * 
	 * @param httpGet
	 */
	private void setHead(HttpGet httpGet) {
		httpGet.addHeader("Accept","image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		httpGet.addHeader("Accept-Language", "zh-CN");
		httpGet.addHeader("Referer", downUrl.toString());
		httpGet.addHeader("Charset", "UTF-8");
		// For example, startPos 200, endPos 399 and downLength 50 give bytes=250-399, which is the
		// first byte that was mapped.
		long startPos3 = startPos + downLength;
		long endPos3 = endPos;
		httpGet.addHeader("Range", "bytes=" + startPos3 + "-" + endPos3);
		httpGet.addHeader("User-Agent","Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
		httpGet.addHeader("Connection", "Keep-Alive");
	}

	/**
	 * 停止下载
	 */
	public void breakThread() {
		// The flag is checked only between reads, so a blocked read returns first.
		breakout = true;
	}

	public long getDownLength() {
		return downLength;
	}

	public boolean getFinish() {
		return finished;
	}

	public boolean happenException() {
		return happenException;
	}

	// 设置下载完成
	public void setFinish() {
		// Lets the owner mark a range that is already complete without starting the thread.
		finished = true;
	}

	// 下载进程
	@Override
	public void run() {
		URL url = null;
		HttpClient hc = null;
		HttpGet httpGet = null;
		try {
			url = new URL(downUrl);
			hc = new DefaultHttpClient();
			hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpGet = new HttpGet(downUrl);
			setHead(httpGet); // 请求指定段的内容
			HttpResponse httpResp = hc.execute(httpGet);
			// Both 200 and 206 replies are read; any other status throws, which sets
			// happenException.
			if (HttpURLConnection.HTTP_OK == httpResp.getStatusLine().getStatusCode()
					|| HttpURLConnection.HTTP_PARTIAL == httpResp.getStatusLine().getStatusCode()) {
				breakinput = httpResp.getEntity().getContent();
				byte[] tmp = new byte[1024 * 8]; // 8K缓存
				int len = 0;
				// Each chunk of up to 8 KB is written at the buffer's current position and counted
				// right away, so polling sees progress as it happens.
				while (!breakout) // 没有中断下载
				{
					len = breakinput.read(tmp);
					if (-1 == len)// 读取完毕
					{
						break;
					} else {
						mapBuffer.put(tmp, 0, len); // 写入缓存
						downLength += len; // 已加载长度
					}
				}
			} else {
				throw new IOException("HTTP " + httpResp.getStatusLine().getStatusCode());
			}
			// Reached at end of stream or after breakThread ends the loop; force flushes the
			// mapped bytes before finished is set.
			unmap(mapBuffer); // 写入到磁盘
			finished = true; // 完毕
		} catch (Exception e) {
			// finished stays false, which the owner uses to restart this range.
			happenException = true;
			e.printStackTrace();
		} finally {
			if (breakinput != null)
				try {
					breakinput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			// Aborting the request and shutting down this thread's own client free the connection
			// however run ended.
			if (httpGet != null)
				httpGet.abort();
			if (hc != null)
				hc.getConnectionManager().shutdown();
		}

		super.run();
	}

	/**
	 * 写入到磁盘
	 * 
	 * @param buffer
	 */
	public void unmap(MappedByteBuffer buffer) {
		// Errors from force are only logged, so run still marks the range finished.
		if (buffer != null) {
			try {
				buffer.force();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

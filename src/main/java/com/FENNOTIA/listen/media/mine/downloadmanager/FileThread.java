/*
 * Downloads one URL into a local file by splitting it into byte ranges. Each range is fetched by
 * its own RangeThread, which writes into a memory-mapped region of the file. run opens the file
 * and either loads the saved range records to resume or measures the length and creates new
 * records. It then starts one RangeThread per record and polls them once a second in startUpdate.
 * Each tick restarts failed ranges, copies progress into the records, saves them now and then, and
 * reports to the listener. Polling stops when every range finishes, when failures give up, or when
 * pauseDownload or cancelDownload clears needRunning.
 */
package com.FENNOTIA.listen.media.mine.downloadmanager;

import android.content.Context;
import android.os.Build;
import android.util.SparseIntArray;

import com.FENNOTIA.listen.dao.DownloadDbManager;
import com.FENNOTIA.listen.dao.DownloadInfo;
import com.FENNOTIA.listen.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class FileThread extends Thread {
	/**
	 * Restart limit per range: a failing range is restarted after counts 0 to 3, which allows four
	 * restarts, and is reported on the fifth failure.
	 */
	private static final int MAX_ERROR_NUM = 3;
	private static final int DEFAULT_THREAD_NUM = 4;
	private static final String TAG = "FileThread";
	private static final int FL_RETRY_COUNT = 2;
	private RangeThread childThreads[]; // 子线程
	private DownloadDbManager db;
	private long allLength; // 文件总长度
	private long usedtime; // 使用时间
	private int fl_retry_counter = 0;
	private String targetFilePath; // 目标文件路径
	private String downUrl; // 下载URL
	private Object object; // 回调时回传的对象

	private int thread_num = 0; // 辅助线程数量
	/**
	 * One persisted record per range, indexed like childThreads; a later run resumes from these.
	 */
	private DownloadInfo infos[];

	private static final int UPDATE_MILLES = 1000; // 每一秒更新一次
	/**
	 * 5000/1000 = 5, so checkUpdate saves the records once its counter reaches 6, which is every
	 * sixth one-second tick.
	 */
	private static final int MAX_UPDATE_TIMES = 5000 / UPDATE_MILLES; // 5秒

	private DownloadEventListener listener;

	public FileThread(Context context, Object object, String downUrl, long usedtime,
			String targetFilePath) {
		db = null;
		this.object = object;
		this.downUrl = downUrl;
		this.targetFilePath = targetFilePath;
		this.usedtime = usedtime;

		db = DownloadDbManager.getInstance(context);
	}

	/**
	 * 获取文件长度
	 * 
	 * @return
	 */
	private long getAllLength() {
		HttpURLConnection conn = null;
		// Stays -1 unless the server answers 200, in which case the Content-Length value is used.
		long allLen = -1;
		try {
			URL url = new URL(downUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setChunkedStreamingMode(0);
			if (Integer.parseInt(Build.VERSION.SDK) < 8) {
				System.setProperty("http.keepAlive", "false");
			}
			Logger.logWarn("http.getResponseCode() = ", "http.getResponseCode() = "
					+ conn.getResponseCode());

			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				allLen = conn.getContentLength();
			}

		} catch (Exception e) {
			// While fl_retry_counter is below FL_RETRY_COUNT this method calls itself again; after
			// that the error is only logged.
			if (fl_retry_counter < FL_RETRY_COUNT) {
				fl_retry_counter++;
				Logger.logInfo("getAllLength", "获取文件长度错误,重试次数:" + fl_retry_counter);
				getAllLength();
			} else {
				e.printStackTrace();
				Logger.logWarn(TAG, "on error at getAllLength()" + e.getMessage());
			}
		} finally {
			conn.disconnect();
		}
		return allLen;
	}

	/**
	 * Measures the file with a GET through the shared CustomerHttpClient. It accepts 200 or 206
	 * and parses the first Content-Length header. Any other status, or a protocol or I/O error,
	 * yields -1, which run treats as failure.
	 */
	private long getFileLength() {
		long allLength = -1;
		HttpGet httpGet = new HttpGet(downUrl);
		HttpClient httpClient = CustomerHttpClient.getHttpClient();
		try {
			HttpResponse httpResp = httpClient.execute(httpGet);
			if (httpResp.getStatusLine().getStatusCode() == 200
					|| httpResp.getStatusLine().getStatusCode() == 206) {
				String contentLength = httpResp.getHeaders("Content-Length")[0].getValue();
				Logger.logWarn("获取到的长度-------", contentLength);

				allLength = Long.parseLong(contentLength);
				return allLength;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	private SparseIntArray errorMap = new SparseIntArray();

	/**
	 * Checks each unfinished range whose thread reported an exception. It bumps that range's count
	 * and starts a fresh thread from the saved progress. Once a count already exceeds
	 * MAX_ERROR_NUM, it calls onError and returns true without looking at later ranges.
	 */
	private boolean checkThreadError() {
		boolean errorFlag = false;
		if (childThreads == null || childThreads.length <= 0) {
			return errorFlag;
		}
		int j = childThreads.length;
		for (int i = 0; i < j; i++) {
			if (childThreads[i] != null && !childThreads[i].getFinish()) {
				if (childThreads[i].happenException()) {
					int num = errorMap.get(i, 0);
					if (num > MAX_ERROR_NUM) {
						errorFlag = true;
						if (listener != null) {
							listener.onError(object, "Thread happen mang error");
						}
						break;
					} else {
						errorMap.put(i, ++num);
						// The new thread resumes from infos[pos].getDownLength(), which
						// checkUpdate refreshed on an earlier tick.
						startThreadByPostion(i); // 重新拉起该线程
					}
				}
			}
		}
		return errorFlag;
	}

	/**
	 * 查询线程是否结束
	 * 
	 * @return
	 */
	private boolean checkFinish() {
		// Null slots, such as ranges whose mapping failed, count as finished.
		boolean flag = true;
		int j = childThreads.length;
		for (int i = 0; i < j; i++) {
			if (childThreads[i] != null && !childThreads[i].getFinish()) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Runs once per tick: it adds one interval to usedtime and copies each live range's byte count
	 * into its record.
	 */
	private void checkUpdate() {
		updateTimes++;
		usedtime += UPDATE_MILLES;
		if (childThreads != null && childThreads.length > 0) {
			int j = childThreads.length;
			for (int i = 0; i < j; i++) {
				if (childThreads[i] != null) {
					infos[i].setDownLength(childThreads[i].getDownLength());
				}
			}

		}
		if (updateTimes > MAX_UPDATE_TIMES) {
			updateTimes = 0;
			db.updateDownloadInfos(infos);
		}
	}

	/**
	 * startThreadByPostion maps regions from this channel, restarts included, so the file must
	 * stay open while polling runs.
	 */
	private FileChannel channel = null;

	@Override
	public void run() {

		RandomAccessFile file;
		try {
			if (targetFilePath == null) {
				Logger.logWarn("fileThread.run", "目标文件是null");
				if (listener != null) {
					listener.onError(object, "目标文件是null" + targetFilePath);
				}
				return;
			} else
				Logger.logWarn("fileThread.run.targetFilepath", targetFilePath);

			file = new RandomAccessFile(targetFilePath, "rw");
		} catch (FileNotFoundException e) {
			if (listener != null) {
				listener.onError(object, "无法创建文件" + targetFilePath);
			}
			return;
		}
		if (listener != null) {
			listener.onStateChange(object, 1);
		}
		channel = file.getChannel();
		// 获取下载信息
		infos = db.queryDownloadInfos(downUrl);
		if (infos == null || infos.length <= 0) // 如果是空的或者没有值
		{
			fl_retry_counter = 0;
			allLength = getFileLength();
			if (-1 == allLength) // 获取文件长度失败
			{
				if (listener != null) {
					listener.onError(object, "获取文件长度出错listener");
				}
				Logger.logWarn("===============listener", "===============listener");
				closeFile(file);
				return;
			}

			// 分四个线程拆分文件
			if (0 == allLength % DEFAULT_THREAD_NUM) // 计算可以四等分
			{
				// A length that divides evenly gives four equal ranges; otherwise a fifth range is
				// added.
				thread_num = DEFAULT_THREAD_NUM;
			} else {
				thread_num = DEFAULT_THREAD_NUM + 1;
			}

			infos = new DownloadInfo[thread_num];

			// Floor division. For example, allLength 9 gives fileLength 2 and five ranges: 0-1,
			// 2-3, 4-5, 6-7 and 8-8, the last end clamped down from 9.
			long fileLength = allLength / DEFAULT_THREAD_NUM; // 每一份长度

			// 设置线程下载的位置,将数据备份
			for (int i = 0; i < thread_num; i++) {
				long start = i * fileLength;
				// end is inclusive, matching the HTTP Range header and the map size end - start +
				// 1, so the last range ends at the file's last byte.
				long end = (i + 1) * fileLength - 1;
				if (end >= allLength) {
					end = allLength - 1;
				}
				DownloadInfo info = new DownloadInfo();
				infos[i] = info;
				info.setUrl(downUrl);
				info.setIndex(i);
				info.setThreadNum(thread_num);
				info.setStart(start);
				info.setEnd(end);
				info.setAllLength(allLength);
				info.setDownLength(0);
			}
			db.insertDownloadInfos(infos);
		} else {
			// 进入这里,说明已经下载过了,是断点下载
			allLength = infos[0].getAllLength();
			thread_num = infos[0].getThreadNum();
		}

		if (listener != null) {
			listener.setAllLength(object, allLength);
		}

		// 计算出来的线程数
		childThreads = new RangeThread[thread_num];

		// 分段下载
		for (int i = 0, j = infos.length; i < j; i++) {
			startThreadByPostion(i);
		}

		// Blocks this thread in the polling loop until it ends.
		startUpdate(); // 开始刷新界面
		// Closing only after polling is needed because restarts still map through channel;
		// mappings that already exist stay valid after the channel closes.
		closeFile(file);
		super.run();
	}

	private void closeFile(RandomAccessFile file) {
		try {
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the still-missing part of range pos and hands it to a new RangeThread. For example,
	 * range 200-399 with 50 bytes done maps 150 bytes from offset 250. If mapping fails it reports
	 * onError and leaves the slot as it was.
	 */
	private void startThreadByPostion(int pos) {
		if (infos != null && infos.length > pos) {
			if (pos >= thread_num) { // 线程号不对
				return;
			}
			DownloadInfo info = infos[pos];

			long startPos = info.getStart() + info.getDownLength(); // 新的起始位置
			// The end is inclusive, hence the +1; a completed range gives size 0.
			long size = info.getEnd() - startPos + 1;
			MappedByteBuffer map;
			try {
				map = channel.map(FileChannel.MapMode.READ_WRITE, startPos, size);
			} catch (IOException e) {
				if (listener != null) {
					listener.onError(object, "can not found or create MappedByteBuffer "
							+ "channel.map fromPostion = " + startPos + " size =  end "
							+ info.getEnd());
				}
				return;
			}

			childThreads[pos] = new RangeThread(downUrl, map, info.getStart(), info.getEnd(),
					info.getDownLength());
			// A range whose remaining start has passed its end is marked finished without
			// starting a thread.
			if (startPos > info.getEnd()) // 已下载完毕
			{
				childThreads[pos].setFinish();
			} else {
				childThreads[pos].start();
			}
		}
	}

	/**
	 * 定时更新下载进度，分段全部完成时通知监听器
	 */
	private void startUpdate() {
		try {
			while (needRunning) {
				Thread.sleep(UPDATE_MILLES);

				if (checkThreadError()) // 看是否有出错线程,出错会重新拉起线程,多次失败后返回true
				{ // 有出错线程
					// stopDownload clears needRunning, so this tick still records and reports
					// progress before the loop exits.
					stopDownload();
				}

				checkUpdate();
				updateToUI();

				if (checkFinish()) { // 调用完成
					if (listener != null) {
						listener.onFinish(object);
					}
					break; // 跳出循环方法结束
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停下载
	 */
	public void pauseDownload() {
		// stopDownload saves the records first, so a later run can resume from them, and then
		// state 3 is reported.
		stopDownload();
		if (listener != null) {
			listener.onStateChange(object, 3);
		}
	}

	/**
	 * 取消下载
	 */
	public void cancelDownload() {
		stopDownload();
		if (listener != null) {
			listener.onStateChange(object, 5);
		}
	}

	private boolean needRunning = true; // 判断是否是正在运行
	int updateTimes = 0;

	/**
	 * 停止下载：更新数据库信息，状态位更新
	 */
	private void stopDownload() {
		// Saves the counts copied by the last checkUpdate, then stops the ranges.
		if (infos != null) {
			db.updateDownloadInfos(infos);
		}
		needRunning = false;
		if (childThreads != null && childThreads.length > 0) {
			for (int i = 0, j = childThreads.length; i < j; i++) {
				if (childThreads[i] != null) {
					childThreads[i].breakThread();
				}
			}
		}
		// Ends a sleep in startUpdate at once, through its InterruptedException catch.
		interrupt();
	}

	/**
	 * 1秒更新同步界面
	 */
	private void updateToUI() {
		// Sums the bytes of the live ranges and projects the total time by scaling usedtime. For
		// example, 250 of 1000 bytes after 4000 ms gives 1000*4000/250 = 16000.
		long downLength = 0L;

		int j = childThreads.length;
		for (int i = 0; i < j; i++) {
			if (childThreads[i] != null) {
				downLength += childThreads[i].getDownLength();
			}
		}

		if (listener != null) {
			long duration = 0;
			if (downLength > 0) {
				duration = allLength * usedtime / downLength;
			}
			listener.update(object, downLength, allLength, usedtime, duration);
		}
	}

	public void setDownLoadListener(DownloadEventListener listener) {
		this.listener = listener;
	}

	public String getDownUrl() {
		return this.downUrl;
	}
}

/*
 * Extends AudioBook with the state of the chapter being listened to and of its download, kept
 * alongside the book's own fields. It adds only plain fields with getters and setters, and the
 * book fields still go through AudioBook's methods.
 */
package com.FENNOTIA.listen.media.data.model;

/**
 * With no constructor of its own, it is built through AudioBook(), so its chapter fields start at
 * 0 or null. The inherited equals compares bookid only, so two entries for different chapters of
 * one book are equal. The inherited setContentValues and setJsonDataFromBook write none of the
 * fields added here.
 */
public class AudioHistoryBook extends AudioBook {
	private static final long serialVersionUID = 816132152183997317L;
	//正在听的章节id，名称，音频时长，下载状态，下载url，下载大小,音频大小,是否免费,章节价格
	private int downLoadPercent;

	private int listenChapterTime;

	public int getListenChapterTime() {
		return listenChapterTime;
	}

	private int chapterID;
	private String chapterName;

	private String downloadChapterUrl;
	private int chapterAudioTime;
	private int downloadFlag;
	private int downloadSize;
	private int chapterAudioSize;
	private int chapterFree;
	private int chapterPrice;



	public int getChapterAudioSize() {
		return chapterAudioSize;
	}

	public int getChapterAudioTime() {
		return chapterAudioTime;
	}

	public int getChapterFree() {
		return chapterFree;
	}

	public int getChapterID() {
		return chapterID;
	}

	public String getChapterName() {
		return chapterName;
	}

	public int getChapterPrice() {
		return chapterPrice;
	}

	public int getDownLoadPercent() {
		return downLoadPercent;
	}

	public String getDownloadChapterUrl() {
		return downloadChapterUrl;
	}

	public int getDownloadFlag() {
		return downloadFlag;
	}

	public int getDownloadSize() {
		return downloadSize;
	}
	public void setChapterAudioSize(int chapterAudioSize) {
		this.chapterAudioSize = chapterAudioSize;
	}

	public void setChapterAudioTime(int chapterAudioTime) {
		this.chapterAudioTime = chapterAudioTime;
	}
	public void setChapterFree(int chapterFree) {
		this.chapterFree = chapterFree;
	}
	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public void setChapterPrice(int chapterPrice) {
		this.chapterPrice = chapterPrice;
	}
	public void setDownLoadPercent(int downLoadPercent) {
		this.downLoadPercent = downLoadPercent;
	}

	public void setDownloadChapterUrl(String downloadChapterUrl) {
		this.downloadChapterUrl = downloadChapterUrl;
	}
	public void setDownloadFlag(int downloadFlag) {
		this.downloadFlag = downloadFlag;
	}
	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public void setListenChapterTime(int listenChapterTime) {
		this.listenChapterTime = listenChapterTime;
	}
}

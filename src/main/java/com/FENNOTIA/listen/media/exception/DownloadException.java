/*
 * Checked base for download failures that carries a message and an optional extra string, which
 * stays null with the one-argument constructor.
 */
package com.FENNOTIA.listen.media.exception;

/**
 * 下载异常
 */
public class DownloadException extends Exception{
	private static final long serialVersionUID = 1L;
	private String mExtra;
	
	public DownloadException(String detailMessage) {
		super(detailMessage);
	}
	
	public DownloadException(String detailMessage,String extra)
	{
		super(detailMessage);
		mExtra = extra;
	}
	
	public String getExtra()
	{
		return mExtra;
	}

}

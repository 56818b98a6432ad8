/*
 * Download failure for other HTTP errors, optionally passing an extra string up to
 * DownloadException.
 */
package com.FENNOTIA.listen.media.exception;

/**
 * 其他HTTP错误异常
 */
public class OtherHttpErrorException extends DownloadException {
	private static final long serialVersionUID = 1L;
	public OtherHttpErrorException(String detailMessage) {
		super(detailMessage);
	}
	
	public OtherHttpErrorException(String detailMessage,String extra)
	{
		super(detailMessage,extra);
	}
}

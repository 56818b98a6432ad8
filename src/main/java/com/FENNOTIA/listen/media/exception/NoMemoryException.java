/*
 * Download failure named for a lack of memory; it carries only a detail message.
 */
package com.FENNOTIA.listen.media.exception;

/**
 * 没有内存异常
 */
public class NoMemoryException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public NoMemoryException(String detailMessage) {
		super(detailMessage);
	}
}

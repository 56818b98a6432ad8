/*
 * Download failure for a URL that the host reports as not found; it carries only a message.
 */
package com.FENNOTIA.listen.media.exception;

/**
 * 指定的URL在指定的主机上找不到异常
 */
public class SpecifiedUrlIsNotFoundException extends DownloadException {
	private static final long serialVersionUID = 1L;
	public SpecifiedUrlIsNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}

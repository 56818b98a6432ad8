/*
 * Download failure raised when the target file already exists; it carries only a message.
 */
package com.FENNOTIA.listen.media.exception;

/**
 * 文件已经存在异常
 */
public class FileAlreadyExistException extends DownloadException {
	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String detailMessage) {
		super(detailMessage);
	}
}

/*
 * General application exception that extends Throwable directly rather than Exception, with the
 * four usual message and cause constructors.
 */
package com.FENNOTIA.listen.media.exception;

/**
 * 异常
 */
public class TingException extends Throwable {
	private static final long serialVersionUID = -1689773582356069489L;

	public TingException() {
		super();
	}

	public TingException(String message) {
		super(message);
	}

	public TingException(String message, Throwable cause) {
		super(message, cause);
	}

	public TingException(Throwable cause) {
		super(cause);
	}
}

/*
 * Holds one static path helper.
 */
package com.FENNOTIA.listen.media.util;

public class WelmezaUtils {

	/**
	 * The last part of a path or URL: "http://host/a/12_3.mp3" gives "12_3.mp3".
	 */
	public static String getFilePathName(String path) {
		// With no '/' in the path, lastIndexOf gives -1, so the whole string comes back.
		return path.substring(path.lastIndexOf("/") + 1);
	}
}

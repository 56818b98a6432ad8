package com.FENNOTIA.listen.media;

/**
 * The enum has no constants, so null is the only value of this type.
 */
public enum MusicEventConst$DownloadErrorType {
	;
};

/*
 * Holds storage paths, a database version number and two small enums. Loading the class builds the
 * picture, audio and APK folder paths under external storage and creates any that are missing.
 * setSdPath moves all three under a new root, so code that copied a path before that call keeps
 * the old location.
 */
package com.FENNOTIA.listen.media.util;

import android.os.Environment;
import android.os.Handler;

import java.io.File;

public class WelmezaDataConst {
	public static final int DATABASE_VERSION = 11;
	public static String sdPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";
	/**
	 * Built from the system root directory, and none of the paths below use it.
	 */
	public static  String sdPath1=Environment.getRootDirectory()+"/";

	public static Handler tipHandler;

	public static String WELMEZA_ROOT_PATH = "welmeza/";
	public static String AUDIO_PATH_VALUE = WELMEZA_ROOT_PATH + "audio/";
	public static String PICTURE_PATH_VALUE = WELMEZA_ROOT_PATH + "picture/";
	public static String DOWNLOAD_APK_VALUE=WELMEZA_ROOT_PATH + "apkdownload/";

	public static String AUDIO_DATA_FILE_NAME = "bookAudioData.txt";
	public static String MUSIC_AUDIO_PATH = sdPath + AUDIO_PATH_VALUE;
	public static String PICTURE_PATH = sdPath + PICTURE_PATH_VALUE;
	public static String DOWNLOAD_APK = sdPath + DOWNLOAD_APK_VALUE;

	public static boolean needUserconfirm = false;//是否需要用户确认
	static {
		// Static initialization runs in source order, so the paths read here are already set.
		makeFileDir();
	}

	private static void makeFileDir() {
		File tempAudioFile = new File(PICTURE_PATH);
		if(!tempAudioFile.exists()){
			// mkdirs also creates missing parent folders, such as the shared welmeza/ folder.
			tempAudioFile.mkdirs();
		}
		tempAudioFile =  new File(MUSIC_AUDIO_PATH);
		if(!tempAudioFile.exists()){
			tempAudioFile.mkdirs();
		}
		tempAudioFile =  new File(DOWNLOAD_APK);
		if(!tempAudioFile.exists()){
			tempAudioFile.mkdirs();
		}
	}

	/**
	 * This appends "/" itself, so pass the root without a trailing slash. For example,
	 * "/mnt/sdcard" gives MUSIC_AUDIO_PATH "/mnt/sdcard/welmeza/audio/". The folders are then
	 * created under the new root.
	 */
	public static void setSdPath(String sdPathValue) {
		sdPath = sdPathValue + "/";
		// The relative parts stay the same, so only the root of each path changes.
		MUSIC_AUDIO_PATH = sdPath + AUDIO_PATH_VALUE;
		PICTURE_PATH = sdPath + PICTURE_PATH_VALUE;
		DOWNLOAD_APK = sdPath + DOWNLOAD_APK_VALUE;
		makeFileDir();
	}

	public enum BookPacketType{
		ByAddTime,
		ByBoutique,
		ByPrevalent,
		BySearch,
		ByCategory
	}

	public enum UserCommentType{
		ByBookId,
		ByUserId
	}
}

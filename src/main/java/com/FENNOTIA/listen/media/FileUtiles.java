package com.FENNOTIA.listen.media;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtiles {
	
	private static FileUtiles instance = null;
	private String CACHE_PATH = null;
	private String AUDIO_PATH = null;
	private String ROOT_PATH = null;
	
	/**
	 * The paths stay null when external storage is not mounted, so getAudioPath and getCachePath
	 * may return null.
	 */
	public FileUtiles(Context context){
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			ROOT_PATH = Environment.getExternalStoragePublicDirectory("").getAbsolutePath();
			setCachePath(context.getExternalCacheDir().getAbsolutePath());
			// Audio files go under the root as root/Welmeza/audio.
			setAudioPath(ROOT_PATH + File.separator + "Welmeza" +  File.separator  + "audio");
		}
	}

	/**
	 * Built once on first call; the context of that first call fixes the paths, and later contexts
	 * are ignored.
	 */
	private static FileUtiles getInstance(Context context) {	
		if (instance == null) {
			instance = new FileUtiles(context);
		}		
		return instance;
	}
	
	public  static FileUtiles createFile(Context context){
		return  getInstance(context);
	}

	/**
	 * @param aUDIO_PATH the aUDIO_PATH to set
	 */
	private void setAudioPath(String aUDIO_PATH) {
		AUDIO_PATH = aUDIO_PATH;
	}

	/**
	 * @param cachePath the cachePath to set
	 */
	private void setCachePath(String cachePath) {
		CACHE_PATH = cachePath;
	}

	/**
	 * @return the aUDIO_PATH
	 */
	public String getAudioPath() {
		return AUDIO_PATH;
	}

	/**
	 * @return the cachePath
	 */
	public String getCachePath() {
		return CACHE_PATH;
	}

	/**
	 * @param rootPath the rootPath to set
	 */
	public void setRootPath(String rootPath) {
		// Changing the root also rebuilds the audio path under it; the cache path stays as it was.
		this.ROOT_PATH = rootPath;
		setAudioPath(ROOT_PATH + File.separator + "Welmeza" +  File.separator  + "audio");
	}

}

/*
 * Adds up the byte lengths of the plain files directly inside the FileUtiles cache directory,
 * without going into subfolders.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;

import com.FENNOTIA.listen.media.FileUtiles;

import java.io.File;

public class CacheSizeCalculator {
    /**
     * 1024 * 1024 * 500 = 524,288,000 bytes.
     */
    public static long cacheSizeLimit = 1024 * 1024 * 500 ;//500M

    public static long getCacheSize(Context context) {

        FileUtiles fileUtiles=FileUtiles.createFile(context);
        File cachedir = new File(fileUtiles.getCachePath());
        File[] files = cachedir.listFiles();
        int cacheSize = 0;
        for (File file : files) {
			if(file.isFile())cacheSize += file.length();
		}
        
        return cacheSize;
    }
    
}

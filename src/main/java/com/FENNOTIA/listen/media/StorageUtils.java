/*
 * Static helpers that size external storage and the app's cache folder. Both storage queries run
 * StatFs on the external storage directory. The cache total sums only the plain files directly
 * inside the cache path from FileUtiles.
 */
package com.FENNOTIA.listen.media;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

	/**
	 * 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB).
	 */
	public final static long MIN_STORAGE = 20 * 1024 * 1024;
	/**
	 * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in int arithmetic before widening to
	 * long.
	 */
	public final static long DEFAULT_CACHE_STORAGE = 500 * 1024 * 1024;
	/**
	 * Not final, so code elsewhere can change it at runtime; it starts equal to
	 * DEFAULT_CACHE_STORAGE.
	 */
	public static long MIN_CACHE_STORAGE = 500 * 1024 * 1024;
	
	public static long getSDAllSize(){
		//得到第一个根目录  
		File path=Environment.getExternalStorageDirectory();  
		StatFs stat = new StatFs(path.getPath());  
		long blockSize = stat.getBlockSize();  
		// blockSize is a long, so the product is computed in long arithmetic.
		long totalSize = stat.getBlockCount() * blockSize;  
		return totalSize;
	}
	/**
	 * 获得SD卡的可用空间
	 * @return 
	 */
	public static long getAvailableStorage() {

		String storageDirectory = null;
		storageDirectory = Environment.getExternalStorageDirectory().toString();


		try {
			StatFs stat = new StatFs(storageDirectory);
			// Both factors are cast to long first, so the multiplication runs in long and large
			// cards are not cut to int.
			long availableSize = ((long)stat.getAvailableBlocks()) * ((long)stat.getBlockSize());
			return availableSize;
		} catch (RuntimeException ex) {
		}
		// Reached only when StatFs throws a RuntimeException; 0 then means no usable space.
		return 0;
	}
	
	public static long getExternalStorageCacheStrorage(Context ctx){
		
		String cache = FileUtiles.createFile(ctx).getCachePath();
		
		File[] files = new File(cache).listFiles();
		
		int total = 0;
		
		// Subfolders are skipped, not walked, so their contents add nothing to the total.
		for(File file : files){
			
			if(file.isFile()){
				
				total += (int)file.length();
			}
		}
		
		return total;
	}
}

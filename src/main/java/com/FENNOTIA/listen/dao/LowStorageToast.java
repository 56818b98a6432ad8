/*
 * Posted by AdImageDownloader when saving a JPEG fails; shows a short low-storage toast through
 * AdManager's context unless that context is null.
 */
package com.FENNOTIA.listen.dao;

import android.widget.Toast;

class LowStorageToast implements Runnable {

	final AdImageDownloader downloader;
	LowStorageToast(AdImageDownloader downloader){
		this.downloader = downloader;
	}
	@Override
	public void run() {
		if(downloader.manager.context!=null){
	            Toast.makeText(downloader.manager.context, "加载闪屏存储空间不足", Toast.LENGTH_SHORT).show();
		}
		
	}

}

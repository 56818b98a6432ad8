/*
 * Keeps a registry of discovered storage volumes in a static map keyed by string, and picks a
 * storage directory from it. The map is created only inside getInstance, so getInstance must run
 * before the other methods use it. getStoragePath uses the single card when one is registered and
 * compares two cards by free space and a write test. Otherwise it falls back to the default SD
 * path.
 */
package com.FENNOTIA.listen.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 管理已发现的SD卡信息并选择存储路径
 */
public class StorageManager2 {

	private static StorageManager2 instance;

	/**
	 * Static, yet created only on getInstance's first call, so it is null until then.
	 */
	private static HashMap sdCardMap;

	private StorageManager2() {

	}

	public static StorageManager2 getInstance() {
		if (instance == null) {
			instance = new StorageManager2();
			sdCardMap = new HashMap();
		}
		
		return instance;
	}

	/**
	 * Returns the live map itself, so changes through it affect every caller.
	 */
	public static HashMap getSdCardMap() {
		return sdCardMap;
	}

	public SdCardInfo getSdCardInfo(String key) {
		return (SdCardInfo) getSdCardMap().get(key);
	}

	public void putSdCardInfo(String key, SdCardInfo info) {
		sdCardMap.put(key, info);
	}

	public boolean containsSdCard(String key) {
		return sdCardMap.containsKey(key);
	}

	public int getSdCardCount() {
		return sdCardMap.size();
	}

	/**
	 * Appends a slash, so mount point /storage/a gives /storage/a/; returns null when nothing is
	 * stored under the internal key.
	 */
	public String getInternalPath() {
		SdCardInfo listenSdcardInfo = (SdCardInfo) getSdCardMap().get(StorageScanner.internalStorageKey);
		
		if(listenSdcardInfo != null) {
			return listenSdcardInfo.getMountPoint() + "/";
		} else {
			return null;
		}
	}

	/**
	 * Same as getInternalPath, but for the external key.
	 */
	public String getExternalPath() {
		SdCardInfo listenSdcardInfo = (SdCardInfo) getSdCardMap().get(StorageScanner.externalStorageKey);
		
		if(listenSdcardInfo != null) {
			return listenSdcardInfo.getMountPoint() + "/";
		} else {
			return null;
		}
	}

	public String getStoragePath() {
		String storagePath = null;
		// HashMap order is unspecified, so which card counts as first depends on the map, not on
		// insertion order.
		Iterator key = sdCardMap.keySet().iterator();
		int count = sdCardMap.size();
		
		// The first card is read only when the map is not empty.
		SdCardInfo firstSDCardInfo = count > 0 ? (SdCardInfo) sdCardMap.get(key.next()) : null;
		
		// With one card its mount point is returned without any free-space or write check.
		if(count == 1) {
			storagePath = firstSDCardInfo.getMountPoint();
		} else if(count == 2) {
			SdCardInfo nextSdCardInfo = (SdCardInfo) sdCardMap.get(key.next());
			
			double firstAvailableSize = Utility.getAvailableSize(firstSDCardInfo.getMountPoint());
			double nextAvailableSize = Utility.getAvailableSize(nextSdCardInfo.getMountPoint());
			
			// Prefers the card with more free space, so 8.0 against 2.5 tries the first card. It
			// is chosen only if a test file can be created and deleted there; otherwise the other
			// card is used without testing it.
			if(firstAvailableSize > nextAvailableSize) {
				// The millisecond timestamp gives the file a fresh name; createNewFile returns
				// false if a file with that name already exists.
				File testFile = new File(firstSDCardInfo.getMountPoint() + "/" + System.currentTimeMillis() + ".txt");
				try {
					if(testFile.createNewFile()) {
						testFile.delete();
						storagePath = firstSDCardInfo.getMountPoint();
					} else {
						storagePath = nextSdCardInfo.getMountPoint();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException during the test falls back to the default SD path, not to the
					// other card.
					storagePath = ListenTools.getSdPathDefault();
				}
			} else {
				// Equal free space also reaches this branch, so the second card is tried first.
				File testFile = new File(nextSdCardInfo.getMountPoint() + "/" + System.currentTimeMillis() + ".txt");
				try {
					if(testFile.createNewFile()) {
						testFile.delete();
						storagePath = nextSdCardInfo.getMountPoint();
					} else {
						storagePath = firstSDCardInfo.getMountPoint();
					}
				} catch (IOException e) {
					e.printStackTrace();
					storagePath = ListenTools.getSdPathDefault();
				}
			}
		} else {
			// Zero cards, or three or more, all use the default SD path.
			storagePath = ListenTools.getSdPathDefault();
		}
		
		return storagePath;
	}
}

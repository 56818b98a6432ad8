/*
 * Checks a cache file by reading all its bytes, decoding them with the manager's decoder and
 * verifying the result. Status 1 means invalid, and status 2 trims the store when the store needs
 * it. b rejects invalid files unless keepInvalid is set, and it rejects on any exception. c
 * flushes the store.
 */
package filecache;

import com.umeng.analytics.h$b;

import java.io.File;
import java.io.FileInputStream;

class CacheFileVerifier implements h$b {
	
	final CacheManager cacheManager;

	CacheFileVerifier(CacheManager manager) {
		cacheManager = manager;
	}

	@Override
	public void a(File file) {
	}

	@Override
	public boolean b(File cachefile) {
		FileInputStream in = null;
		try {
			byte[] rawdata;
			try {
				in = new FileInputStream(cachefile);
				rawdata = StreamUtils.readAll(in);
			} finally {
				StreamUtils.closeQuietly(in);
			}
			byte[] decode = cacheManager.decoder.decode(rawdata);
			// 1 表示无效文件
			int status = decode == null ? 1 : cacheManager.verifyBytes(decode);
			if (status == 2 && cacheManager.store.needsTrim()) {
				cacheManager.store.trim();
			}
			// 保留无效文件标记为是，或者不是无效文件时返回 true
			boolean ret = true ;
			if (!cacheManager.keepInvalid && status == 1) {
				ret = false;
			}
			return ret;
		} catch (Exception e1) {
			return false;
		}
	}

	@Override
	public void c(File file) {
		cacheManager.store.flush();
	}

}

/*
 * Accepts only regular files whose absolute path ends in "orderid", so a file named 123orderid
 * passes and directories never do.
 */
package com.FENNOTIA.listen.pay;

import java.io.File;
import java.io.FileFilter;

class OrderIdFileFilter implements FileFilter {

	final TingOtherService service;

	OrderIdFileFilter(TingOtherService service) {
		super();
		this.service = service;
	}

	@Override
	public boolean accept(File pathname) {
		if (pathname.isDirectory()) {
			return false;
		} else {
			return pathname.getAbsolutePath().endsWith("orderid");
		}
	}

};

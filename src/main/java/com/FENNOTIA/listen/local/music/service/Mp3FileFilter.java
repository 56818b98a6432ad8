/*
 * Accepts only non-directory entries whose path ends in .mp3 in any letter case; used to list the
 * tracks of a single folder.
 */
package com.FENNOTIA.listen.local.music.service;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileFilter;

class Mp3FileFilter implements FileFilter {

	final MusicScanner scanner;

	Mp3FileFilter(MusicScanner scanner) {
		this.scanner = scanner;
	}

	@SuppressLint("DefaultLocale")
	public boolean accept(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			return false;
		if ((fileOrDirectory + "").toLowerCase().endsWith(".mp3"))
			return true;
		return false;
	}
}

/*
 * Accepts every directory and any file whose path ends in .mp3 in any letter case, so a recursive
 * walk can both descend into folders and see tracks.
 */
package com.FENNOTIA.listen.local.music.service;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileFilter;

class DirOrMp3FileFilter implements FileFilter {

	final MusicScanner scanner;
	
	DirOrMp3FileFilter(MusicScanner scanner) {
		this.scanner = scanner;
	}

	@SuppressLint("DefaultLocale")
	public boolean accept(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			return true;
		// Concatenating with an empty string gives the File's path, and lower-casing lets Song.MP3
		// match.
		if ((fileOrDirectory + "").toLowerCase().endsWith(".mp3"))
			return true;
		return false;
	}
}

/*
 * Builds a map from folder path to the MusicItem list for the MP3 files directly inside that
 * folder, each with a duration read from the file's metadata. With an Activity, it walks every
 * storage volume path from VolumePathsProvider recursively. With a path, it scans only that one
 * folder. Folders without MP3 files get no entry, and the tracks vector serves as a scratch buffer
 * that each folder scan clears, fills and copies into the map.
 */
package com.FENNOTIA.listen.local.music.service;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

import com.FENNOTIA.listen.local.music.b.MusicItem;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.VolumePathsProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Recursively walk through a given directory and group all MP3 music tracks
 * found by folder.
 */
public class MusicScanner {

	private String rootPath;

	final String tag = getClass().getSimpleName();

	public MusicScanner(String path) {
		this.rootPath = path;
	}

	public MusicScanner(Activity activity) {
		this.activity = activity;
	}

	private Activity activity;

	/**
	 * Keys are directory paths and values are ArrayList copies of that folder's tracks; a later
	 * scan of the same path replaces its entry.
	 */
	private Map tracksByFolder = new HashMap();

	private Vector tracks = new Vector();

	/**
	 * A single retriever is reused for every file the scanner reads.
	 */
	MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

	/**
	 * Returns -1 when the source cannot be opened or the duration tag is missing or not numeric;
	 * exceptions are printed, not thrown.
	 */
	private int extractDuration(String url) {
		int duration = -1;
		try {
			metadataRetriever.setDataSource(url);
			duration = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return duration;
	}

	/**
	 * The walk is depth first: each qualifying subdirectory is scanned for its own tracks first
	 * and then descended into.
	 */
	private void scanDirectory(File directory) {
		File[] files = directory.listFiles(new DirOrMp3FileFilter(this));
		// Only empties the scratch buffer; scanFolder clears it again before use.
		tracks.clear();

		for (int i = 0; files != null && i < files.length; i++) {

			File file = files[i];
			int depth = getDepth(file);
			// Depth counts ancestors: /storage/emulated/0/Music has four. Paths containing
			// "welmeza" or any dot are skipped, along with everything beneath them.
			if (depth > 2 && depth < 8) {
				if (!file.getPath().contains("welmeza") && !file.getPath().contains(".")) {
					// Files that pass the filter are not added here; only directories lead to
					// scanFolder, which lists the MP3 files itself.
					if (file.isDirectory()) {
						Logger.logWarn("Retriever", "Retriever->" + file.getPath());
						scanFolder(file.getPath());
						scanDirectory(file);
					}
				}
			}
		}

	}

	private void addTrack(File file) {
		MusicItem item = new MusicItem(file.getName(), file.getPath(), extractDuration(file.getPath()));
		tracks.add(item);
	}

	private void scanFolder(String path) {
		File directory = new File(path);
		File[] files = directory.listFiles(new Mp3FileFilter(this));
		tracks.clear();

		for (int i = 0; files != null && i < files.length; i++) {
			File file = files[i];
			addTrack(file);
		}
		// Only folders with at least one track are recorded; the copy keeps the map entry separate
		// from the buffer that is cleared next.
		if (tracks.size() > 0) {
			ArrayList list = new ArrayList(tracks);
			tracksByFolder.put(directory.getPath(), list);
			tracks.clear();
		}
	}

	/**
	 * Example: /sdcard/Music has the parents /sdcard and /, giving 2, which fails the depth > 2
	 * bound in scanDirectory.
	 */
	private int getDepth(File file) {
		int deep = 0;
		File parent = file.getParentFile();
		while (parent != null) {
			++deep;
			parent = parent.getParentFile();
		}
		return deep;
	}

	/**
	 * Volume roots are only descended into, never scanned for tracks themselves; the single-path
	 * form reads that folder's own files without recursion.
	 */
	public void scan() {

		Logger.logWarn(tag, "prepare " + rootPath);
		if (activity != null) {
			String[] paths = new VolumePathsProvider(activity).getVolumePaths();
			for (int i = 0; paths != null && i < paths.length; i++) {
				String itemPath = paths[i];
				scanDirectory(new File(itemPath));
			}
		} else {
			scanFolder(rootPath);
		}

	}

	/**
	 * Returns the map field itself, so later scans change what the caller holds.
	 */
	public Map getTracksByFolder() {

		return tracksByFolder;
	}
}

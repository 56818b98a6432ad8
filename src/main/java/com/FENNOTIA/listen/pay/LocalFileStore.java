/*
 * Keeps small text files in a TPay folder. The folder sits under welmeza/file on external storage
 * when that is mounted, and under the app's internal files directory otherwise. The constructor
 * picks and creates the folder once, and each later read, write or delete resolves the given name
 * inside it. I/O errors are printed, not thrown.
 */
package com.FENNOTIA.listen.pay;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class LocalFileStore {
	private File dir;
	final TingOtherService service;

	public LocalFileStore(TingOtherService service, Context context) {
		super();
		this.service = service;
		// The folder is created if it is missing, so that later writes have a parent directory.
		File storageDir = getStorageDir(context);
		dir = new File(storageDir, "TPay");
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	private File getStorageDir(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? getExternalDir(context)
				: context.getFilesDir();
	}

	private File getExternalDir(Context context) {
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ "/welmeza/file/");
	}

	public File getDir() {
		return dir;
	}

	public void writeFile(String filename, String value) {
		File file = new File(dir, filename);
		BufferedWriter writer = null;
		try {
			// FileWriter without append mode truncates any existing file, so each call replaces
			// the old content.
			writer = new BufferedWriter(new FileWriter(file), 1024);
			writer.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
					file.setLastModified(System.currentTimeMillis());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean deleteFile(String filename) {
		File file = new File(dir, filename);
		return file.delete();
	}

	/**
	 * Returns null when the file is missing or reading fails, and an empty string for an empty
	 * file. Line breaks are dropped, so two lines "a" and "b" read back as "ab".
	 */
	public String readFile(String filename) {
		File file = new File(dir, filename);
		String content = null;
		if (file.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				content = "";
				String line = "";
				while ((line = reader.readLine()) != null) {
					content += line;
				}
			} catch (IOException e) {
				content = null;
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return content;
	}
}

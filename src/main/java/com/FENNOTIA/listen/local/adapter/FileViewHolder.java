/*
 * Caches a row's name, path, status and checkbox views so FileListAdapter can reuse inflated rows
 * without repeated lookups.
 */
package com.FENNOTIA.listen.local.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public final class FileViewHolder{
	public TextView nameView,pathView,statusView;
	public CheckBox checkBox;
	final FileListAdapter adapter;
	public FileViewHolder(FileListAdapter adapter){
		this.adapter = adapter;
	}
}

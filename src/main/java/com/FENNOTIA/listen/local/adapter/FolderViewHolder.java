/*
 * Holds a folder row's name, count and delete-icon views for reuse by FolderAdapter.
 */
package com.FENNOTIA.listen.local.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
	
	final FolderAdapter adapter;
	TextView nameView,countView;
	ImageView iconView;

	FolderViewHolder(FolderAdapter adapter){
		this.adapter = adapter;
	}

}

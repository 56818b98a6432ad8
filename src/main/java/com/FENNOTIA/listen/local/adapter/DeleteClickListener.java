/*
 * Opens a delete-confirmation dialog for the folder row whose delete icon was clicked, using the
 * position stored in the icon's tag.
 */
package com.FENNOTIA.listen.local.adapter;

import android.app.Activity;
import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.model.LocalAudioFolder;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class DeleteClickListener implements View.OnClickListener{

	final FolderAdapter adapter;

	DeleteClickListener(FolderAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer)v.getTag()).intValue();
		final LocalAudioFolder folder = (LocalAudioFolder) adapter.folders.get(position);
		// The adapter's context must be an Activity, otherwise this cast throws
		// ClassCastException.
		ActivityOptionDialog dialog = new ActivityOptionDialog((Activity) adapter.context,R.layout.dialog_folder_delete);
		dialog.setTexts("确认删除", "确认要删除"+folder.getDisplay_name()+"吗？", R.id.loginName, R.id.tv_dialog_mess);
		// A fresh ConfirmDeleteListener per click captures this folder and position.
		dialog.bindButtons(new ConfirmDeleteListener(this,folder,position,dialog), R.id.dialog_delete,R.id.dialog_cancel);
	}

}

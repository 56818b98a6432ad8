/*
 * Handles the two buttons of the folder-delete confirmation dialog. Cancel closes the dialog.
 * Delete removes the folder's path from the audio database and, only when that removal succeeds,
 * passes the row position to the folder adapter's listener before dismissing.
 */
package com.FENNOTIA.listen.local.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.AudioDatabase;
import com.FENNOTIA.listen.model.LocalAudioFolder;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class ConfirmDeleteListener implements OnClickListener {
	
	final DeleteClickListener parent;
	private final LocalAudioFolder folder;
	private final int position;
	private final ActivityOptionDialog dialog;

	ConfirmDeleteListener(
			DeleteClickListener deleteClickListener,
			LocalAudioFolder folder, int position,
			ActivityOptionDialog dialog) {
		this.parent = deleteClickListener;
		this.folder = folder;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel:
			dialog.cancel();
			break;
		case R.id.dialog_delete:
			// The dialog is dismissed even when the database delete fails; only the listener call
			// is skipped in that case.
			if(AudioDatabase.getInstance(parent.adapter.context).deleteFolder(folder.getFolder_path())){
				if(parent.adapter.listener!=null)
					parent.adapter.listener.onProgress(position);
			}
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

}

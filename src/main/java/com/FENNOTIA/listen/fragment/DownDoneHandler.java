/*
 * Shows a toast and refreshes the downloaded list when code 1 or 2 arrives; both codes take the
 * same path, and any other code is ignored.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownDoneHandler extends Handler {
	
	final DownDoneFragment fragment;
	
	DownDoneHandler(DownDoneFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			fragment.refreshList();
			break;
		case 2:
			Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			fragment.refreshList();
			break;
		}
	}

}

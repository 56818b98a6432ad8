/*
 * Handles a checkbox click by reading the row position from the view's tag, flipping that row's
 * selection and reporting the position to any listener.
 */
package com.FENNOTIA.listen.local.adapter;

import android.view.View;

class CheckClickListener implements View.OnClickListener{

	final FileListAdapter adapter;
	
	CheckClickListener(FileListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		int position = ((Integer)v.getTag()).intValue();
		this.adapter.toggle(position);
        if(this.adapter.listener!=null){
        	adapter.listener.onProgress(position);
        }
	}

}

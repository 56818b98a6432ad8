/*
 * Sets the shared next flag through ListenTools when the auto-buy checkbox becomes checked;
 * unchecking it calls nothing, so the flag is left as it was.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.widget.CompoundButton;

import com.FENNOTIA.listen.util.ListenTools;

class AutoBuyCheckListener implements CompoundButton.OnCheckedChangeListener{
	
	final BatchbuyUIFragment fragment;
	
	AutoBuyCheckListener(BatchbuyUIFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			ListenTools.setNextFlag(isChecked);
		}
	}
}

/*
 * Maps the tapped row of the gender picker to a fixed label, writes it into sexView, then closes
 * the picker window.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

class GenderItemClickListener implements AdapterView.OnItemClickListener {

	final MyInformationActivity activity;

	GenderItemClickListener(MyInformationActivity paramMyInformationActivity) {
		this.activity = paramMyInformationActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Positions 0, 1 and 2 give the three labels; any other position keeps the empty string,
		// which is still written before the picker closes.
		String str = "";
		if (paramInt == 0)
			str = "男";
		else if (paramInt == 1)
			str = "女";
		else if (paramInt == 2)
			str = "保密";
		activity.sexView.setText(str);
		activity.sexPicker.window.dismiss();
	}
}

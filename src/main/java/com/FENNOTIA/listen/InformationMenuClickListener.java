/*
 * Item handler for the photo menu: row 0 starts the camera, row 1 the gallery, and row 2 dismisses
 * the photoPicker window.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

class InformationMenuClickListener implements AdapterView.OnItemClickListener {
	final MyInformationActivity activity;

	InformationMenuClickListener(MyInformationActivity paramMyInformationActivity) {
		this.activity = paramMyInformationActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Rows 0 and 1 leave the menu open; MyInformationHandler closes photoPicker after messages
		// 2, 3 or 4. Other positions do nothing.
		if (paramInt == 0) {
			activity.openCamera();
		} else if (paramInt == 1) {
			activity.openGallery();
		} else if (paramInt == 2) {
			activity.photoPicker.window.dismiss();
		}
	}
}

/*
 * Mirrors a CheckBox's state into the owning ActivityOptionDialog's checked field, which isChecked
 * later reads.
 */
package com.FENNOTIA.listen.view;

import android.widget.CompoundButton;

class ActivityCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ActivityOptionDialog owner;

	ActivityCheckListener(ActivityOptionDialog argActivityOptionDialog) {
		owner = argActivityOptionDialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		owner.checked = checked;
	}
}

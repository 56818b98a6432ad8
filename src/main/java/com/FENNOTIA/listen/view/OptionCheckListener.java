/*
 * Copies a CheckBox's new state into the owning OptionDialog's checked field on every change.
 */
package com.FENNOTIA.listen.view;

import android.widget.CompoundButton;

class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OptionDialog owner;

	OptionCheckListener(OptionDialog argActivityOptionDialog) {
		owner = argActivityOptionDialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		( owner).checked = checked;
	}
}

/*
 * Callback for a SwitchButton, given the button and its new state.
 */
package com.FENNOTIA.listen.view;

public interface OnSwitchCheckedListener {
	public void onCheckedChanged(SwitchButton button, boolean checked);
}

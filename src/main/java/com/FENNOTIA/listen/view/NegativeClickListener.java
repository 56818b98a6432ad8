/*
 * Negative-button click: passes the view to the dialog's negativeListener if set, otherwise
 * dismisses the dialog.
 */
package com.FENNOTIA.listen.view;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final MessageDialog dialog;

	NegativeClickListener(MessageDialog argMessageDialog) {
		dialog = argMessageDialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.negativeListener != null) {
			dialog.negativeListener.onClick(view);
		} else {
			dialog.dismiss();
		}
	}
}

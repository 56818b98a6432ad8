/*
 * Positive-button click: passes the view to the dialog's positiveListener if set, otherwise
 * dismisses the dialog.
 */
package com.FENNOTIA.listen.view;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final MessageDialog dialog;

	PositiveClickListener(MessageDialog argMessageDialog) {
		dialog = argMessageDialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog.positiveListener != null) {
			dialog.positiveListener.onClick(view);
		} else {
			dialog.dismiss();
		}
	}
}

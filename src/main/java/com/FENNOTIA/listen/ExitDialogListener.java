/*
 * Dispatches on the clicked view's id. The prompt itself is the activity's exitDialog.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.view.View;

/**
 * Buttons of the bookshelf's exit prompt: confirm exits the app, cancel closes the prompt, and
 * the third button sends the app to the home screen while it keeps running.
 */
class ExitDialogListener implements View.OnClickListener {
	final BookShelfFragmentActivity activity;

	ExitDialogListener(BookShelfFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.conform_button:
			// exitApp handles the shutdown, so the prompt is not dismissed on this path.
			activity.exitApp();
			break;
		case R.id.mydown_cancel_button:
			// Starting the home launcher puts this task in the background without finishing the
			// activity, and then the prompt is closed.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			activity.startActivity(intent);
			activity.exitDialog.dismiss();
			break;
		default:
			activity.exitDialog.dismiss();
			break;
		}
	}
}

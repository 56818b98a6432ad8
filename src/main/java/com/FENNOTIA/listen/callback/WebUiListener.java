/*
 * Callback that asks a web screen to update, optionally by integer type, or to finish a given
 * Activity.
 */
package com.FENNOTIA.listen.callback;

import android.app.Activity;

public interface WebUiListener {
	public void update();
	public void updateWebUI(int type);
	public void finishActivity(Activity act);
}

/*
 * Lets a fragment ask its host to go back from it without knowing the host's class.
 */
package com.FENNOTIA.listen.callback;

import android.support.v4.app.Fragment;

/**
 * Implemented by an activity that hosts stacked fragments: backFrom leaves the given fragment.
 */
public interface FragmentBackHandler {
	public void backFrom(Fragment fragment);
}

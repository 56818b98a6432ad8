/*
 * Checks SwitchButton's listener contract: a tap flips the state and reports the new value, but
 * setChecked reports nothing, even when it is called from inside the listener.
 */
package com.FENNOTIA.listen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

	@Test
	public void tapTogglesAndReportsButSetCheckedDoesNot() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwitchButton button = new SwitchButton(activity);
		final List<Boolean> reported = new ArrayList<Boolean>();
		button.setOnChangeListener(new OnSwitchCheckedListener() {
			public void onCheckedChanged(SwitchButton view, boolean checked) {
				reported.add(checked);
				// the settings listeners mirror the value back like this
				view.setChecked(checked);
			}
		});
		// Trace: the tap reports true, and the setChecked(true) inside the listener adds nothing;
		// then setChecked(false) adds nothing, and the second tap reports true again, giving
		// "[true, true]".
		button.performClick();
		assertTrue(button.getChecked());
		button.setChecked(false);
		button.performClick();
		assertEquals("[true, true]", reported.toString());
	}
}

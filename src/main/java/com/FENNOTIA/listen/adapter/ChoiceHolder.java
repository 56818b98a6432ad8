/*
 * Keeps a row's title and radio button, found once at inflation, plus the adapter that created it.
 */
package com.FENNOTIA.listen.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

class ChoiceHolder {
	final ChoiceAdapter owner;
	TextView titleView;
	RadioButton radio;

	ChoiceHolder(ChoiceAdapter adapter) {
		this.owner = adapter;
	}
}

/*
 * Option dialog on DialogWrapper, so it runs as a system alert window with default placement (mode
 * 0). Callers show it when ready, wire up to three buttons and a checkbox by id with bindButtons,
 * and fill title and message with setTexts; OptionCheckListener keeps checked in step with the
 * checkbox.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

public class OptionDialog extends DialogWrapper {
	
	private TextView firstButton;
	private TextView secondButton;
	private TextView thirdButton;
	
	private TextView titleView;
	private TextView messageView;
	private CheckBox checkBox;
	/**
	 * Package-private so OptionCheckListener can write it; false until the box is checked.
	 */
	boolean checked;
	
	public OptionDialog(Context activity, int layoutResID) {
		if (dialog == null) {
			setup(activity, null, layoutResID, 0, R.style.TipsDialog);
		}
	}
	
	@Override
	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * Positional ids: 0 to 2 are buttons sharing the listener, 3 the checkbox. Missing or
	 * non-positive ids null that field; an empty list leaves all fields as they were. Each
	 * positive id must be present in the layout.
	 */
	public void bindButtons(View.OnClickListener listener, int... bouttonIds) {
		if (bouttonIds.length > 0) {
			if ((bouttonIds.length >= 1) && (bouttonIds[0] > 0)) {
				firstButton = ((TextView) dialog.findViewById(bouttonIds[0]));
				firstButton.setVisibility(View.VISIBLE);
				firstButton.setOnClickListener(listener);
			} else {
				firstButton = null;
			}
			if ((bouttonIds.length >= 2) && (bouttonIds[1] > 0)) {
				secondButton = ((TextView) dialog.findViewById(bouttonIds[1]));
				secondButton.setVisibility(View.VISIBLE);
				secondButton.setOnClickListener(listener);
			} else {
				secondButton = null;
			}
			if ((bouttonIds.length >= 3) && (bouttonIds[2] > 0)) {
				thirdButton = ((TextView) dialog.findViewById(bouttonIds[2]));
				thirdButton.setVisibility(View.VISIBLE);
				thirdButton.setOnClickListener(listener);
			} else {
				thirdButton = null;
			}
			if ((bouttonIds.length >= 4) && (bouttonIds[3] > 0)) {
				checkBox = ((CheckBox) dialog.findViewById(bouttonIds[3]));
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setOnCheckedChangeListener(new OptionCheckListener(this));
			} else {
				checkBox = null;
			}
		}
	}
	
	/**
	 * A non-positive id skips its text and leaves any earlier view reference in place.
	 */
	public void setTexts(String title, String message, int... textIds) {
		if (textIds.length > 0) {
			if ((textIds.length >= 1) && (textIds[0] > 0)) {
				titleView = ((TextView) dialog.findViewById(textIds[0]));
				titleView.setText(title);
			}
			if ((textIds.length >= 2) && (textIds[1] > 0)) {
				messageView = ((TextView) dialog.findViewById(textIds[1]));
				messageView.setText(message);
			}
		}
	}
	
	@Override
	public void dismiss() {
		dialog.dismiss();
	}
}

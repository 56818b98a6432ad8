/*
 * Option dialog on top of BaseDialog that is built from a caller's layout and shown at once.
 * Callers then wire up to three buttons and a checkbox by view id with bindButtons, fill title and
 * message with setTexts, and read the checkbox state back through isChecked, which
 * ActivityCheckListener keeps current.
 */
package com.FENNOTIA.listen.view;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

public class ActivityOptionDialog extends BaseDialog {
	private TextView firstButton;
	private TextView secondButton;
	private TextView thirdButton;
	private TextView titleView;
	private TextView messageView;
	private CheckBox checkBox;
	/**
	 * Written by ActivityCheckListener on every toggle; stays false until the box is first
	 * checked.
	 */
	boolean checked;

	public ActivityOptionDialog(Activity activity, int layoutResID) {
		if (dialog == null) {
			initDialog(activity, null, layoutResID, 0, R.style.TipsDialog);
		}
		// Constructing the dialog also shows it, so callers bind views while it is already on
		// screen.
		show2();
	}

	@Override
	public void show2() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void setCheckBoxVisibility(int visibility) {
		if (checkBox != null)
			checkBox.setVisibility(visibility);
	}

	/**
	 * Ids are positional: 0 to 2 are buttons sharing one listener, 3 is the checkbox. A missing or
	 * non-positive id clears that field, while an empty list changes nothing; each positive id
	 * must exist in the layout, since the found view is used without a null check.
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
				checkBox.setOnCheckedChangeListener(new ActivityCheckListener(this));
			} else {
				checkBox = null;
			}
		}
	}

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

	@Override
	public void cancel() {
		dialog.cancel();
	}

	public boolean isChecked() {
		return checked;
	}
}

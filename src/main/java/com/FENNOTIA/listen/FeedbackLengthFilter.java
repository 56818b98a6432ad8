/*
 * Limits the length of the feedback text through the standard length filter. It also shows a toast
 * when the end index of an edit's source goes past 140.
 */
package com.FENNOTIA.listen;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

class FeedbackLengthFilter extends InputFilter.LengthFilter {
	final FeedbackActivity activity;

	FeedbackLengthFilter(FeedbackActivity activity,final int max){
		super(max);
		this.activity=activity;
	}

	@Override
	public CharSequence filter(final CharSequence source, final int start,final int end,
			final Spanned dest,final int dstart,final int dend) {
		if (end > 140) {
			Toast.makeText(activity, "您输入反馈已超过最大字数限制", Toast.LENGTH_SHORT).show();
		}
		// The superclass still does the truncation to max, so the toast only warns and never
		// changes the result on its own.
		return super.filter(source, start, end, dest, dstart, dend);
	}
}

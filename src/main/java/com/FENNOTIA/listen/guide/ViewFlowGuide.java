/*
 * Adds nothing to ViewFlow; it gives the guide its own class with the same two constructors.
 */
package com.FENNOTIA.listen.guide;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ViewFlow of the first-run guide.
 */
public class ViewFlowGuide extends ViewFlow {

	public ViewFlowGuide(Context context) {
		super(context);
	}

	public ViewFlowGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Receives the step index a GuideDialog action reports, such as 6.
 */
package com.FENNOTIA.listen.view;

public abstract interface StepListener {
	public abstract void onStep(int stepIndex);
}

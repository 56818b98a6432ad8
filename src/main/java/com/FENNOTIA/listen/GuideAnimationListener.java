/*
 * Hides the guide overlay when its fade-out animation ends. In mode 0 it also calls the web UI
 * listener's update.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.animation.Animation;

import com.FENNOTIA.listen.callback.WebUiListener;

class GuideAnimationListener implements Animation.AnimationListener{
	final GuideView guide;
	private final WebUiListener listener;

	GuideAnimationListener(final GuideView guide,final WebUiListener listener){
		this.guide=guide;
		this.listener=listener;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// The visibility check makes the callback act only while the guide is visible. If hide()
		// already hid the view, the listener is not called.
		if (guide.view != null && guide.view.getVisibility() == View.VISIBLE) {
			guide.view.setVisibility(View.GONE);
			if (guide.mode == 0) {
				if (listener != null) {
					listener.update();
				}
			}
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}

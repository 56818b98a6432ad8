/*
 * Shared guide overlay of three image pages. createView inflates the layout, gives the pager an
 * adapter that receives this object as its GuideCallback, and builds the fade-out animation whose
 * listener hides the view. showWithMode stores the mode and posts a runnable that shows page one.
 * animateOut, the callback method, starts the fade. createView must run before any other method,
 * because all of them use view or flowGuide.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.guide.GuideAdapter;
import com.FENNOTIA.listen.guide.ViewFlowGuide;
import com.FENNOTIA.listen.guide.GuideCallback;

/**
 * 加载引导页
 *
 */
public class GuideView implements GuideCallback {

	View view;

	ViewFlowGuide flowGuide;

	private Animation animation;

	/**
	 * Read when the fade-out ends; only mode 0 calls the listener.
	 */
	int mode;

	protected int[] guideImages = {
			R.drawable.guide_page1,
			R.drawable.guide_page2,
			R.drawable.guide_page3
	};

	private static GuideView instance;

	private GuideView() {
	}

	/**
	 * Created on the first call and then shared, so each createView call replaces the view and
	 * pager that every caller sees.
	 */
	public static GuideView getInstance() {
		if (instance == null)
			instance = new GuideView();
		return instance;
	}

	@SuppressLint("InflateParams")
	public View createView(final Context context,final WebUiListener listener) {
		view = LayoutInflater.from(context).inflate(R.layout.helpviewflowguide, null,
				false);
		flowGuide = (ViewFlowGuide) view.findViewById(R.id.guideFlowView);
		GuideAdapter adapter = new GuideAdapter(context, this, guideImages);
		flowGuide.setAdapter(adapter);
		
		animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_left);
		animation.setAnimationListener(new GuideAnimationListener(this,listener));
		// The view starts hidden, and only the runnable posted by showWithMode makes it visible.
		view.setVisibility(View.GONE);
		return view;
	}

	public void showWithMode(final int mode) {
		this.mode = mode;
		view.post(new GuideShowRunnable(this));
	}

	public boolean isShowing() {
		return view.getVisibility() == View.VISIBLE;
	}

	public void hide() {
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void animateOut() {
		// Focus is dropped before the fade so that the pager no longer holds focus while it
		// disappears.
		flowGuide.setFocusable(false);
		flowGuide.clearFocus();
		flowGuide.startAnimation(animation);
	}
	
	
}

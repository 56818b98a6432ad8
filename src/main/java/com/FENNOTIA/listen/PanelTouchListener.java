/*
 * When a touch ends (action 1, ACTION_UP) and the fragment is not loading, hides the sort bar with
 * its animation. It returns true for every event, so the view's own touch handling never runs.
 */
package com.FENNOTIA.listen;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {

  final MediaPlayListFragment fragment;
  
  PanelTouchListener(MediaPlayListFragment fragment){
    this.fragment=fragment;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (!fragment.isLoading) {
      if (1 == event.getAction()) {
        fragment.hasPendingChange = false;
        fragment.sortBar.setAnimation(fragment.hideAnimation);
        fragment.sortBar.startAnimation(fragment.hideAnimation);
        fragment.hideAnimation.setFillAfter(false);
        fragment.sortBar.setVisibility(View.GONE);
      }

    }
    return true;
  }

}

/*
 * Gives the sort button pressed feedback: on touch down its left drawable becomes
 * sort_order_selected, and on touch up it returns to sort_order. Returning false leaves the event
 * to the view, so its click handling still runs.
 */
package com.FENNOTIA.listen;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class DrawableTouchListener implements View.OnTouchListener {

  final MediaPlayListFragment fragment;
  
  DrawableTouchListener(MediaPlayListFragment fragment){
    this.fragment=fragment;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      Drawable myIcon = fragment.getResources()
          .getDrawable(R.drawable.sort_order_selected);
      fragment.sortAscView.setCompoundDrawablesWithIntrinsicBounds(myIcon, null,
          null, null);

    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      Drawable myIcon = fragment.getResources().getDrawable(R.drawable.sort_order);
      fragment.sortAscView.setCompoundDrawablesWithIntrinsicBounds(myIcon, null,
          null, null);
    }

    return false;
  }

}

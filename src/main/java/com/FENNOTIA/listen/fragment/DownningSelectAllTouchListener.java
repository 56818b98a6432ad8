/*
 * Gives press feedback on the select-all label by showing the red checked icon while it is touched
 * and the unchecked icon otherwise.
 */
package com.FENNOTIA.listen.fragment;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.FENNOTIA.listen.R;

/** 底部“全选” Touch 监听：按下/抬起切换图标亮暗。 */
class DownningSelectAllTouchListener implements View.OnTouchListener {
    final DownningFragment fragment;

    DownningSelectAllTouchListener(DownningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN. Any later event, such as UP or MOVE, shows the
        // unchecked icon regardless of the actual selection.
        if (paramMotionEvent.getAction() == 0) {
            Drawable drawable = fragment.getResources().getDrawable(R.drawable.c_checkbox_red_checked);
            fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = fragment.getResources().getDrawable(R.drawable.c_checkbox_unchanged);
            fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // Returning false leaves the event unconsumed, so the label's click handling still
        // receives the tap.
        return false;
    }
}

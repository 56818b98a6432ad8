/*
 * Gives press feedback on the delete label sizeText by swapping its left icon between the pressed
 * and normal drawables.
 */
package com.FENNOTIA.listen.fragment;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.FENNOTIA.listen.R;

/** 底部“删除” Touch 监听：按下/抬起切换图标亮暗。 */
class DownningDeleteTouchListener implements View.OnTouchListener {
    final DownningFragment fragment;

    DownningDeleteTouchListener(DownningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action other than ACTION_DOWN, including MOVE, restores the normal icon, so the
        // pressed look lasts only until the next touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Drawable drawable1 = fragment.getResources().getDrawable(R.drawable.c_delete_pressed);
            fragment.sizeText.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
        } else {
            Drawable drawable1 = fragment.getResources().getDrawable(R.drawable.c_delete);
            fragment.sizeText.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
        }
        // Returning false leaves the event unconsumed, so the view's click handling still runs.
        return false;
    }
}

/*
 * Swaps the select-all text's left drawable during a touch. Action code 0 shows the checked image,
 * and every other action code shows the released image.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.FENNOTIA.listen.R;

/**
 *  全选触摸监听器
 *
 */
class DownloadingSelectTouchListener implements View.OnTouchListener {
    final BookShelfDowningFragment fragment;

    DownloadingSelectTouchListener(BookShelfDowningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(this.fragment.getResources().getDrawable(R.drawable.select_all_checked), (Drawable) null, (Drawable) null, (Drawable) null);
        } else {
            this.fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(this.fragment.getResources().getDrawable(R.drawable.select_all_released), (Drawable) null, (Drawable) null, (Drawable) null);
        }
        // Returns false so the touch is not consumed and the view's own click handling still runs
        // after the swap.
        return false;
    }
}

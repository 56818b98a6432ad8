/*
 * Swaps the delete text's left drawable while it is being touched. Action code 0 shows the pressed
 * image, and every other action code restores the normal one.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.FENNOTIA.listen.R;

class DownloadingDeleteTouchListener implements View.OnTouchListener {
    final BookShelfDowningFragment fragment;

    DownloadingDeleteTouchListener(BookShelfDowningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.fragment.deleteText.setCompoundDrawablesWithIntrinsicBounds(this.fragment.getResources().getDrawable(R.drawable.delete_pressed), (Drawable) null, (Drawable) null, (Drawable) null);
        } else {
            this.fragment.deleteText.setCompoundDrawablesWithIntrinsicBounds(this.fragment.getResources().getDrawable(R.drawable.delete_normal), (Drawable) null, (Drawable) null, (Drawable) null);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the image swap.
        return false;
    }
}

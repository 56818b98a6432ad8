/*
 * Touch listener that swaps the fragment's recharge button background between its pressed and
 * normal drawables as the finger goes down and up. Other actions, such as move or cancel, leave
 * the background as it is.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.view.MotionEvent;
import android.view.View;

import com.FENNOTIA.listen.R;

class BuyButtonTouchListener implements View.OnTouchListener {
    final BatchbuyUIFragment fragment;

    BuyButtonTouchListener(BatchbuyUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.rechargeButton
                    .setBackgroundResource(R.drawable.user_recharge_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.rechargeButton
                    .setBackgroundResource(R.drawable.user_recharge);
        }
        // Returning false leaves the touch unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}

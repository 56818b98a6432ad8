/*
 * Click listener that sends every click on its view to the fragment's recharge flow through
 * goToRecharge.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final BatchbuyUIFragment fragment;

    ConfirmClickListener(BatchbuyUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goToRecharge();
    }
}

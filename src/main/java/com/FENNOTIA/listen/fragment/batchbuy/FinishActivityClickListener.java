/*
 * Click listener that finishes the activity hosting the fragment, which closes the whole screen
 * rather than only the fragment.
 */
package com.FENNOTIA.listen.fragment.batchbuy;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final BatchbuyUIFragment fragment;

    FinishActivityClickListener(BatchbuyUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}

/*
 * Handles the click on one gift row's button: it shows a cancelable loading dialog stored on the
 * adapter, then requests getusergift asynchronously with a GiftReceiver that carries this row's
 * position back.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;

import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.view.LoadingDialog;

class GiftClickListener implements View.OnClickListener {

    final GiftAdapter owner;
    int position;

    public GiftClickListener(GiftAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        requestGift();
    }

    private void requestGift() {
        owner.loadingDialog = LoadingDialog.showLoading(owner.activity);
        owner.loadingDialog.setCancelable(true);
        WelmezaProvider.getInstance().getAnyInfo_async("getusergift", null,
                new GiftReceiver(this));
    }
}

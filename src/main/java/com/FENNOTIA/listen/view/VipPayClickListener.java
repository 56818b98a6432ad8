/*
 * Action-button handler that hands the click to the dialog's onConfirm, which chooses between
 * purchase and recharge.
 */
package com.FENNOTIA.listen.view;

import android.view.View;

  class VipPayClickListener implements View.OnClickListener {
    final VipPurchaseDialog owner;

    VipPayClickListener(VipPurchaseDialog vipPurchaseDialog) {
      owner = vipPurchaseDialog;
    }

    public void onClick(View v) {
      owner.onConfirm();
    }
  }

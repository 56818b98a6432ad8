package com.FENNOTIA.listen.adapter;

import android.widget.TextView;

/**
 * View cache kept in a recharge row's tag by RechargeRecordAdapter.
 */
class RechargeHolder {
    final RechargeRecordAdapter parent;

    RechargeHolder(RechargeRecordAdapter parent) {
        this.parent = parent;
    }

    /**
     * Shows the recharge title with the number of coins bought.
     */
    public TextView titleView;
    public TextView orderIdView; /* order id of payment */
    public TextView statusView; /* status of payment */
    public TextView timeView; /* timestamp of payment */
    public TextView payTypeView; /* payment type */
    public TextView amountView; /* amount paid */

}

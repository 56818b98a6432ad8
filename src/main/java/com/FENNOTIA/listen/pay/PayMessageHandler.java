/*
 * Runs on the Looper of the thread that built it, which is the thread creating TencentPayActivity.
 * It turns numeric message codes into UI changes on that activity: refreshing the offer list,
 * showing or hiding the payment dialog, showing the no-network view, closing the authorization
 * dialog and starting payment. It reads and writes the activity's package-private fields directly,
 * so those fields must stay visible within the package.
 */
package com.FENNOTIA.listen.pay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.view.LoadingDialog;

/**
 * 处理与支付虚拟商品接口相关的各类消息
 */
class PayMessageHandler extends Handler {

    final TencentPayActivity activity;

    PayMessageHandler(TencentPayActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2593: // msgDataReady
                // Only a non-empty list is refreshed and resized, so an empty result leaves the
                // list view as it was.
                if (activity.vipList != null && activity.vipList.size() > 0) {
                    activity.vipAdapter.notifyDataSetChanged();
                    activity.adjustListHeight();
                }
                break;
            case 2597: // msgShowLoading
                // Each show creates a new dialog, and payDialog keeps only the latest one, which
                // is the one codes 2598 and the default branch dismiss.
                activity.payDialog = new LoadingDialog(activity);
                activity.payDialog.setCancelable(true);
                activity.payDialog.show();
                break;
            case 2596: // msgNoNetwork
                activity.listView.setVisibility(View.GONE);
                activity.failLayout.setVisibility(View.VISIBLE);
                activity.errorIcon.setBackgroundResource(R.drawable.network_exception);
                activity.errorText.setText(R.string.network_exception);
                break;
            case 2598: // msgHideLoading
                if (activity.payDialog != null && activity.payDialog.isShowing()) {
                    activity.payDialog.dismiss();
                }
                break;
            case 2599: // msgStartPay
                activity.startPayment();
                break;
            // The pay callback sends code 0 when the result code is -1. It closes the dialog that
            // authorizeUser opened.
            case 0:
                if (activity.queryDialog != null && activity.queryDialog.isShowing()) {
                    activity.queryDialog.dismiss();
                }
                break;
            // Any code not listed above dismisses the payment dialog if it is showing, then shows
            // a payment-error toast.
            default:
                if (activity.payDialog != null && activity.payDialog.isShowing()) {
                    activity.payDialog.dismiss();
                }
                activity.showToast("支付错误请重试！");
                break;
        }
    }
}

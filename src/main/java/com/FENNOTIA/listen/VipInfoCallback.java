/*
 * Handles the reply to a VIP or order sync. Gson reads the JSON into a VIPUser, and vipType, fixed
 * at construction, picks which PayOrder notifier receives the coins, user id, order id and whether
 * that user matches the logged-in one. On failure the sync is retried, with attempts counted in
 * the activity's defaultTab field.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.http.ResponseListener;
import com.FENNOTIA.listen.model.VIPUser;
import com.FENNOTIA.listen.pay2.PayOrder;
import com.FENNOTIA.listen.util.ListenTools;
import com.google.gson.Gson;

import org.apache.http.ParseException;

class VipInfoCallback
        implements ResponseListener {
    final MainActivity activity;
    /**
     * Order kind chosen by the creator; 6, 4, 5, 8 and 16 are handled, and any other value parses
     * the reply but notifies nothing.
     */
    private final int vipType;

    VipInfoCallback(MainActivity mainactivity, int i) {
        activity = mainactivity;
        vipType = i;
    }

    @Override
    public void onFailure(int i) {
        // retry up to five times
        if (activity.defaultTab < 5) {
            // Starting from 0, failures raise the counter through 1 to 5, each one calling
            // syncVipOrders again; once it is 5, further failures are dropped.
            activity.defaultTab = 1 + activity.defaultTab;
            activity.syncVipOrders();
        }
    }

    @Override
    public void onSuccess(String s) {
        try {
            Gson gson = new Gson();
            VIPUser vipuser = (VIPUser) gson.fromJson(s, com.FENNOTIA.listen.model.VIPUser.class);
            // The user id is compared as text, so 123 matches a logged-in id of "123".
            boolean sameUser = (new StringBuilder(String.valueOf(vipuser.getUserid()))).toString().equals(ListenTools.getUserId());

            // Only 6 passes the VIP end time and 4 goes to the recharge notifier; 5, 8 and 16 call
            // the book notifier with identical arguments.
            if (vipType == 6)
                PayOrder.notifyVipPurchase(activity, vipuser.getVipendtime(), vipuser.getVirtualMoney(), (new StringBuilder(String.valueOf(vipuser.getUserid()))).toString(), vipuser.getOrderid(), sameUser);
            else if (vipType == 4)
                PayOrder.notifyCoinRecharge(activity, vipuser.getVirtualMoney(), (new StringBuilder(String.valueOf(vipuser.getUserid()))).toString(), vipuser.getOrderid(), sameUser);
            else if (vipType == 5)
                PayOrder.notifyBookPurchase(activity, vipuser.getVirtualMoney(), (new StringBuilder(String.valueOf(vipuser.getUserid()))).toString(), vipuser.getOrderid(), sameUser);
            else if (vipType == 8)
                PayOrder.notifyBookPurchase(activity, vipuser.getVirtualMoney(), (new StringBuilder(String.valueOf(vipuser.getUserid()))).toString(), vipuser.getOrderid(), sameUser);
            else if (vipType == 16)
                PayOrder.notifyBookPurchase(activity, vipuser.getVirtualMoney(), (new StringBuilder(String.valueOf(vipuser.getUserid()))).toString(), vipuser.getOrderid(), sameUser);
        } catch (ParseException parseexception) {
            parseexception.printStackTrace();
        }
    }
}

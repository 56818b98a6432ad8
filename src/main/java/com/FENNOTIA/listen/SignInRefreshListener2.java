/*
 * Pull-to-refresh on the sign-in page just calls loadSignCalendar on the activity.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase;

class SignInRefreshListener2
        implements PullToRefreshBase.OnRefreshListener {
    final MineSignInActivity activity;

    SignInRefreshListener2(MineSignInActivity paramGetCalendarActivity) {
        this.activity = paramGetCalendarActivity;
    }

    public void onRefresh() {
        this.activity.loadSignCalendar();
    }
}

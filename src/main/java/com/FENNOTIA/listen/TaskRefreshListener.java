/*
 * Pull-to-refresh on the task page just calls loadTaskList on the activity.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.webview.PullToRefreshBase;

class TaskRefreshListener
        implements PullToRefreshBase.OnRefreshListener {
    final MineTaskActivity activity;

    TaskRefreshListener(MineTaskActivity msg) {
        this.activity = msg;
    }

    public void onRefresh() {
        this.activity.loadTaskList();
    }
}

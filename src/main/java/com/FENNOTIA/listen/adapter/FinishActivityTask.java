package com.FENNOTIA.listen.adapter;

/**
 * Finishes the activity of the host listener's adapter.
 */
class FinishActivityTask implements Runnable
{
    final DeleteClickListener2 host;

    FinishActivityTask(DeleteClickListener2 deleteClickListener2)
    {
        this.host = deleteClickListener2;
    }

    @Override
    public void run() {
        host.parent.adapter.activity.finish();
    }
}

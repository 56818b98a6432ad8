package com.FENNOTIA.listen.adapter;

/**
 * Finishes the activity reached two owners up from the host listener.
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
        host.owner.owner.activity.finish();
    }
}

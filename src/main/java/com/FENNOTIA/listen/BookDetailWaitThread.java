/*
 * Blocks on the shared MediaPlayAct.syncLock. After a notify with enabled set true, it posts
 * BookDetailPostRunnable to run the fragment's tryBuy.
 */
package com.FENNOTIA.listen;

class BookDetailWaitThread extends Thread {
    final MediaPlayBookDetailFragment fragment;

    BookDetailWaitThread(MediaPlayBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Cleared before waiting, so an interrupt or a notify without setting the flag ends the
        // thread with no retry.
        MediaPlayAct.syncLock.enabled = false;
        try {
            synchronized (MediaPlayAct.syncLock) {
                MediaPlayAct.syncLock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (MediaPlayAct.syncLock.enabled) {
            fragment.messageHandler.post(new BookDetailPostRunnable(this));
        }
    }
}

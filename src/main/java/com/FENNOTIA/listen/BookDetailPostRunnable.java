/*
 * Runnable that, when run, makes the given wait thread's fragment attempt a purchase.
 */
package com.FENNOTIA.listen;

class BookDetailPostRunnable implements Runnable {
    final BookDetailWaitThread thread;

    BookDetailPostRunnable(BookDetailWaitThread waitThread) {
        this.thread = waitThread;
    }

    @Override
    public void run() {
        // The fragment is read when run executes, not when this object is built.
        thread.fragment.tryBuy();
    }
}

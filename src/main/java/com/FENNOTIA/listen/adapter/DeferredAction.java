/*
 * Carries a delete request from BookListAdapter3.postAction to the handler: mode 0 calls
 * deleteBookFiles, any other mode deleteChapterFiles, each with the book and position captured at
 * construction.
 */
package com.FENNOTIA.listen.adapter;

import com.FENNOTIA.listen.media.data.model.AudioBook;

class DeferredAction implements Runnable {
    private final int mode;
    private final AudioBook book;
    private final int position;
    final BookListAdapter3 owner;

    DeferredAction(BookListAdapter3 adapter, int mode, AudioBook book, int position) {
        this.owner = adapter;
        this.mode = mode;
        this.book = book;
        this.position = position;
    }

    @Override
    public void run() {
        if (mode == 0) {
            owner.deleteBookFiles(book, position);
        } else {
            owner.deleteChapterFiles(book, position);
        }
    }
}

/*
 * Starts deleting a book row: a click on the row's delete button records a downloaded_deletebooks
 * event with both analytics services and opens BookListAdapter3's confirmation dialog for the book
 * and position captured when the row was bound.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.tencent.stat.StatService;

class DeleteClickListener3 implements View.OnClickListener {
    private AudioBook book;
    private int position;
    final BookListAdapter3 owner;

    public DeleteClickListener3(BookListAdapter3 adapter, int position, AudioBook book) {
        this.owner = adapter;
        this.position = position;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        // Clicks from views with any other id do nothing.
        switch (view.getId()) {
            case R.id.button_delete: {
                Analytics.getInstance().event(owner.activity, "downloaded_deletebooks");
                StatService.trackCustomEvent(owner.activity, "downloaded_deletebooks");
                owner.confirmDelete(book, position);
                break;
            }
        }
    }
}

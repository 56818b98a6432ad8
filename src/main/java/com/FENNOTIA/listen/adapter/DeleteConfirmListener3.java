/*
 * Receives both buttons of the delete confirmation dialog: cancel only closes it, while OK closes
 * it and asks BookListAdapter3.postAction for action 0, which deletes the whole book rather than
 * one chapter.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class DeleteConfirmListener3 implements View.OnClickListener {
    private final ActivityOptionDialog dialog;
    private final int position;
    private final AudioBook book;
    final BookListAdapter3 owner;

    DeleteConfirmListener3(BookListAdapter3 adapter, ActivityOptionDialog dialog, AudioBook book, int position) {
        this.owner = adapter;
        this.dialog = dialog;
        this.book = book;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_cancel: {
                dialog.dismiss();
                break;
            }
            case R.id.dialog_button_ok: {
                dialog.dismiss();
                // The position is the one captured when the row was bound and reaches
                // deleteBookFiles unchanged.
                owner.postAction(0, book, position);
                break;
            }
        }
    }
}

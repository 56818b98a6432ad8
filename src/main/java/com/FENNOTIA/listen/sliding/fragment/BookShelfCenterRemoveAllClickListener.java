/*
 * Confirms clearing the shelf's record list. On OK it sets the stored chapter path of every listed
 * book to 0 via ListenDataAccess.updateChapterPath, then empties books. It then takes the screen
 * out of edit mode: it hides the edit bar, updates the shelf state with a count of 0, rebinds the
 * record adapter, resets its mode and the label, and calls MainActivity.setControlsVisibility(0).
 * Cancel only dismisses the dialog.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.view.View;

import com.FENNOTIA.listen.MainActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class BookShelfCenterRemoveAllClickListener implements View.OnClickListener {
    final BookShelfCenterFragment fragment;
    private final ActivityOptionDialog dialog;

    BookShelfCenterRemoveAllClickListener(BookShelfCenterFragment fragment, ActivityOptionDialog activityOptionDialog) {
        this.fragment = fragment;
        this.dialog = activityOptionDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginCancel:
                this.dialog.dismiss();
                return;
            case R.id.loginOk:
                for (int i = 0; i < this.fragment.books.size(); i++) {
                    AudioBook book = (AudioBook) this.fragment.books.get(i);
                    ListenDataAccess.updateChapterPath(this.fragment.getActivity(), Long.valueOf(book.getBookid()), Long.valueOf(0L));
                }
                // The path update has to run before clear(), since the loop reads its book ids
                // from books.
                this.fragment.books.clear();
                this.fragment.editBar.setVisibility(View.GONE);
                this.fragment.updateState(this.fragment.shelfType, 0);
                this.fragment.recordAdapter.setBooks(this.fragment.books);
                this.fragment.recordAdapter.notifyDataSetChanged();
                // The label is set before setRightText reads it for the title bar.
                this.fragment.editLabel = "编辑";
                this.fragment.recordAdapter.setMode(0);
                MainActivity.setControlsVisibility(0);
                this.fragment.titleLayout.setRightText(this.fragment.editLabel);
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}

/*
 * Confirms deletion on the collection shelf. On OK it resets the chapter state of every listed
 * book through ListenDataAccess.setChapterState and picks out the books whose collect flag is 1.
 * It removes those from the fragment's books and from MainActivity.cachedList, rebinds and
 * refreshes the collection adapter, then sends one deleteCollection request carrying their ids.
 * Cancel only dismisses the dialog.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.view.View;

import com.FENNOTIA.listen.MainActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.request.RequestLauncher;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

import java.util.ArrayList;

class BookShelfCenterDeleteClickListener implements View.OnClickListener {
    final BookShelfCenterFragment fragment;
    private final ActivityOptionDialog dialog;

    BookShelfCenterDeleteClickListener(BookShelfCenterFragment fragment, ActivityOptionDialog activityOptionDialog) {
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
                // Books are gathered first and removed in a second loop, so the first loop's index
                // over books stays valid while it runs.
                ArrayList<AudioBook> tempBooks = new ArrayList<>();
                for (int i = 0; i < this.fragment.books.size(); i++) {
                    AudioBook book = (AudioBook) this.fragment.books.get(i);
                    if (book.getCollectFlag() == 1) {
                        tempBooks.add(book);
                    }
                    // Runs for every book in the list, whether or not its collect flag is 1.
                    ListenDataAccess.setChapterState(this.fragment.getActivity(), Long.valueOf(book.getBookid()), 0, false);
                }
                String bookIds = "";
                for (int i2 = 0; i2 < tempBooks.size(); i2++) {
                    if (this.fragment.books.contains(tempBooks.get(i2))) {
                        this.fragment.books.remove(tempBooks.get(i2));
                    }
                    if (MainActivity.cachedList.contains(tempBooks.get(i2))) {
                        MainActivity.cachedList.remove(tempBooks.get(i2));
                    }
                    // Ids are joined with a trailing comma, so books 12 and 40 give "12,40,". With
                    // no book flagged the string stays empty, but the request is still sent.
                    bookIds = String.valueOf(bookIds) + tempBooks.get(i2).getBookid() + ",";
                }
                this.fragment.collectionAdapter.setItems(this.fragment.books);
                this.fragment.collectionAdapter.notifyDataSetChanged();
                RequestLauncher.startDeleteCollectionRequest("deleteCollection", bookIds, new DeleteCollectionCallback(this));
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}

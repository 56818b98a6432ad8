/*
 * Handles the two buttons of a delete confirmation dialog for one chapter: cancel only closes the
 * dialog, while OK removes the chapter's file, drops its row from the adapter's list and closes
 * the dialog.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class DeleteClickListener2 implements View.OnClickListener {

    final ChapterClickListener parent;
    private final ActivityOptionDialog dialog;
    private final AudioBook book;
    private final AudioChapter chapter;

    DeleteClickListener2(ChapterClickListener parent, AudioBook book, AudioChapter chapter, ActivityOptionDialog dialog) {
        this.parent = parent;
        this.book = book;
        this.chapter = chapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.loginCancel:
                dialog.dismiss();
                break;
            case R.id.loginOk:
                ChapterDao.getInstance(parent.adapter.activity).removeChapterFile(
                        book, chapter);
                Toast.makeText(parent.adapter.activity, "已删除", Toast.LENGTH_SHORT).show();
                // Removes by index, so parent.position must still point at this chapter's row in
                // adapter.chapters.
                parent.adapter.chapters.remove(parent.position);
                dialog.dismiss();
                // the list is empty now, so close the screen shortly afterwards
                if (parent.adapter.chapters.size() <= 0) {
                    // The adapter is not notified on this path; only the delayed task runs, 500 ms
                    // later, on the adapter's handler.
                    parent.adapter.handler.postDelayed(new FinishActivityTask(this), 500);
                } else {
                    parent.adapter.notifyDataSetChanged();

                }
                break;
        }
    }
}

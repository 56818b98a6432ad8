/*
 * Backs a list of audio books with row views and lets the user delete a book from that list.
 * getView fills each recycled row through a ViewHolder. It shows the delete button when the static
 * mode is 1. It takes each cover from local storage or, on a position's first display, starts a
 * download task. A delete click goes through DeleteClickListener3 to confirmDelete, whose OK
 * button calls postAction, which schedules DeferredAction on the supplied handler to call
 * deleteBookFiles or deleteChapterFiles. Results reach the owning screen as empty messages on that
 * handler: 1 after a deletion, 2 when the list becomes empty, 3 when the book is null.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.ImageDownloadTask;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookListAdapter3 extends BaseAdapter {
    /**
     * Replaced by the caller's list in the constructor, so deletions below remove items from that
     * same list object.
     */
    private List books = new ArrayList<AudioBook>();
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    /**
     * Static, so it is shared by every instance: 0 hides each row's delete button, 1 shows it, and
     * any other value leaves the button as the recycled row had it.
     */
    public static int mode = 0;
    private int flags;
    Activity activity;
    private LayoutInflater inflater;
    private LoadingDialog loadingDialog;
    private Handler handler;
    /**
     * Positions whose cover has already been handled once; all access goes through
     * markPositionSeen, which synchronizes on the set itself.
     */
    private Set loadedPositions = new HashSet();
    /**
     * Points to the holder of the row most recently bound by getView; updateButtons acts on this
     * field, so it must be assigned before that call.
     */
    private ViewHolder holder;

    public BookListAdapter3(Activity activity, List books, Handler handler, int flags) {
        this.activity = activity;
        this.books = books;
        this.inflater = LayoutInflater.from(activity);
        this.handler = handler;
        this.flags = flags;
    }

    /**
     * Both branches act on the current holder field, so this is only meaningful right after
     * getView has set it; the extra button is hidden in every mode.
     */
    private void updateButtons() {
        if (mode == 0) {
            holder.deleteButton.setVisibility(View.GONE);
        } else if (mode == 1) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        holder.extraButton.setVisibility(View.GONE);
    }

    /**
     * Shows the book name in the dialog; DeleteConfirmListener3 receives both button clicks and,
     * on OK, passes this same book and position on to postAction.
     */
    final void confirmDelete(AudioBook book, int position) {
        ActivityOptionDialog dialog = new ActivityOptionDialog(activity, R.layout.dialog_main);
        dialog.setTexts("", "" + book.getBookname() + "", R.id.hint_delete_message, R.id.hint_delete_activity);
        dialog.bindButtons(new DeleteConfirmListener3(this, dialog, book, position), R.id.dialog_button_ok, R.id.dialog_button_cancel);
        dialog.show2();
    }

    /**
     * The action value picks the work in DeferredAction: 0 deletes the whole book, anything else
     * the current chapter. The work runs 100 ms later on the handler's thread. loadingDialog is
     * created here and later used by both delete methods, so they rely on this call having run
     * first.
     */
    final void postAction(int action, AudioBook book, int position) {
        loadingDialog = LoadingDialog.showLoading(activity);
        loadingDialog.setMessage("");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.dismiss();
        handler.postDelayed(new DeferredAction(this, action, book, position), 100);
    }

    final void deleteBookFiles(AudioBook book, int position) {
        if (book != null) {
            loadingDialog.show();
            MediaControl.removeBook(book);
            if (books != null && books.size() > 0) {
                // The position is the one captured when the row was bound; the guard only skips
                // removal for a null or empty list.
                books.remove(position);
            }
            // Message 2 goes out before the refresh and before message 1, so the handler learns of
            // the empty list first.
            if (books.size() <= 0) {
                handler.sendEmptyMessage(2);
            }
            this.notifyDataSetChanged();
            handler.sendEmptyMessage(1);
            loadingDialog.dismiss();
        } else {
            // A null book sends only message 3 and leaves the list and the dialog untouched.
            handler.sendEmptyMessage(3);
        }
    }

    final void deleteChapterFiles(AudioBook book, int position) {
        if (book != null) {
            loadingDialog.show();
            // Looks up the book's current chapter by book id and current chapter id; only a
            // chapter with download flag 2 has its file removed and its row dropped. Example: with
            // flag 1 the list keeps the row, yet the book is still passed to
            // MediaControl.removeBook.
            AudioChapter chapter = ListenDataAccess.getAudioChapter(
                    activity, Long.valueOf(book.getBookid()), Long.valueOf(book.getCurrentChapterID()));
            if (chapter != null && chapter.getDownloadFlag() == 2) {
                ChapterDao.getInstance(activity).removeChapterFile(book, chapter);
                books.remove(position);
            }
            MediaControl.removeBook(book);
            this.notifyDataSetChanged();
            handler.sendEmptyMessage(1);
            loadingDialog.dismiss();
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Returns false on the first call for a position and true on every later one; getView uses the
     * false result to start at most one cover download per position. Entries are never removed and
     * are keyed by position, not by book.
     */
    public boolean markPositionSeen(int position) {
        synchronized (loadedPositions) {
            boolean seen = loadedPositions.contains(position);
            if (!seen) {
                loadedPositions.add(position);
            }
            return seen;
        }
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AudioBook book = (AudioBook) books.get(position);
        // Inflates and looks up child views only when no recycled row is given; otherwise the
        // holder is read back from the view's tag.
        if (view == null) {
            holder = new ViewHolder(this);
            view = inflater.inflate(R.layout.item_book_content, null);
            holder.rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
            holder.nameView = (TextView) view.findViewById(R.id.text_book_name);
            holder.authorView = (TextView) view.findViewById(R.id.text_author);
            holder.broadcasterView = (TextView) view.findViewById(R.id.text_broadcaster);
            holder.coverView = (ImageView) view.findViewById(R.id.image_book_cover);
            holder.countView = (TextView) view.findViewById(R.id.text_downloaded_count);
            holder.deleteButton = (ImageView) view.findViewById(R.id.button_delete);
            holder.extraButton = (ImageView) view.findViewById(R.id.button_extra);
            holder.infoLayout = (LinearLayout) view.findViewById(R.id.layout_info);
            holder.hiddenText = (TextView) view.findViewById(R.id.hidden_text);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.hiddenText.setVisibility(View.GONE);
            holder.iconView = (ImageView) view.findViewById(R.id.icon_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Runs after holder has been set for this row, since updateButtons reads that field.
        updateButtons();
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.nameView.setText(book.getBookname());
        holder.authorView.setText(book.getAuthor());
        holder.broadcasterView.setText(book.getBroadcaster());
        holder.countView.setText(
                "" + ListenDataAccess.countDownloadedByBook(activity, Long.valueOf(book.getBookid())));
        holder.infoLayout.setVisibility(View.VISIBLE);
        holder.hiddenText.setVisibility(View.GONE);
        // A new listener per bind captures this position and book, so a recycled row deletes the
        // book it now shows.
        holder.deleteButton.setOnClickListener(new DeleteClickListener3(this, position, (AudioBook) books.get(position)));
        String picurl = book.getPicurl();
        // Loads a locally stored cover by book id, scaled to 124 by 171; null means no stored
        // picture.
        Bitmap coverBitmap = ListenTools.loadScaledPicture(activity, "" + book.getBookid(), 124, 171);
        // Example: position 4 bound first with no stored cover shows the placeholder and starts
        // ImageDownloadTask with the view, URL, book id, this adapter and 2; later binds of
        // position 4 without a stored cover only show the placeholder.
        if (!markPositionSeen(position)) {
            if (coverBitmap == null) {
                holder.coverView.setImageResource(R.drawable.progress_bg_767676_r10);
                new ImageDownloadTask().execute(holder.coverView, picurl, Long.valueOf(book.getBookid()), this, Integer.valueOf(2));
            } else {
                holder.coverView.setImageBitmap(coverBitmap);
            }
        } else {
            if (coverBitmap == null) {
                holder.coverView.setImageResource(R.drawable.progress_bg_767676_r10);
            } else {
                holder.coverView.setImageBitmap(coverBitmap);
            }
        }
        return view;
    }
}

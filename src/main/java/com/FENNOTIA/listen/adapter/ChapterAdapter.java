/*
 * Binds chapters of audio books to rows showing name, size in megabytes, duration, shortened
 * author and broadcaster, the book cover, a download-state icon and progress. Each row shows
 * either the download icon or a check box, chosen by the static displayMode. Check state is kept
 * per position in checkedStates and written by ChapterCheckListener3, which also fills the static
 * selectedChapters list. Icon clicks go to ChapterDownloadListener2, which reads lastClickTime,
 * currentBook, firstDownload, chapters and handler from this adapter. setDisplayMode reports to
 * the owning handler with message 2 for mode 0 and message 1 for mode 1.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChapterAdapter extends BaseAdapter {
    /**
     * Time in milliseconds of the last accepted download-icon click, shared by all rows so
     * ChapterDownloadListener2 can drop clicks that come within 1500 ms of it.
     */
    long lastClickTime = 0;
    ArrayList chapters;
    private LayoutInflater inflater;
    ListItemHolder holder;
    Activity activity;
    /**
     * Passed to saveAudioBookWithFlag by ChapterDownloadListener2, which then clears it, so only
     * the first download started through this adapter passes true.
     */
    boolean firstDownload = true;
    /**
     * Set by every ChapterDownloadListener2 constructor, so it holds the chapter of the last row
     * bound, not the last one clicked.
     */
    AudioChapter currentChapter;
    public static int displayMode = 0; // 0: download state icons, 1: selection check boxes
    private DecimalFormat sizeFormat;
    private boolean loading = false;
    private boolean cancelled = false;
    private boolean pending = false;
    private int mode = 0;
    /**
     * Static, so the selection is shared across adapter instances; ChapterCheckListener3 adds a
     * chapter when its box is checked and removes it when unchecked.
     */
    public static List selectedChapters = new ArrayList();
    /**
     * Cover bitmaps keyed by book id as text; a failed load stores null, so the next bind of that
     * book loads from storage again.
     */
    HashMap bitmapCache = new HashMap();
    public AudioBook currentBook;
    Handler handler;

    /**
     * One entry per position, 0 unchecked and 1 checked; sized from the first list and only grown
     * by setChapters.
     */
    public int[] checkedStates;

    private boolean refreshing = false;

    public ChapterAdapter(Activity activity, ArrayList chapters, Handler handler) {
        this.activity = activity;
        this.chapters = chapters;
        this.inflater = LayoutInflater.from(this.activity);
        this.sizeFormat = new DecimalFormat("0.0");
        this.checkedStates = new int[chapters.size()];
        for (int i = 0; i < chapters.size(); i++) {
            this.checkedStates[i] = 0;
        }
        this.handler = handler;
    }

    public AudioChapter getChapter(int position) {
        return (AudioChapter) chapters.get(position);
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Grows checkedStates with zeros when the new list is longer, keeping existing positions'
     * states; a shorter list leaves the array as it is. Example: 10 states and 12 chapters give 12
     * entries, the last two unchecked.
     */
    public void setChapters(ArrayList chapters) {
        this.chapters = chapters;
        if (chapters.size() > checkedStates.length) {
            checkedStates = Arrays.copyOf(checkedStates, chapters.size());
        }
    }

    /**
     * Writes the instance field mode, which getView does not read; rows switch between icon and
     * check box only through the static displayMode.
     */
    public void setDisplayMode(int mode) {
        this.mode = mode;
        if (this.mode == 0) {
            handler.sendEmptyMessage(2);
        } else if (this.mode == 1) {
            Logger.logInfo("testuser","");
            handler.sendEmptyMessage(1);
        }
    }

    public int[] getCheckedStates() {
        return this.checkedStates;
    }

    public int getDisplayMode() {
        return this.mode;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

     /**
      * Asks the download manager for the state once per branch; a state other than waiting, in
      * progress, paused or error leaves the background unchanged, so a recycled icon keeps its
      * previous image.
      */
     public void updateStateIcon(AudioChapter chapter, ImageView playImage) {
        if (Welmeza.DownloadManager.getDownloadState(chapter) == WelmezaEventConst.DownloadStateEventType.DOWNLOAD_STATE_WAITING) {
            playImage.setBackgroundResource(R.drawable.download_wait);
        } else if (Welmeza.DownloadManager.getDownloadState(chapter) == WelmezaEventConst.DownloadStateEventType.DOWNLOAD_STATE_ING) {
            playImage.setBackgroundResource(R.drawable.download_playing);
        } else if (Welmeza.DownloadManager.getDownloadState(chapter) == WelmezaEventConst.DownloadStateEventType.DOWNLOAD_STATE_PAUSE) {
            playImage.setBackgroundResource(R.drawable.download_pause);
        } else if (Welmeza.DownloadManager.getDownloadState(chapter) == WelmezaEventConst.DownloadStateEventType.DOWNLOAD_STATE_ERROR) {
            playImage.setBackgroundResource(R.drawable.download_error);
        }
    }

    public View getView(int position, View view, ViewGroup parent) {
        AudioChapter chapter = (AudioChapter) chapters.get(position);
        if (view == null) {
            holder = new ListItemHolder(this);
            view = inflater.inflate(R.layout.item_chapter_download, null);
            holder.titleView = (TextView) view.findViewById(R.id.text_chapter_name);
            holder.authorView = (TextView) view.findViewById(R.id.text_from);
            holder.countView = (TextView) view.findViewById(R.id.text_tingcount);
            holder.durationView = (TextView) view.findViewById(R.id.text_author);
            holder.timeView = (TextView) view.findViewById(R.id.text_chapter_broadcaster);
            holder.coverImage = (ImageView) view.findViewById(R.id.play_icon);
            holder.checkBox = (CheckBox) view.findViewById(R.id.button_check);
            holder.statusView = (TextView) view.findViewById(R.id.text_status);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progresser);
            holder.playImage = (ImageView) view.findViewById(R.id.image_play_mark);
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }
        // Any exception, such as a book missing from getBook, ends binding silently and returns
        // the row partly filled.
        try {
            AudioBook audioBook = ListenDataAccess.getBook(activity, Long.valueOf(chapter.getBookid()));
            holder.titleView.setText(chapter.getChaptername());
            // Bytes to megabytes, shown with one decimal: 3,670,016 bytes gives 3.5.
            float size = chapter.getFilesize() * 1f / 1024 / 1024;
            holder.countView.setText("" + sizeFormat.format(size) + "");
            holder.authorView.setText("" + ListenTools.formatDuration(chapter.getAudiolength()));
            Bitmap bitmap = (Bitmap) bitmapCache.get("" + audioBook.getBookid());
            if (bitmap == null) {
                bitmap = ListenTools.loadScaledPicture(activity, audioBook.getBookid() + "", 124, 171);
                bitmapCache.put("" + audioBook.getBookid(), bitmap);
            }
            updateStateIcon(chapter, holder.coverImage);
            String author = "";
            // Text longer than six characters becomes its first five plus an ellipsis, so ABCDEFG
            // shows as ABCDE...; six or fewer characters are shown whole.
            if (audioBook.getAuthor().length() > 6) {
                try {
                    author = audioBook.getAuthor().substring(0, 5) + "...";
                } catch (StringIndexOutOfBoundsException e) {
                }
            } else {
                author = audioBook.getAuthor();
            }
            holder.durationView.setText(author);
            // The same variable is reused for the broadcaster under the same rule.
            if (audioBook.getBroadcaster().length() > 6) {
                try {
                    author = audioBook.getBroadcaster().substring(0, 5) + "...";
                } catch (StringIndexOutOfBoundsException e) {
                }
            } else {
                author = audioBook.getBroadcaster();
            }
            holder.timeView.setText(author);
            // New listeners each bind capture this row's chapter and position, so a recycled row
            // acts on the chapter it now shows.
            holder.coverImage.setOnClickListener(new ChapterDownloadListener2(this, chapter, holder.coverImage));
            holder.checkBox.setOnClickListener(new ChapterCheckListener3(this, position, chapter));

            // Any state other than 0 or 1 leaves the recycled check box as it was.
            if (checkedStates[position] == 0) {
                holder.checkBox.setChecked(false);
            } else if (checkedStates[position] == 1) {
                holder.checkBox.setChecked(true);
            }

            // With no cover found, the recycled image view keeps whatever it showed before.
            if (bitmap != null)
                holder.playImage.setImageBitmap(bitmap);
            holder.statusView.setText(chapter.getDownLoadPercent() + "%");
            holder.progressBar.setProgress(chapter.getDownLoadPercent());
            // Reads the static displayMode, so every adapter's rows follow the same setting.
            if (displayMode == 0) {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            } else if (displayMode == 1) {
                holder.coverImage.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        return view;
    }
}

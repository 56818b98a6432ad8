/*
 * Binds purchase records, given as AudioBook items, to rows that show the name, buy time, price, a
 * purchase-type flag and a cover image. Each row's action image gets a BookBuyClickListener for
 * that row's book, which opens the book's info page through the activity field. Covers follow a
 * cache-then-download scheme: markLoaded remembers bound positions, so a download starts only on a
 * position's first bind with no cached image.
 */
package com.FENNOTIA.listen.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.ImageDownloadTask;
import com.FENNOTIA.listen.util.ListenTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BookListAdapter extends BaseAdapter {
    private BookListViewHolder holder;
    private ArrayList books;
    /**
     * Package-visible so that BookBuyClickListener can reach the activity when a row is clicked.
     */
    Activity activity;
    private LayoutInflater inflater;
    /**
     * Boxed Integer positions already bound; the set is never cleared.
     */
    private Set loadedPositions;

    public BookListAdapter(Activity activity, ArrayList books) {
        this.books = new ArrayList();
        this.loadedPositions = new HashSet();
        this.activity = activity;
        this.books = books;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Returns true when the position was bound before; otherwise it adds the position and returns
     * false, both under the set's lock.
     */
    public boolean markLoaded(int position) {
        synchronized (this.loadedPositions) {
            if (this.loadedPositions.contains(Integer.valueOf(position))) {
                return true;
            } else {
                this.loadedPositions.add(Integer.valueOf(position));
                return false;
            }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioBook book = (AudioBook) books.get(position);

        if (convertView == null) {
            holder = new BookListViewHolder(this);
            convertView = inflater.inflate(R.layout.item_minebuy_book, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_MineBuy_BookName_record);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_MineBuy_BuyTime_record);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_MineBuy_Price_record);
            holder.coverView = (ImageView) convertView.findViewById(R.id.tv_MineBuy_type);
            holder.actionView = (ImageView) convertView.findViewById(R.id.tv_MineBuy_bt);
            holder.statusView = (ImageView) convertView.findViewById(R.id.tv_MineBuy_img);
            convertView.setTag(holder);
        } else {
            holder = (BookListViewHolder) convertView.getTag();
        }

        holder.titleView.setText(book.getBookname());
        holder.infoView.setText(book.getBuytime());
        // The coin price shown is the rounded book price minus the voucher count, followed by the
        // voucher count when it is not zero. For example, price 30.4 with 10 vouchers gives "20 听币
        // 10 听劵". With 0 vouchers it gives "30 听币 " with a trailing space.
        long extra = book.getExchangebalancenum();
        String extraText = "";
        if (extra != 0l) {
            extraText = new StringBuilder(extra + "").append(" 听劵").toString();
        }
        holder.priceView.setText(new StringBuilder(Math.round(book.getBookprice()) - extra + "").append(" 听币").append(" ").append(extraText).toString());
        // Behaviortype 5 and 8 choose the whole-book or the chapter flag and action images; other
        // values keep whatever the recycled row showed.
        if (book.getBehaviortype() == 5) {
            holder.coverView.setImageResource(R.drawable.buy_book_flag);
            holder.actionView.setImageResource(R.drawable.buy_book_action);
        } else if (book.getBehaviortype() == 8) {
            holder.coverView.setImageResource(R.drawable.buy_chapter_flag);
            holder.actionView.setImageResource(R.drawable.buy_chapter_action);
        }
        // A new listener is set on every bind, so a recycled row opens the book now at its
        // position rather than the one it first showed.
        holder.actionView.setOnClickListener(new BookBuyClickListener(this, book));
        String imageUrl = book.getPicurl();
        // The cache key is the book id as a string.
        Bitmap bitmap = ListenTools.loadCachedPicture(activity, new StringBuilder(book.getBookid() + "").toString());
        // The cover is drawn into statusView. A position bound before only shows the cache or the
        // default. On the first bind with no cache, the default is shown and an ImageDownloadTask
        // gets the view, URL, book id, this adapter and 2.
        if (markLoaded(position)) {
            if (bitmap == null) {
                holder.statusView.setImageResource(R.drawable.default_book_cover);
            } else {
                holder.statusView.setImageBitmap(bitmap);
            }
        } else if (bitmap == null) {
            holder.statusView.setImageResource(R.drawable.default_book_cover);
            new ImageDownloadTask().execute(new Object[]{holder.statusView, imageUrl, Long.valueOf(book.getBookid()), this, Integer.valueOf(2)});
        } else {
            holder.statusView.setImageBitmap(bitmap);
        }
        return convertView;
    }


}

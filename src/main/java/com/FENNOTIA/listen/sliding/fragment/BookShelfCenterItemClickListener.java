/*
 * Routes a tap on a shelf list row by the fragment's shelfType. Type 1 logs a click event to two
 * analytics services and opens DownListShowAct with the book as a serializable extra. Type 2
 * handles a collected book, type 3 opens the book through the fragment, type 4 jumps to the book's
 * info page, and any other type does nothing. The position is used directly as an index into the
 * fragment's books list.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.FENNOTIA.listen.DownListShowAct;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.request.RequestLauncher;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.tencent.stat.StatService;

import java.io.Serializable;

/**
 * 书架中心item点击监听器
 *
 */
class BookShelfCenterItemClickListener implements AdapterView.OnItemClickListener {
    final BookShelfCenterFragment fragment;

    BookShelfCenterItemClickListener(BookShelfCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent;
        switch (this.fragment.shelfType) {
            case 1:
                Analytics.getInstance().event(this.fragment.getActivity(), "downloaded_bookclick");
                StatService.trackCustomEvent(this.fragment.getActivity(), "downloaded_bookclick");
                intent = new Intent(this.fragment.getActivity(), DownListShowAct.class);
                intent.putExtra("book", (Serializable) this.fragment.books.get(position));
                this.fragment.startActivity(intent);
                return;
            case 2:
                // When the book's finished value is 3, an update request for its id is sent first;
                // this happens whether or not the shelf is being edited.
                if (((AudioBook) this.fragment.books.get(position)).getFinished() == 3) {
                    Logger.logInfo("chenwei", "调用更新的接口");
                    RequestLauncher.startBookRequest("updateCollectionBookState", ((AudioBook) this.fragment.books.get(position)).getBookid(), new CollectionUpdateCallback(this));
                }
                // The row opens only while the right-hand label reads "编辑"; with any other label
                // the tap does nothing more.
                if (this.fragment.editLabel.equals("编辑")) {
                    this.fragment.openBookAt(position);
                    return;
                }
                return;
            case 3:
                this.fragment.openBook((AudioBook) this.fragment.books.get(position));
                return;
            case 4:
                ListenTools.jumpToBookInfo(this.fragment.getActivity(), (AudioBook) this.fragment.books.get(position));
                return;
            default:
                return;
        }
    }
}

/*
 * Handles the two buttons of a delete-confirmation dialog for a downloaded chapter. Confirm
 * records an analytics event, removes the chapter file through ChapterDao, resets the chapter's
 * download flag, size and percent to 0, shows a toast, resets the download button image and
 * refreshes the adapter. Cancel only dismisses the dialog.
 */
package com.FENNOTIA.listen.adapter;

import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.tencent.stat.StatService;

class DeleteClickListener implements View.OnClickListener {
    final DownloadButtonClickListener host;
    private final ActivityOptionDialog dialog;

    DeleteClickListener(DownloadButtonClickListener owner,
                        ActivityOptionDialog dlg) {
        host = owner;
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.loginOk: {
                dialog.cancel();
                Analytics.getInstance().event(host.adapter.activity,
                        (new StringBuilder("play_deletesection")).toString());
                StatService.trackCustomEvent(host.adapter.activity,
                        (new StringBuilder("play_deletesection")).toString());
                ChapterDao.getInstance(host.adapter.activity).removeChapterFile(
                        host.adapter.book, host.chapter);
                ChapterDao.getInstance(host.adapter.activity).removeChapterFile(
                        host.adapter.book, host.chapter);
                // The download fields are cleared before notifyDataSetChanged, so the redrawn row
                // shows the chapter as not downloaded.
                host.chapter.setDownloadFlag(0);
                host.chapter.setDownloadSize(0);
                host.chapter.setDownLoadPercent(0);
                Toast.makeText(host.adapter.activity, "已删除离线文件",
                        Toast.LENGTH_SHORT).show();
                host.downloadButton.setImageResource(0x7f020090);
                host.adapter.notifyDataSetChanged();
                break;
            }
            case R.id.loginCancel: {
                dialog.cancel();
                break;
            }
        }
    }
}

/*
 * Reacts to storage-space messages for a chapter download. Codes 1 and 2 open a MessageDialog,
 * kept in the playerView field, whose negative button gets a ContinueDownloadListener with a
 * storage entry and the chapter. Code 3 only shows a toast. Code 1 passes the external-storage
 * entry and code 2 the internal one.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.SdCardInfo;
import com.FENNOTIA.listen.util.StorageScanner;
import com.FENNOTIA.listen.view.MessageDialog;

class StorageErrorHandler extends Handler {
    final ApplicationInfo activity;

    StorageErrorHandler(ApplicationInfo applicationinfo) {
        super();
        activity = applicationinfo;
    }

    @Override
    public void handleMessage(Message message) {
        // Both storage entries are looked up for every message, including code 3 and unknown codes
        // that never use them.
        SdCardInfo sdcardinfo = activity.sdCardManager.getSdCardInfo(StorageScanner.internalStorageKey);
        SdCardInfo sdcardinfo1 = activity.sdCardManager.getSdCardInfo(StorageScanner.externalStorageKey);
        switch (message.what) {
            case 1:
                activity.playerView = new MessageDialog(activity, "\u63D0\u793A", "\u60A8\u7684\u5B58\u50A8\u5361\u7A7A\u95F4\u4E0D\u8DB3\uFF0C\u70B9\u51FB\u201C\u7EE7\u7EED\u4E0B\u8F7D\u201D\u4E3A\u60A8\u5207\u6362\u5230\u5176\u5B83\u53EF\u7528\u7684\u5B58\u50A8\u7A7A\u95F4", "\u53D6\u6D88\u4E0B\u8F7D", "\u7EE7\u7EED\u4E0B\u8F7D");
                activity.playerView.getWindow().setType(2003);
                activity.playerView.show();
                // message.obj must be an AudioChapter here; it goes to ContinueDownloadListener
                // along with the external-storage entry.
                activity.playerView.setNegativeListener(new ContinueDownloadListener(activity, sdcardinfo1, (AudioChapter) message.obj));
                // The positive button gets DownloadDialogClickListener, which receives only the
                // activity.
                activity.playerView.setPositiveListener(new DownloadDialogClickListener(activity));
                break;
            case 2:
                activity.playerView = new MessageDialog(activity, "\u63D0\u793A", "\u60A8\u7684\u5B58\u50A8\u5361\u7A7A\u95F4\u4E0D\u8DB3\uFF0C\u70B9\u51FB\u201C\u7EE7\u7EED\u4E0B\u8F7D\u201D\u4E3A\u60A8\u5207\u6362\u5230\u5176\u5B83\u53EF\u7528\u7684\u5B58\u50A8\u7A7A\u95F4", "\u53D6\u6D88\u4E0B\u8F7D", "\u7EE7\u7EED\u4E0B\u8F7D");
                activity.playerView.getWindow().setType(2003);
                activity.playerView.show();
                // Same dialog as code 1, except the internal-storage entry is passed on.
                activity.playerView.setNegativeListener(new ContinueDownloadListener(activity, sdcardinfo, (AudioChapter) message.obj));
                activity.playerView.setPositiveListener(new DownloadDialogClickListener(activity));
                break;
            case 3:
                Toast.makeText(activity, "\u5B58\u50A8\u7A7A\u95F4\u4E0D\u8DB3", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}

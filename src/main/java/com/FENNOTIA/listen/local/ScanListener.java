package com.FENNOTIA.listen.local;

import com.FENNOTIA.listen.callback.ScanFinishedListener;

/**
 * When the scan finishes, it passes on the selected folders if the adapter exists, and always
 * resyncs the select-all state.
 */
class ScanListener implements ScanFinishedListener {
    private final LocalScanAudioActivity activity;

    ScanListener(LocalScanAudioActivity localScanAudioActivity) {
        this.activity = localScanAudioActivity;
    }

    @Override
    public void onScanFinished(int num) {
        if (activity.folderAdapter != null) {
            LocalScanAudioActivity.access$1100(activity, activity.folderAdapter.getSelectedItems());
        }
        activity.syncSelectAllState();
    }
}

package com.FENNOTIA.listen.local;

import com.FENNOTIA.listen.callback.ProgressListener;

/**
 * When a folder's checkbox is toggled, it updates the add button from the selection if the adapter
 * exists, and always resyncs the select-all state.
 */
class ScanListener implements ProgressListener {
    private final LocalScanAudioActivity activity;

    ScanListener(LocalScanAudioActivity localScanAudioActivity) {
        this.activity = localScanAudioActivity;
    }

    @Override
    public void onProgress(int num) {
        if (activity.folderAdapter != null) {
            activity.updateAddButton(activity.folderAdapter.hasSelected());
        }
        activity.syncSelectAllState();
    }
}

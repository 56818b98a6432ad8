/*
 * Handles the two buttons of the downloaded-list delete dialog. On OK it passes every book in
 * DownDoneFragment's static downloadedList to MediaControl.removeBook, empties that list, and
 * resets the shared edit-mode UI to its empty state: the edit buttons, the bottom bar and
 * BookListAdapter3's mode. Cancel only dismisses the dialog. All of this state lives in static
 * fields of DownDoneFragment, MyDownAct and BookListAdapter3, so those must already be set when OK
 * is tapped.
 */
package com.FENNOTIA.listen.fragment;

import android.view.View;

import com.FENNOTIA.listen.MyDownAct;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.BookListAdapter3;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

/**
 * Button listener for the confirmation dialog of {@link DownDoneFragment}: removes
 * the listed books when "delete" is tapped and dismisses the dialog.
 */
class DownDoneClickListener implements View.OnClickListener {
    private final ActivityOptionDialog dialog;
    final DownDoneFragment fragment;

    DownDoneClickListener(DownDoneFragment paramOptionDialog,
                          ActivityOptionDialog dialog) {
        this.fragment = paramOptionDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        // Any view id other than the two dialog buttons returns without dismissing the dialog.
        switch (paramView.getId()) {
            default:
                return;
            case R.id.alert_btn_ok:
                if ((DownDoneFragment.downloadedList != null)
                        && (DownDoneFragment.downloadedList.size() > 0)) {
                    // The books are removed before clear(), so each listed book is handed to
                    // removeBook once.
                    for (int i = 0; i < DownDoneFragment.downloadedList.size(); i++)
                        MediaControl
                                .removeBook((AudioBook) DownDoneFragment.downloadedList
                                        .get(i));
                    DownDoneFragment.downloadedList.clear();
                }
                // These resets run even when downloadedList was null or empty, so OK leaves the
                // screen in its empty, non-edit state either way.
                DownDoneFragment.editButton.setVisibility(View.GONE);
                DownDoneFragment.adapter.notifyDataSetChanged();
                this.fragment.emptyLayout.setVisibility(View.VISIBLE);
                MyDownAct.editButton.setText("编辑");
                DownDoneFragment.bottomLayout.setVisibility(View.GONE);
                // The adapter's static mode is reset to 0 together with the edit-button label, so
                // the next edit session starts from mode 0.
                BookListAdapter3.mode = 0;
                fragment.showEmptyView();
                this.dialog.dismiss();
                break;
            case R.id.alert_btn_cancel:
                this.dialog.dismiss();
                break;
        }
    }
}

/*
 * Handles numbered messages for the downloading fragment, keeping its selection and edit controls
 * in step with the download adapter. Message 0 recounts checked rows, 1 checks every chapter and 2
 * unchecks all of them. Message 17 rebuilds the list and leaves edit mode if nothing is
 * downloading, 18 dismisses the task list, and 19 calls onUserConfirmed. Selection lives in two
 * places that must agree: the adapter's checkStates array and the static
 * ChapterListAdapter2.selectedChapters list.
 */
package com.FENNOTIA.listen.sliding.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.FENNOTIA.listen.MainActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.ChapterListAdapter2;
import com.FENNOTIA.listen.media.data.model.AudioChapter;

class DownloadingMessageHandler extends Handler {
    final BookShelfDowningFragment fragment;

    DownloadingMessageHandler(BookShelfDowningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Counts the entries equal to 1 in checkStates; for states {1,0,1} the delete text
                // reads "  删除(2)" in the second color.
                int selectCount = 0;
                int[] checkStates = this.fragment.downloadAdapter.getCheckStates();
                for (int i = 0; i < checkStates.length; i++) {
                    if (checkStates[i] == 1) {
                        selectCount++;
                    }
                }
                if (selectCount == 0) {
                    this.fragment.deleteText.setTextColor(-16777216);
                } else {
                    this.fragment.deleteText.setTextColor(-65536);
                }
                this.fragment.deleteText.setText("  删除(" + selectCount + ")");
                // Select-all turns on only when the static selected list is non-empty and as long
                // as downloadingChapters. With 3 of 3 selected it turns on; with 0 of 0 it does
                // not.
                if (ChapterListAdapter2.selectedChapters.size() == this.fragment.downloadingChapters.size() && ChapterListAdapter2.selectedChapters.size() != 0) {
                    this.fragment.downloadAdapter.setSelectAllState(1);
                    this.fragment.selectAllText.setText("  取消全选");
                    this.fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(this.fragment.getResources().getDrawable(R.drawable.select_all_checked), (Drawable) null, (Drawable) null, (Drawable) null);
                }
                // A zero count always resets the select-all toggle, which also covers an empty
                // list where the branch above was skipped.
                if (selectCount == 0) {
                    this.fragment.downloadAdapter.setSelectAllState(0);
                    this.fragment.selectAllText.setText("  全选");
                    this.fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(this.fragment.getResources().getDrawable(R.drawable.select_all_unchecked), (Drawable) null, (Drawable) null, (Drawable) null);
                    return;
                }
                return;
            case 1:
                // The list is cleared first, so running select-all again never adds a chapter
                // twice.
                ChapterListAdapter2.selectedChapters.clear();
                for (int i2 = 0; i2 < this.fragment.downloadingChapters.size(); i2++) {
                    // Index i2 of downloadingChapters maps to checkStates[i2], so the array must
                    // be at least as long as the chapter list.
                    this.fragment.downloadAdapter.checkStates[i2] = 1;
                    ChapterListAdapter2.selectedChapters.add(this.fragment.downloadingChapters.get(i2));
                }
                this.fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(this.fragment.getResources().getDrawable(R.drawable.select_all_checked), (Drawable) null, (Drawable) null, (Drawable) null);
                this.fragment.selectAllText.setText("  取消全选");
                this.fragment.deleteText.setTextColor(-65536);
                this.fragment.deleteText.setText("  删除(" + this.fragment.downloadingChapters.size() + ")");
                this.fragment.downloadAdapter.notifyDataSetChanged();
                return;
            case 2:
                // Unselecting clears the static list and zeroes checkStates up to the chapter
                // count; entries past that count are left unchanged.
                ChapterListAdapter2.selectedChapters.clear();
                for (int i3 = 0; i3 < this.fragment.downloadingChapters.size(); i3++) {
                    this.fragment.downloadAdapter.checkStates[i3] = 0;
                }
                this.fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(this.fragment.getResources().getDrawable(R.drawable.select_all_unchecked), (Drawable) null, (Drawable) null, (Drawable) null);
                this.fragment.selectAllText.setText("  全选");
                this.fragment.deleteText.setTextColor(-16777216);
                this.fragment.deleteText.setText("  删除(" + 0 + ")");
                this.fragment.downloadAdapter.notifyDataSetChanged();
                return;
            case 17:
                try {
                    // The size check below reads downloadingChapters after reloadList, so it sees
                    // whatever that call put back into the list.
                    this.fragment.downloadingChapters.clear();
                    this.fragment.reloadList();
                    this.fragment.deleteText.setCompoundDrawablesWithIntrinsicBounds(this.fragment.getResources().getDrawable(R.drawable.delete_normal), (Drawable) null, (Drawable) null, (Drawable) null);
                    this.fragment.deleteText.setTextColor(-16777216);
                    this.fragment.deleteText.setText("  删除(" + 0 + ")");
                    this.fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(this.fragment.getResources().getDrawable(R.drawable.select_all_unchecked), (Drawable) null, (Drawable) null, (Drawable) null);
                    this.fragment.selectAllText.setText("  全选");
                    // Only an empty list leaves edit mode. The label goes back to "编辑", both start
                    // and pause buttons are enabled, the edit bar is hidden and selection mode
                    // becomes 0. Hint and title visibility follow MainActivity's isFirstLaunch and
                    // isUpdateChecked flags.
                    if (this.fragment.downloadingChapters.size() == 0) {
                        this.fragment.editButtonText = "编辑";
                        this.fragment.startAllButton.setEnabled(true);
                        this.fragment.pauseAllButton.setEnabled(true);
                        if (MainActivity.isFirstLaunch) {
                            MainActivity.hintTextView.setVisibility(View.VISIBLE);
                        } else {
                            MainActivity.hintTextView.setVisibility(View.GONE);
                        }
                        if (MainActivity.isUpdateChecked) {
                            MainActivity.titleTextView.setVisibility(View.VISIBLE);
                        } else {
                            MainActivity.titleTextView.setVisibility(View.GONE);
                        }
                        MainActivity.setControlsVisibility(0);
                        BookShelfDowningFragment.editBar.setVisibility(View.GONE);
                        ChapterListAdapter2.selectionMode = 0;
                        this.fragment.downloadAdapter.notifyDataSetChanged();
                        this.fragment.titleLayout.setRightText(this.fragment.editButtonText);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 18:
                // taskList may be null, in which case message 18 does nothing.
                if (this.fragment.taskList != null) {
                    this.fragment.taskList.dismiss();
                    return;
                }
                return;
            case 19:
                // needsRefresh is cleared before onUserConfirmed runs, so that call sees it as
                // false.
                this.fragment.needsRefresh = false;
                this.fragment.onUserConfirmed();
                return;
            default:
                return;
        }
    }
}

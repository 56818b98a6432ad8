/*
 * Turns numbered messages into list and bottom-bar updates for DownningFragment. 1 selects every
 * chapter and 2 clears the selection. 0 recounts the checkboxes after a single toggle, 17 reloads
 * the download list and resets the bar, 18 closes the deleting dialog, and 19 clears the
 * auto-start flag and calls confirmAndStart. Selection is held in two places that these cases keep
 * in step: ChapterAdapter's static selectedChapters list and the adapter's checkedStates array,
 * which is indexed like fragment.chapters.
 */
package com.FENNOTIA.listen.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.FENNOTIA.listen.MyDownAct;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.ChapterAdapter;
import com.FENNOTIA.listen.media.data.model.AudioChapter;

/**
 * {@link DownningFragment} 的 Handler：更新全选/删除按钮状态并刷新下载列表。
 */
class DownningHandler extends Handler {
    final DownningFragment fragment;

    DownningHandler(DownningFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            default:
                break;

            case 2: { // 取消全选
                ChapterAdapter.selectedChapters.clear();
                // checkedStates must be at least as long as chapters, or this loop throws
                // ArrayIndexOutOfBoundsException.
                for (int j = 0; j < fragment.chapters.size(); j++) {
                    fragment.adapter.checkedStates[j] = 0;
                }
                Drawable localDrawable3 = fragment.getResources().getDrawable(
                        R.drawable.c_checkbox_unchanged);
                fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(
                        localDrawable3, null, null, null);
                fragment.selectAllText.setText("  全选");
                fragment.sizeText.setTextColor(Color.BLACK);
                fragment.sizeText.setText("  删除(0)");
                fragment.adapter.notifyDataSetChanged();
                break;
            }

            case 1: { // 全选
                // Clearing first keeps selectedChapters free of duplicates when select-all arrives
                // while some chapters are already selected.
                ChapterAdapter.selectedChapters.clear();
                for (int n = 0; n < fragment.chapters.size(); n++) {
                    fragment.adapter.checkedStates[n] = 1;
                    ChapterAdapter.selectedChapters.add((AudioChapter) fragment.chapters.get(n));
                }
                Drawable localDrawable2 = fragment.getResources().getDrawable(
                        R.drawable.c_checkbox_red_checked);
                fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(
                        localDrawable2, null, null, null);
                fragment.selectAllText.setText("  取消全选");

                fragment.sizeText.setTextColor(Color.RED);
                // The count comes from chapters.size(); with 5 chapters the label shows 5,
                // matching the 5 entries just added to selectedChapters.
                fragment.sizeText.setText("  删除(" + fragment.chapters.size() + ")");
                fragment.adapter.notifyDataSetChanged();
                break;
            }

            case 0: { // 勾选状态变化
                int[] checkedStates = fragment.adapter.getCheckedStates();
                int checkedCount = 0;
                // The count is taken from checkedStates, while the all-selected test below uses
                // selectedChapters. For example, states {1,0,1} give a count of 2.
                for (int i = 0; i < checkedStates.length; i++) {
                    if (checkedStates[i] == 1) {
                        checkedCount++;
                    }
                }
                if (checkedCount == 0) {
                    fragment.sizeText.setTextColor(Color.BLACK);
                } else {
                    fragment.sizeText.setTextColor(Color.RED);
                }
                fragment.sizeText.setText("  删除(" + checkedCount + ")");
                // Both checks run in order. A non-empty full selection switches to display mode 1
                // with the cancel-select-all label, and a zero count switches to mode 0. For a
                // partial selection the label and mode are left as they were.
                if ((ChapterAdapter.selectedChapters.size() == fragment.chapters.size())
                        && (ChapterAdapter.selectedChapters.size() != 0)) {
                    fragment.adapter.setDisplayMode(1);
                    fragment.selectAllText.setText("  取消全选");
                    Drawable drawable = fragment.getResources().getDrawable(R.drawable.c_checkbox_red_checked);
                    fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                if (checkedCount == 0) {
                    fragment.adapter.setDisplayMode(0);
                    fragment.selectAllText.setText("  全选");
                    Drawable drawable = fragment.getResources().getDrawable(R.drawable.c_checkbox_unchanged);
                    fragment.selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                break;
            }

            case 17: // 下载列表变化
                // Any exception during the reload is dropped, and the resets after the failing
                // step are skipped.
                try {
                    // Clearing first means refreshList starts from an empty chapters list. Both
                    // bar labels are then reset to the unselected state, whatever was selected
                    // before.
                    fragment.chapters.clear();
                    fragment.refreshList();
                    Drawable drawable = fragment.getResources()
                            .getDrawable(R.drawable.c_delete);
                    fragment.sizeText.setCompoundDrawablesWithIntrinsicBounds(
                            drawable, null, null, null);
                    fragment.sizeText.setTextColor(Color.BLACK);
                    fragment.sizeText.setText("  删除(0)");

                    Drawable drawable1 = fragment.getResources().getDrawable(
                            R.drawable.c_checkbox_unchanged);
                    fragment.selectAllText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    drawable1, null, null, null);
                    fragment.selectAllText.setText("  全选");
                    // With no downloads left, the static display mode returns to 0, the shared
                    // bottom bar is hidden and the activity's edit-button label is reset.
                    if (fragment.chapters.size() == 0) {
                        ChapterAdapter.displayMode = 0;
                        DownningFragment.bottomBar.setVisibility(View.GONE);
                        MyDownAct.editButton.setText("编辑");
                    }
                } catch (Exception ignored) {
                }
                break;

            case 19:
                // pendingAutoStart is already false by the time confirmAndStart runs.
                fragment.pendingAutoStart = false;
                fragment.confirmAndStart();
                break;

            case 18: // 删除完成，关闭进度框
                // loadingDialog is null-checked because this message can arrive when no progress
                // dialog was created.
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.dismiss();
                }
                break;
        }
    }
}

/*
 * Turns coded messages into UI changes on MediaPlayAct: loading a book into the tab pager, showing
 * and dismissing progress dialogs, collect and purchase results, load retries, and previous/next
 * jumps. State is shared through the activity's fields (currentBook, progressDialog,
 * pendingAction, retryCount, pagerAdapter), so some cases rely on earlier messages having set
 * them. The handler itself only keeps the time of the last jump.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.adapter.BookPagerAdapter;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;

class MediaPlayHandler extends Handler {
    final MediaPlayAct activity;
    /**
     * Time of the last accepted previous/next jump in ms; starting at 0 lets the first jump
     * through.
     */
    private long lastJumpTime = 0L;

    MediaPlayHandler(MediaPlayAct mediaplayact) {
        super();
        activity = mediaplayact;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Book loaded: stores it, records its VIP chapter price, builds the fragment pager,
            // and shows it in place of detailLink.
            case -1385: {
                activity.currentBook = (AudioBook) message.obj;
                ChapterDao.getInstance(MediaPlayAct.currentActivity).updateVipPrice(Long.valueOf(activity.currentBook.getBookid()), activity.currentBook.getVipvirtualchapterprice());
                activity.setupFragments();
                activity.pagerAdapter = new BookPagerAdapter(activity.getSupportFragmentManager(), activity.pageFragments, activity);
                activity.viewPager.setAdapter(activity.pagerAdapter);
                // The tab strip is bound only after the pager has its adapter.
                activity.tabStrip.setViewPager(activity.viewPager);
                // Keeps up to two pages on each side of the current one alive.
                activity.viewPager.setOffscreenPageLimit(2);
                activity.viewPager.setCurrentItem(1);
                // The detail tab gets its own text and background colors, while the chapter and
                // comment tabs share another pair.
                activity.detailTab.setTextColor(-1);
                activity.detailTab.setBackgroundColor(-13845871);
                activity.chapterTab.setTextColor(-10066330);
                activity.chapterTab.setBackgroundColor(-1644826);
                activity.commentTab.setTextColor(-10066330);
                activity.commentTab.setBackgroundColor(-1644826);
                activity.pagerAdapter.notifyDataSetChanged();
                activity.viewPager.setVisibility(View.VISIBLE);
                activity.detailLink.setVisibility(View.GONE);
                // Nulling the dialog after dismissal means the next case 1 stores a fresh one and
                // later checks skip it.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                break;
            }
            // Load failed: ignores message.obj, shows its own toast and swaps the pager for
            // detailLink.
            case -1384:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                Toast.makeText(activity, "获取信息失败", Toast.LENGTH_SHORT).show();
                activity.viewPager.setVisibility(View.GONE);
                activity.detailLink.setVisibility(View.VISIBLE);
                break;

            case 0:
                // This case only dismisses the dialog and does not null it, so progressDialog
                // still points at it afterwards.
                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
                // arg1 1 shows the collected state and 2 the uncollected state; any other value
                // keeps the icon, and the toast text from message.obj is shown in every case.
                if (message.arg1 == 1) {
                    activity.collectIcon.setBackgroundResource(R.drawable.collect_bookrack);
                    activity.collectStatusText.setText("已收藏");
                } else if (message.arg1 == 2) {
                    activity.collectIcon.setBackgroundResource(R.drawable.uncollect_bookrack);
                    activity.collectStatusText.setText("收藏");
                }
                String s1 = (String) message.obj;
                Toast.makeText(activity.getApplicationContext(), s1, Toast.LENGTH_SHORT).show();
                break;

            case 1:
                // This is the dialog that the -1385, -1384 and 0 cases dismiss.
                activity.progressDialog = com.FENNOTIA.listen.view.LoadingDialog.showLoading(activity);
                break;

            case 38:
                // The purchase status is refreshed whether or not the purchase succeeded.
                activity.refreshPurchaseStatus();
                if (message.arg1 == 1) {
                    AppConstants.upgrading = true;
                    MediaPlayAct.isActive = true;
                    Toast.makeText(activity, "购买成功", Toast.LENGTH_SHORT).show();
                    activity.showPlayerControls();
                } else {
                    Toast.makeText(activity, "系统繁忙", Toast.LENGTH_SHORT).show();
                }
                break;

            case 53:
                activity.showLoadingState();
                break;

            // Both codes share one path that branches on pendingAction: 0 checks playback access,
            // 1 checks against cachedBook, 2 and 3 jump, and 4 resets the UI; other values do
            // nothing.
            case 1379:
            case 1380:
                if (activity.pendingAction == 0) {
                    if (activity.currentChapter == null) {
                        activity.showPlayerControls();
                        activity.updatePlaybackUi(false, Long.valueOf(0L));
                        break;
                    }
                    int access = ListenTools.checkChapterPayment(activity, activity.currentBook, activity.currentChapter, false, 1408, 0, false);
                    // Example: downloadFlag 2 shows the controls whatever access is, while
                    // downloadFlag 1 with a nonzero access stops here and leaves the UI unchanged.
                    if (activity.currentChapter.getDownloadFlag() != 2 && access != 0) {
                        break;
                    }
                    activity.showPlayerControls();
                    activity.updatePlaybackUi(false, Long.valueOf(0L));
                } else if (activity.pendingAction == 1) {
                    // Uses cachedBook instead of currentBook, and the result is ignored.
                    ListenTools.checkChapterPayment(activity, activity.cachedBook, activity.currentChapter, false, 1408, 0, false);
                } else if (activity.pendingAction == 2) {
                    // ignore repeated jumps within one second
                    long now = System.currentTimeMillis();
                    // Example: prev at t=0 is accepted, next at t=600 ms is dropped and next at
                    // t=1200 ms is accepted, because both directions share lastJumpTime.
                    if (now - lastJumpTime >= 1000L) {
                        lastJumpTime = now;
                        activity.showLoadingState();
                        Welmeza.MediaPlayer.prev();
                    }
                } else if (activity.pendingAction == 3) {
                    long now = System.currentTimeMillis();
                    if (now - lastJumpTime >= 1000L) {
                        lastJumpTime = now;
                        activity.showLoadingState();
                        Welmeza.MediaPlayer.next();
                    }
                } else if (activity.pendingAction == 4)
                    activity.updatePlaybackUi(false, Long.valueOf(0L));
                break;

            case 40977:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                // Starting from 0, the first five failures each bump the count and refresh again;
                // the sixth failure gives up.
                if (activity.retryCount < 5) {
                    activity.retryCount = 1 + activity.retryCount;
                    activity.refreshPurchaseStatus();
                } else {
                    // Wakes any thread waiting on syncLock before the activity closes.
                    synchronized (MediaPlayAct.syncLock) {
                        MediaPlayAct.syncLock.notifyAll();
                    }
                    Toast.makeText(activity, "获取章节信息出错，请检测网络！", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                break;

            case 40978:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
                // The raw payload is passed on unchanged; handlePurchaseResponse interprets its
                // type.
                activity.handlePurchaseResponse(message.obj);
                break;

            case 40982:
                int i1;
                // getCollectFlag 0 adds the book, 1 only shows a toast, and other values do nothing.
                if ((i1 = ChapterDao.getInstance(activity).getCollectFlag(Long.valueOf(activity.currentBook.getBookid()))) == 0) {
                    ListenDataAccess.setChapterState(activity, Long.valueOf(activity.currentBook.getBookid()), 1, false);
                    Toast.makeText(activity, "添加成功", Toast.LENGTH_SHORT).show();
                } else if (i1 == 1)
                    Toast.makeText(activity, "已添加", Toast.LENGTH_SHORT).show();
                break;

            case 40983:
                Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
                break;

            // Replaces the book and rebuilds the fragments but reuses the existing adapter, so it
            // depends on pagerAdapter having been created by the -1385 case.
            case 43521:
                activity.currentBook = (AudioBook) message.obj;
                activity.setupFragments();
                activity.pagerAdapter.notifyDataSetChanged();
                break;

            case 43522:
                Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT).show();
                break;

            default:

                break;
        }
    }
}

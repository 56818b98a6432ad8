/*
 * Shows the user's recharge records as a list, fetched twenty at a time from the "payrecode"
 * request of WelmezaProvider. onCreateView binds the views and requests page 1, or shows a network
 * message when NetworkChecker refuses access. Responses go to AllRechargeRecordReceiveListener,
 * which is built with this fragment, as is AllRechargeRecordHandler. Each time scrolling stops at
 * the bottom, the next page is requested while hasMore is true. updateList rebuilds the adapter
 * over the shared records list.
 */
package com.FENNOTIA.listen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.RechargeRecordAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class AllRechargeRecordFragment extends Fragment implements AbsListView.OnScrollListener {
    ListView listView;
    LoadingDialog loadingDialog;
    /**
     * Raw list that is handed to each new adapter; loadInitialData empties it before the first
     * request, so a reload never shows rows from an earlier load.
     */
    List records = new ArrayList();
    private int selectedIndex = -1;

    boolean hasMore = true;
    /**
     * One-based number of the page last requested; updateList uses it to choose the scroll
     * position, and onScrollStateChanged moves it forward and back.
     */
    int pageNo = 1;

    private final int loadMessageId = 17;

    @SuppressLint("HandlerLeak")
    Handler handler = new AllRechargeRecordHandler(this);

    private RechargeRecordAdapter adapter;
    Activity activity;
    TextView messageView;
    private View footerView;
    private ProgressBar footerProgress;
    private boolean atListEnd;

    /**
     * The activity is captured first because showLoading, the network check and the adapters all
     * use it, and getActivity would not be consulted again.
     */
    private void loadInitialData() {
        activity = getActivity();

        records.clear();
        if (!NetworkChecker.getInstance().isNetworkAllowed(activity)) {
            showNetworkError();
        } else {
            loadPage(1, false);
        }
    }

    /**
     * A first load (loadMore false) shows the blocking loading dialog and resets hasMore; an
     * appended page relies on the footer spinner instead. The page size of 20 sent here must match
     * the 20 that updateList multiplies by.
     */
    private void loadPage(int page, boolean loadMore) {
        if (!loadMore) {
            showLoading();
            selectedIndex = -1;
            hasMore = true;
        }

        Bundle param = new Bundle();
        param.putString("pageno", page + "");
        param.putString("pagesize", "20");
        param.putString("type", "0");
        WelmezaProvider.getInstance().getAnyInfo_async(
                "payrecode", param,
                new AllRechargeRecordReceiveListener(this));
    }

    private void initViews(View v, LayoutInflater inflater) {
        listView = (ListView) v.findViewById(R.id.welmeza_activity_listview);
        footerView = inflater.inflate(R.layout.listview_footer, null);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.welmeza_listview_footer_progress);
        footerView.setVisibility(View.GONE);
        messageView = (TextView) v.findViewById(R.id.group_message_network);
        // The footer is added before any adapter is set, as older Android versions require, and
        // passing false keeps it from being selectable.
        listView.addFooterView(footerView,null,false);
        listView.setFooterDividersEnabled(true);
        listView.setOnScrollListener(this);
    }

    private void showLoading() {
        loadingDialog = LoadingDialog.showLoading(activity);
        loadingDialog.setCancelable(true);
    }

    /**
     * A new adapter is made on every call, which resets the scroll position, so setSelection then
     * puts the newest page on top: after page 3 arrives, pageNo is 3 and the list jumps to row (3
     * - 1) * 20 = 40.
     */
    final void updateList() {
        if (records == null) {
            selectedIndex = -1;
            hasMore = true;
        }
        int count = records.size();
        if (count > 0) {
            listView.setVisibility(View.VISIBLE);

            adapter = new RechargeRecordAdapter(activity, records);
            listView.setAdapter(adapter);
            listView.setSelection((pageNo - 1) * 20);
        } else if (count == 0) {
            listView.setVisibility(View.GONE);
            adapter = new RechargeRecordAdapter(activity,
                    records);
        } else
        {
            listView.setVisibility(View.GONE);
        }
    }

    final void showNetworkError() {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText("加载失败，请检查网络");
    }

    final void hideFooter() {
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_consume_record, null);

        initViews(v, inflater);
        loadInitialData();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.getInstance().pageEnd(getClass().getName());
        StatService.onPause(activity);

    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().pageStart(getClass().getName());
        StatService.onResume(activity);

    }

    /**
     * The end is reached when the last visible row is the last row, footer included: for 20
     * records plus the footer, 21 rows in total, first visible 12 and 9 visible gives 12 + 9 = 21.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount > 0) {
            atListEnd = true;
            footerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Only the idle state after reaching the end fires a request, so one fling asks for at most
     * one page.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (atListEnd) {
                if (hasMore) {
                    // pageNo is advanced before the network check and rolled back if the check
                    // fails, so the next attempt asks for the same page.
                    pageNo++;
                    footerProgress.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    if (!NetworkChecker.getInstance().isNetworkAllowed(
                            activity)) {
                        pageNo--;
                        footerView.setVisibility(View.GONE);
                        Toast.makeText(activity, "加载失败，请检查网络",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                        loadPage(pageNo, true);
                        // atListEnd is cleared only once a request is sent, so after a refused
                        // network check the next idle scroll at the bottom tries again.
                        atListEnd = false;
                    }
                } else {
                    hideFooter();
                }
            }
        }
    }
}

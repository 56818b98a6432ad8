/*
 * Shows an audio book's chapter list and splits the chapters into numbered groups of 50, shown in
 * a grid. It fills the list from the local store and the network, pages in more chapters when the
 * user scrolls to the end, and updates rows as download progress comes in. It also decides whether
 * a chapter may be queued for download, using the charge type, login, VIP status and local
 * purchase records. onCreateView sets things up in a fixed order: animations and comparators
 * first, then the broadcast receiver, bindViews, setupEpisodeGroups and the item-click listener,
 * then registration with the media service and an optional purchase-record request answered
 * through handler. chapterList, chapterAdapter and the loading and download flags are shared by
 * the scroll, receiver and download paths.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.adapter.DownloadChapterAdapter;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.UIDownChange;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.util.WelmezaActionConst;
import com.FENNOTIA.listen.model.ChapterSingleBookPurchaseHistory;
import com.FENNOTIA.listen.sort.ChapterAscComparator;
import com.FENNOTIA.listen.sort.ChapterDescComparator;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.GridviewChild;
import com.FENNOTIA.listen.view.webview.PullToRefreshListView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayListFragment extends Fragment implements AbsListView.OnScrollListener, WebUiListener, UIDownChange
{

    /**
     * Number of chapters in each group built by setupEpisodeGroups; the refresh and load-more
     * paths use a literal 50 instead.
     */
    private final int pageSize = 50;
    /**
     * Only ever compared with 0 here: at 0, the load methods show the full-screen spinner and
     * scrollToNextChapter jumps to row 0.
     */
    int initialLoad = 0;
    boolean isLoading = false;
    /**
     * Set by onScroll when the last row is visible, and read by onScrollStateChanged once
     * scrolling stops.
     */
    private boolean scrolledToEnd;
    /**
     * Holds a list position; onScroll overwrites it with the first visible row and
     * scrollToCurrentChapter sets it from the selected group.
     */
    int currentIndex;

    /** 当前选中的章节分组 */
    int selectedGroup = 0;

    private Bundle arguments;
    AudioBook book;
    AudioChapter currentChapter;

    /** 章节分组集合 */
    List<ChapterRange> episodeGroups = new ArrayList<ChapterRange>();
    List<AudioChapter> tempGroups = new ArrayList<AudioChapter>();

    Activity activity;
    /**
     * Chooses which comparator sorts chapterList and which branch the two scroll methods take.
     */
    boolean descending = false;

    View footerView;
    EpisodeGridAdapter gridAdapter;
    List pendingChapters = new ArrayList();
    List<AudioChapter> chapterList = new ArrayList<AudioChapter>();
    /**
     * hasMore stays true while the book's episode count is larger than the loaded list and gates
     * load-more; hasQueuedDownload is set whenever downloadChapter queues a chapter.
     */
    boolean hasMore = true, hasQueuedDownload;
    /**
     * Set by downloadChapter each time it refuses a download; nothing in this class sets it back
     * to false.
     */
    boolean needsPurchase;

    ImageView refreshImage;

    ListView chapterListView;

    LinearLayout emptyLayout;
    PullToRefreshListView refreshListView;
    GridviewChild episodeGrid;
    LinearLayout sortBar;
    TextView sortAscView, sortDescView, sortToggleView;
    private TextView episodeCountView;
    LinearLayout searchBar;
    ProgressBar loadingProgress;
    /**
     * Blocks a second page request while one is running; the load methods clear it when the
     * network is down so a later scroll can try again.
     */
    boolean isLoadingMore = false;
    DownloadChapterAdapter chapterAdapter;
    /**
     * Set when a chapter gets download flag 1, so later chapters queued in the same session get
     * flag 4 instead.
     */
    boolean hasActiveDownload = false;
    ProgressBar footerProgress;
    boolean hasPendingChange = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new MediaPlayListHandler(this);

    /**
     * Same as loadChapterPage except that the result goes to ChapterListReceiverAlt; start and end
     * are passed to the provider unchanged.
     */
    void loadChapterRange(Integer start, Integer end)
    {
        if(NetworkChecker.getInstance().isNetworkAvailable(activity))
        {
            if(initialLoad==0)
            {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            WelmezaProvider.getInstance().getIncrementChaptersPacket_async(book.getBookid(), start, end, new ChapterListReceiverAlt(this));
        }
        else
        {
            // Offline: hide the spinner, keep the list visible and release the load-more guard,
            // since no callback will arrive to do it.
            loadingProgress.setVisibility(View.GONE);
            chapterListView.setVisibility(View.VISIBLE);
            isLoadingMore = false;
        }
    }

    static void accessLoadChapterRange(MediaPlayListFragment fragment, Integer start, Integer end) {
        fragment.loadChapterRange(start, end);
    }

    private void setupChapterList2() {
        chapterListView.setOnItemClickListener(new MediaPlayListItemClickListener(this));
    }

    @SuppressLint("NewApi")
	final void scrollToCurrentChapter() {
        // Throws if episodeGroups is empty or selectedGroup is outside it, so call this only after
        // setupEpisodeGroups has built at least one group.
        ChapterRange group = episodeGroups.get(selectedGroup);
        if (descending) {
            // Descending: searches linearly for the row whose chapter index equals the group's
            // first chapter; if no row matches, currentIndex keeps its previous value.
            for (int i = 0; i < chapterList.size(); i++) {
                AudioChapter ch = chapterList.get(i);
                if (ch.getChapterindex() == group.start) {
                    currentIndex = i;
                    break;
                }
               
            }
            chapterListView.setSelection(currentIndex);
        } else {
            // Ascending: turns the 1-based chapter number into a 0-based row, for example group 2
            // starting at 51 gives 50; this branch does not move the list itself.
            currentIndex=group.start;
            if(currentIndex>0)
            {
                currentIndex-=1;
            }
        }
    }

    /**
     * Ascending and not on the first load, this selects the row after currentIndex, for example 51
     * after scrollToCurrentChapter set it to 50; otherwise it selects row 0.
     */
    final void scrollToNextChapter() {
        if (descending) {
            chapterListView.setSelection(0);
        } else {
        	if(initialLoad==0)
        	{
        		chapterListView.setSelection(0);
        	}else
        	{
        		chapterListView.setSelection(currentIndex+1);
        	}
        }
    }

    // ==================== 已购买章节索引相关 ====================

    int[] purchasedIndexes;
    EditText startIndexInput, endIndexInput;
    TextView retryButton;

    BroadcastReceiver downloadReceiver = new ChapterListReceiver(this);

    /**
     * Expects a JSON object whose "code" is 0 and whose "content" is a string holding another JSON
     * object with a "content" array of purchase records. Any other shape returns without changes.
     */
    void applyPurchaseHistory(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        try {
            int statusCode = jsonResponse.getInt("code");
            String rawData = jsonResponse.getString("content");
            if (statusCode != 0 || !rawData.startsWith("{"))
                return;

            JSONObject dataObj = new JSONObject(rawData);
            JSONArray content = dataObj.getJSONArray("content");

            StringBuilder indexBuilder = new StringBuilder();
            for (int i = 0; i < content.length(); i++) {
                JSONObject purchaseObj = content.getJSONObject(i);
                ChapterSingleBookPurchaseHistory purchase = new ChapterSingleBookPurchaseHistory(purchaseObj);
                indexBuilder.append(purchase.getChapternum());

                // Checks for a user row with this book and open ID whose startIndex..endIndex
                // range covers the purchased chapter number, so chapters already on record are not
                // inserted twice.
                boolean exists = ListenDataAccess.updateUserStatus(getActivity(),
                        "select * from user where bookID=? and (startIndex<=? and endIndex>=?) and openID=?",
                        "" + book.getBookid(), purchase.getChapternum(), ListenTools.getQqOpenId());
                if (!exists) {
                    // Stores the purchase as a one-chapter range (start = end = chapternum) with
                    // buyFlag and submit both 2; the download checks below match purchases by
                    // buyFlag=2.
                    ListenDataAccess.execSql(getActivity(), "insert into user(userID,openID,userName,bookID,"
                                    + "startIndex,endIndex,chapternum,batchtag,buyFlag,submit) " + "values(?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{ListenTools.getUserId(), ListenTools.getQqOpenId(), ListenTools.getUsername(),
                                    Long.valueOf(book.getBookid()), purchase.getChapternum(), purchase.getChapternum(),
                                    purchase.getChapternum(), Integer.valueOf(purchase.getIsbatchcode()),
                                    Integer.valueOf(2), Integer.valueOf(2)});
                }
            }
        } catch (JSONException e) {
        }
    }

    static void accessApplyPurchaseHistory(MediaPlayListFragment fragment, Object response) {
        fragment.applyPurchaseHistory(response);
    }

    /**
     * Parses a comma-separated list such as "7,3,5" into [3,5,7]. Sorting is required because
     * containsIndex uses binary search. Null or empty input leaves purchasedIndexes as it was. A
     * part that is not a number throws NumberFormatException.
     */
    void parseIndexes(String indexes) {
        if (indexes == null || indexes.equals("") || indexes.length() <= 0) {
            return;
        }
        String[] parts = indexes.split(",");
        purchasedIndexes = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            purchasedIndexes[i] = Integer.valueOf(parts[i]).intValue();
        }
        insertionSort(purchasedIndexes);
    }

    static void accessParseIndexes(MediaPlayListFragment fragment, String indexes) {
        fragment.parseIndexes(indexes);
    }

    /**
     * Moves each element left by swapping with its neighbour while it is smaller, for example
     * [7,3,5] becomes [3,7,5] and then [3,5,7]. Sorts in place, ascending.
     */
    public void insertionSort(int[] array) {
        for (int i = 1; i < array.length; i++) {
            int prev = i - 1;
            for (int current = i; prev >= 0 && array[current] < array[prev]; current--, prev--) {
                swap(array, current, prev);
            }
        }
    }
    private void swap(int[] array, int first, int second) {
        int temp = array[first];
        array[first] = array[second];
        array[second] = temp;
    }
    /**
     * Binary search that is correct only on an ascending array, such as the one parseIndexes
     * leaves. For [3,5,7] and 7: mid=1 holds 5, so low becomes 2; mid=2 holds 7, so it returns
     * true. An empty array skips the loop and returns false.
     */
    private boolean containsIndex(int[] array, int target) {
        boolean found;
        int high = array.length - 1;
        int low = 0;
        for (found = false; low <= high;) {
            int mid = (low + high) / 2;
            if (array[mid] == target) {
                found = true;
                break;
            }

            if (target < array[mid]) {
                high = mid - 1;
            }
            if (target > array[mid]) {
                low = mid + 1;
            }
        }

        return found;
    }

    /**
     * Must run before setupEpisodeGroups, which uses loadingProgress, emptyLayout and
     * episodeCountView through refreshChapterList.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void bindViews(View convertView) {
        // 章节列表
        refreshListView = (PullToRefreshListView) convertView.findViewById(R.id.chapter_list);
        // Scroll listener and footer are attached to the inner ListView of the pull-to-refresh
        // wrapper, not to the wrapper itself.
        chapterListView = refreshListView.getRefreshableView();


        emptyLayout = (LinearLayout) convertView.findViewById(R.id.empty_layout);
        refreshImage = (ImageView)convertView.findViewById(R.id.refresh_img); 
       
        loadingProgress = (ProgressBar) convertView.findViewById(R.id.epi_loading_progress);
        // Load-more footer is inflated without a parent, hidden until a page request starts, and
        // added as non-selectable.
        footerView = activity.getLayoutInflater().inflate(R.layout.s_loading_more, null);
        footerProgress=(ProgressBar) footerView.findViewById(R.id.footer_loading_progress);
        footerView.setVisibility(View.GONE);
        chapterListView.addFooterView(footerView, null, false);
        chapterListView.setFooterDividersEnabled(true);
        chapterListView.setOnScrollListener(this);

        refreshListView.setOnRefreshListener(new MediaPlayListRefreshListener(this));
        refreshImage.setOnClickListener(new MediaPlayListRetryClickListener(this));
        sortBar = (LinearLayout) convertView.findViewById(R.id.section_sortbar);
        
        // 分组信息
        episodeGrid = (GridviewChild) convertView.findViewById(R.id.section_video_list);
        sortAscView = (TextView) convertView.findViewById(R.id.text_asc_sort);
        sortDescView = (TextView) convertView.findViewById(R.id.text_desc_sort);
        sortToggleView = (TextView) convertView.findViewById(R.id.text_sort_info);
        episodeCountView = (TextView) convertView.findViewById(R.id.section_info_text);
        searchBar = (LinearLayout) convertView.findViewById(R.id.searche_list);
        startIndexInput = (EditText) convertView.findViewById(R.id.edit_start_idx);
        endIndexInput = (EditText) convertView.findViewById(R.id.edit_end_idx);
        retryButton = (TextView) convertView.findViewById(R.id.button_retry);
        // ================== 绑定事件 ==================
        sortToggleView.setOnTouchListener(new MediaPlayListCoverTouchListener(this));
        sortToggleView.setOnClickListener(new MediaPlaySortClickListener(this));
        sortDescView.setOnTouchListener(new MediaPlayPanelTouchListener(this));
        sortDescView.setOnClickListener(new MediaPlayPanelToggleListener(this));
        sortAscView.setOnClickListener(new ListToggleClickListener(this));
        sortAscView.setOnTouchListener(new DrawableTouchListener(this));
        sortBar.setOnTouchListener(new PanelTouchListener(this));
        episodeGrid.setOnItemClickListener(new ChapterItemClickListener(this));
        episodeGrid.setOnItemSelectedListener(new ChapterItemSelectedListener(this));
        retryButton.setOnClickListener(new ChapterRangeClickListener(this));
    }

    /**
     * Reads the first string the local store returns for this book ID (as text) and the current
     * open ID.
     */
    String queryPurchaseFlag(long bookId) {
        return ListenDataAccess.queryFirstString(getActivity(),
                new String[]{new StringBuilder(String.valueOf(bookId)).toString(), ListenTools.getQqOpenId()});
    }

    static String accessQueryPurchaseFlag(MediaPlayListFragment fragment, long bookId) {
        return fragment.queryPurchaseFlag(bookId);
    }

    /**
     * Same lookup as queryPurchaseFlag for the current book; each adapter built in this class
     * receives the result.
     */
    final String buildBookKey() {
        return ListenDataAccess.queryFirstString(activity,
                new String[]{new StringBuilder(String.valueOf(book.getBookid())).toString(), ListenTools.getQqOpenId()});
    }

    /**
     * Online: reloads the cached chapters and asks for at least one full page from 0, for example
     * (0,120) when 120 are cached or (0,50) when 30 are. Offline: builds the adapter from the
     * cache alone, or shows the empty layout when nothing is cached.
     */
    final void refreshChapterList()
    {
        if(NetworkChecker.getInstance().isNetworkAvailable(activity))
        {
            chapterList=ListenDataAccess.getAllChapters(activity, book.getBookid());
            emptyLayout.setVisibility(View.GONE);
            refreshImage.setVisibility(View.GONE);
            if(chapterList.size()>50)
            {
                loadChapterPage(0, chapterList.size());
            }else
            {
                loadChapterPage(0, 50);
            }
            
        }
        else
        {
            chapterList=ListenDataAccess.getAllChapters(activity, book.getBookid());
            if(chapterList.size()<=0)
            {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshImage.setVisibility(View.VISIBLE);
            }else
            {
                emptyLayout.setVisibility(View.GONE);
                refreshImage.setVisibility(View.GONE);
                
            // When descending is true, ascComparator (a ChapterDescComparator) is used; otherwise
            // descComparator (a ChapterAscComparator).
            if (descending)
            {
                Collections.sort(chapterList, ascComparator);
            } else
            {
                Collections.sort(chapterList, descComparator);
            }
            if(book.getEpisodenum()>chapterList.size())
            {
                hasMore = true;
            }else
            {
                hasMore = false;
            }
            chapterAdapter = new DownloadChapterAdapter(activity, chapterList, book, buildBookKey());
            chapterListView.setAdapter(chapterAdapter);
            // The saved chapter index is 1-based, so chapter 10 selects row 9; the selection is
            // skipped only when that row is beyond the list size.
            if((int)(ListenTools.getCurrentChapterIndex()-1)<=chapterList.size())
            chapterListView.setSelection((int)(ListenTools.getCurrentChapterIndex()-1));
            refreshListView.onRefreshComplete();
            }
        }  
        }

    ChapterDescComparator ascComparator;
    ChapterAscComparator descComparator;
    Animation showAnimation, hideAnimation;
    /**
     * Requires the fragment arguments to hold an AudioBook under "audioBook"; book has to be set
     * before refreshChapterList reads it.
     */
    private void setupEpisodeGroups() {
        arguments = getArguments();
        book = (AudioBook) arguments.getSerializable("audioBook");
        loadingProgress.setVisibility(View.GONE);
        refreshChapterList();
        
        final int totalChapters = book.getEpisodenum();

        episodeCountView.setText("  \u5171" + totalChapters + "\u7ae0");
        // Rounds up: 120 chapters give 3 groups (1–50, 51–100, 101–120) numbered 1 to 3 in value,
        // and the last group ends at the total. A total of 0 gives no groups.
        int groupCount = (totalChapters % pageSize != 0) ? totalChapters / pageSize + 1
                : totalChapters / pageSize;
        episodeGroups.clear();
        for (int i = 0; i < groupCount; i++) {
            ChapterRange group = new ChapterRange(this);
            group.start = i * pageSize + 1;
            if (i == groupCount - 1) {
                group.end = totalChapters;
            } else {
                group.end = group.start + pageSize - 1;
            }
            group.value = i + 1;
            episodeGroups.add(group);
        }
        gridAdapter = new EpisodeGridAdapter(this);
        episodeGrid.setAdapter(gridAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates without a parent; activity is cached here because every later method reads it.
        View view = inflater.inflate(R.layout.fragment_chapterlist, null);
        activity = getActivity();
        
        // Both use type 1 (relative to self): show slides from one view-height above into place,
        // hide slides back up; each takes 500 ms and holds its end position.
        showAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
        showAnimation.setDuration(500L);
        showAnimation.setFillAfter(true);
        hideAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
        hideAnimation.setDuration(500L);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new MediaPlayListAnimationListener(this));
        ascComparator=new ChapterDescComparator();
        descComparator=new ChapterAscComparator();
        
        // Receiver setup, view binding, group setup and list listeners must run in this order; the
        // final steps need book, which setupEpisodeGroups assigns.
        registerDownloadReceiver();
        bindViews(view);
        setupEpisodeGroups();
        setupChapterList2();
        WelmezaMediaService.getInstance().registerUIDownChange(this);
        // For charge type 3 with a logged-in user, requests the purchase record with empty page
        // arguments; the reply is delivered to handler.
        if (book.getChargtype() ==3 && ListenTools.isLoggedIn() ) 
        {
            Bundle params = new Bundle();
            params.putString("bookid", ""+book.getBookid());
            params.putString("pageno", "");
            params.putString("pagesize", "");
            ListenTools.requestAnyInfo(getActivity(), handler, "payforsingleandbatchchaptersrecord", params);
        }
        
        return view;
    }

    @Override 
    public void finishActivity(Activity activity) {
        if(activity!=null)
        {
            activity.finish();
        }
    }

    /**
     * Listens for eight broadcast actions on downloadReceiver; onDestroyView unregisters it, so
     * every created view is paired with one registration.
     */
    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.play.chapterlist");
        filter.addAction("android.intent.action.download_state_finish");
        filter.addAction(WelmezaActionConst.ACTION_DOWNLOAD_PROGRESS_CHANGED);
        filter.addAction("com.play.chapterlist.start");
        filter.addAction("com.play.chapterlist.startchapter");
        filter.addAction("Refresh_list");
        filter.addAction("com.fennotia.listen.qqonlogin");
        filter.addAction("com.fennotia.listen.update.freetype");
        activity.registerReceiver(downloadReceiver, filter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(downloadReceiver);
        // Passing null removes this fragment from the media service, so no download callbacks
        // reach a destroyed view.
        WelmezaMediaService.getInstance().registerUIDownChange(null);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        StatService.onPause(activity);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        StatService.onResume(activity);
    }

    /**
     * Sends the visible range to the pull-to-refresh wrapper; -1 tells it the list is scrolled
     * fully to the top (first child's top at 0), which is needed before pull-to-refresh can start.
     */
    @SuppressLint("NewApi")
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		currentIndex = firstVisibleItem;
		refreshListView.setScrolls(firstVisibleItem, visibleItemCount);
		if (firstVisibleItem == 0) {
			View topView = view.getChildAt(firstVisibleItem);
			if (topView != null) {
				int top = topView.getTop();
				if (top == 0) {
					refreshListView.setScrolls(-1, visibleItemCount);
				}
			}
		}
		// Reaching the end requires the last row to be visible and the list to be non-empty, so an
		// empty list never starts a load-more.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& totalItemCount > 0) {
			scrolledToEnd = true;
		} else {
			scrolledToEnd = false;
		}
	}
    /**
     * State 0 is the idle state, so a page is requested only after scrolling stops at the end,
     * once per stop, while no request is running and more chapters exist.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0) {
            if (scrolledToEnd) {
                if (!isLoadingMore) {
                    if (hasMore) {
                        if(NetworkChecker.getInstance().isNetworkAvailable(activity))
                        {
                        	footerView.setVisibility(View.VISIBLE);
                            isLoadingMore = true;
                        	// Next page starts at the number of chapters already loaded, for
                        	// example loadChapterPage(50, 50) after the first 50.
                        	loadChapterPage(chapterList.size(), 50);
                            scrolledToEnd = false;
                        }else
                        {
                        	// Offline: isLoadingMore stays false, so the next scroll to the end
                        	// tries again.
                        	footerView.setVisibility(View.GONE);
                        	Toast.makeText(activity, "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                		footerProgress.setVisibility(View.GONE);
                		footerView.setVisibility(View.GONE);
                    }
                }
            }
        }
    
    }
    
    /**
     * Does nothing until an adapter exists; it then re-sorts, recomputes hasMore and sets a new
     * adapter so the book key is read again.
     */
    public void refreshAdapter() {
        if (chapterAdapter != null)
        {
            if (descending)
            {
                Collections.sort(chapterList, ascComparator);
            } else 
            {
                Collections.sort(chapterList, descComparator);
            }
            if(book.getEpisodenum()>chapterList.size())
            {
            	hasMore = true;
            }else
            {
            	hasMore = false;
	        }      	
            chapterAdapter = new DownloadChapterAdapter(activity, chapterList, book, buildBookKey());
            chapterListView.setAdapter(chapterAdapter);
            chapterAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Requires currentChapter to be set. Only a result of 0 from the payment check leads to
     * playback, which broadcasts and saves the chapter; any other result is returned unchanged for
     * the caller to handle.
     */
    public int playChapter() 
    {
        int result = ListenTools.checkChapterPayment(activity, book, currentChapter, true,
        		1408, 2128, false);
        if (result == 0) {
            Welmeza.MediaPlayer.setPlayFlagOnlyLocal(false);

            ListenTools.sendChapterBroadcast(activity,currentChapter );
            ListenTools.saveCurrentChapter(Long.valueOf(book.getBookid()), Long.valueOf(currentChapter.getChapterid()),
                    Long.valueOf(currentChapter.getChapterindex()), currentChapter.getChaptername());
            if (chapterAdapter != null) {
                chapterAdapter.notifyDataSetChanged();
            }
        }
        return result;
    }
    /**
     * Hands the tag to handler as message 38 instead of changing views directly in this callback.
     */
    @Override
    public void updateWebUI(int tag)
    {
    	Message msg = new Message();
		msg.what = 38;
		msg.arg1 = tag;
		handler.sendMessage(msg); 
    }

    /**
     * On network, asks the provider for chapters start..end, with ChapterListReceiver2 receiving
     * the result; offline, it restores the list and the load-more guard.
     */
    final void loadChapterPage(Integer start, Integer end) {
        if (NetworkChecker.getInstance().isNetworkAvailable(activity)) {
            if (initialLoad == 0)
                loadingProgress.setVisibility(View.VISIBLE);
            WelmezaProvider.getInstance().getIncrementChaptersPacket_async(book.getBookid(), start, end, new ChapterListReceiver2(this));

        } else {
            loadingProgress.setVisibility(View.GONE);
            chapterListView.setVisibility(View.VISIBLE);
            isLoadingMore = false;
        }
    }
    /**
     * VIP only when NetConst.vip is exactly "1".
     */
    public boolean isVip() {
		return (NetConst.vip.equals("1"));
	}
    
    /**
     * Matches rows by chapter name, and only the first match gets the new download flag and
     * percent, so rows with the same name after it are not updated.
     */
    @Override
	public void download(String userinfo, AudioChapter chapter, int flag)
	{
		for(int i=0;i<chapterList.size();i++)
		{
			if((chapterList.get(i).getChaptername()).equals(chapter.getChaptername()))
			{
				chapterList.get(i).setDownloadFlag(chapter.getDownloadFlag());
				chapterList.get(i).setDownLoadPercent(chapter.getDownLoadPercent());
				if(chapterAdapter!=null)
					chapterAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	@Override public void update() {
    }

	/**
	 * A book with opertype 3 always queues the chapter. Otherwise the chapter's charge type
	 * decides: 0 queues, 1 needs login plus VIP or a whole-book purchase row, and others need
	 * login plus one of the checks below. A refusal sets needsPurchase and returns without
	 * queuing, and any exception is swallowed.
	 */
	void downloadChapter(AudioChapter currentChapter2) 
	{
		try
		{
			int payStatus=0;
			if(book.getOpertype()==3)
			{
				hasQueuedDownload = true;
				Welmeza.DownloadManager.addDownload(currentChapter2,
						currentChapter2.getFilePath());
				// Only the first chapter queued while nothing is downloading gets flag 1; every
				// other queued chapter gets flag 4.
				if(!hasActiveDownload&&Welmeza.DownloadManager.getDownloadingSize() == 0)
				{
					currentChapter2.setDownloadFlag(1);
					hasActiveDownload = true;
				}
				else
				{
					currentChapter2.setDownloadFlag(4);
				}
			}else
			{
				payStatus=currentChapter2.getChargtype();
				switch (payStatus)
				{
				case 0: // 免费
					if(!hasActiveDownload&&Welmeza.DownloadManager.getDownloadingSize() == 0)
					{
						currentChapter2.setDownloadFlag(1);
						hasActiveDownload = true;
					}
					else
					{
						currentChapter2.setDownloadFlag(4);
					}
					hasQueuedDownload = true;
					Welmeza.DownloadManager.addDownload(currentChapter2,
							currentChapter2.getFilePath());
					break;
					
				case 1:
					if (ListenTools.isLoggedIn())
					{
						// A whole-book purchase is a user row with chapterID=0 and buyFlag=2 for
						// this book and open ID.
						if (!isVip() && !ChapterDao.getInstance(getActivity())
								.queryExists("select * from user where chapterID=0 and bookID=? and openID=? and buyFlag=2",
										new String[] {String.valueOf(currentChapter2.getBookid()), NetConst.qqopenid})){
							needsPurchase = true;
							return;
						}	
						if(!hasActiveDownload&&Welmeza.DownloadManager.getDownloadingSize() == 0)
						{
							currentChapter2.setDownloadFlag(1);
							hasActiveDownload = true;
						}
						else
						{
							
							currentChapter2.setDownloadFlag(4);
						}
						hasQueuedDownload = true;
						Welmeza.DownloadManager.addDownload(currentChapter2,
								currentChapter2.getFilePath());
					}
					else
					{
						needsPurchase = true;
						return;
					}
					break;
				default:
					 if (ListenTools.isLoggedIn()) 
					 {
						 // Local book, read from the stored book table, hides the field; the
						 // price, opertype and paystatus checks below use this stored record. A
						 // null result throws and is caught, so nothing is queued.
						 AudioBook book=ChapterDao.getInstance(getActivity())
								 .queryBook("select * from book where bookID=?",Long.valueOf(currentChapter2.getBookid())) ;
						 double price=book.getVipvirtualchapterprice();
						 // Whole-book purchase is checked only for charge type 2.
						 boolean isPurchased =payStatus == 2?
								 (ChapterDao.getInstance(getActivity()).queryExists("select * from user where chapterID=0 and bookID=? and openID=? and buyFlag=2",
										 new String[] {String.valueOf(currentChapter2.getBookid()), NetConst.qqopenid})) : false;
						 // True when a bought row names this chapter ID or has a range that covers
						 // its index.
						 boolean isValid =ChapterDao.getInstance(getActivity()).queryExists("select * from user where (chapterID=? or (startIndex<=? and endIndex>=?)) and bookID=? and openID=? and buyFlag=2",
										 new String[] { String.valueOf(currentChapter2.getChapterid()), String.valueOf(currentChapter2.getChapterindex()),
												 String.valueOf(currentChapter2.getChapterindex()), String.valueOf(currentChapter2.getBookid()),
												 NetConst.qqopenid});
						 // Any one of these allows the download: opertype 3, a free price for VIP
						 // on charge type 3, book or chapter paystatus 2, download flag 2, or a
						 // purchase found above.
						 if (book.getOpertype()==3|| (payStatus == 3 &&  price == 0.0
                        		 && isVip()) || (book.getPaystatus() == 2 ||
                        		 currentChapter2.getPaystatus() ==2              		 
								|| (currentChapter2.getDownloadFlag() == 2) ||isPurchased|| isValid)) 
						{
							if(!hasActiveDownload&&Welmeza.DownloadManager.getDownloadingSize() == 0)
							{
								currentChapter2.setDownloadFlag(1);
								hasActiveDownload = true;
							}
							else
								currentChapter2.setDownloadFlag(4);
							hasQueuedDownload = true;
							Welmeza.DownloadManager.addDownload(currentChapter2,
									currentChapter2.getFilePath());
						}else
						{
							if(currentChapter2.getChargtype() ==3 && ListenTools.isLoggedIn())
							{   
								// Last chance for charge type 3: with purchasedIndexes [3,5,7],
								// chapter index 5 is queued and 6 sets needsPurchase.
								if (  purchasedIndexes == null
										|| purchasedIndexes.length <= 0 ||
										!containsIndex(purchasedIndexes,
										Long.valueOf(currentChapter2.getChapterindex()).intValue()))
									{
									needsPurchase = true;
										return;
									}
								else
								{
									if(!hasActiveDownload&&Welmeza.DownloadManager.getDownloadingSize() == 0)
									{
										hasActiveDownload = true;
										currentChapter2.setDownloadFlag(1);
									}
									else
										currentChapter2.setDownloadFlag(4);
									hasQueuedDownload = true;
									Welmeza.DownloadManager.addDownload(currentChapter2,
											currentChapter2.getFilePath());
								}	
							}else
							{
								needsPurchase = true;
								return;
							}
						}
					} else 
					{
						needsPurchase = true;
						return;
					} 
				break;
				}
			}
		}catch(Exception e)
		{
			
		}
	}

	static void accessDownloadChapter(MediaPlayListFragment fragment, AudioChapter chapter) {
		fragment.downloadChapter(chapter);
	}

}

/*
 * Lets the user pick and buy a VIP plan. onCreate looks up the views and, if the network is up,
 * loadVipPrices requests the "vipprice" data through ListenTools with a VipListCallback holding
 * this activity; otherwise the list is swapped for an empty-state panel. Plan options live in
 * vipItems, and list taps or selectDefaultVip set selectedVip and render its prices through
 * showVipInfo. The buy button opens a VipPurchaseDialog with this activity as pay listener.
 * finishActivity, from WebUiListener, may post vipRefreshCode to the handler, then sets result 593
 * and closes.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.adapter.VipListAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.model.VIPJsonData;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.VipPurchaseDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class MineAccountOpenVIP extends Activity implements View.OnClickListener, WebUiListener {
    private TextView titleView;// title
    private TextView backButton;// 返回
    /**
     * 开通
     */
    LinearLayout buyButton;
    /**
     * 听币文字
     */
    private TextView coinsText;

    /**
     * 虚拟币数量
     */
    private TextView virtualNumText;

    private TextView discountText;

    /**
     * 虚线
     */
    private View discountDivider;


    /**
     * vip数据列表
     */
    ListView vipList;

    /**
     * This is a raw list that starts empty, so each read is cast to VIPJsonData.
     */
    List vipItems = new ArrayList<>();

    /**
     * 当前vip选项
     */
    VIPJsonData selectedVip;

    /**
     * vip 列表适配器
     */
    VipListAdapter vipAdapter;
    /**
     * This is the message "what" value that finishActivity posts to the handler.
     */
    private final int vipRefreshCode = 0x216;

    private LoadingDialog dialog = null;
    /**
     * 进度提示对话框
     */
    LoadingDialog loadingDialog;
    /**
     * 空白View
     */
    LinearLayout emptyLayout;
    /**
     * 空白View图片
     */
    ImageView emptyImage;
    /**
     * 空白View文字
     */
    TextView emptyText;

    /**
     * 加载VIP价格信息
     */
    private void loadVipPrices() {
        // loadingDialog is replaced on every call with the dialog that showLoading returns.
        loadingDialog = LoadingDialog.showLoading(this);
        // The request carries the "vipprice" key and no extra bundle; the reply goes to
        // VipListCallback.
        ListenTools.fetchWithBundleAsync(new VipListCallback(this), "vipprice", null);
    }

    /**
     * 显示vip信息
     *
     * @param vip vip信息
     */
    final void showVipInfo(VIPJsonData vip) {
        // Compares the full price with the discounted price. For example, 30 and 25 give a
        // difference of 5 > 0, which shows "30听币  " and "25听币)  " with the divider visible. Prices
        // of 30 and 30 show "30听币" and ")" with the divider hidden.
        if (vip.getVirtualNum() - vip.getMonthGoodVirtualMoney() > 0) {
            virtualNumText.setText(vip.getVirtualNum() + "听币  ");
            discountText.setText(vip.getMonthGoodVirtualMoney() + "听币)  ");
            discountText.setVisibility(View.VISIBLE);
            discountDivider.setVisibility(View.VISIBLE);
        } else {
            virtualNumText.setText(vip.getVirtualNum() + "听币");
            discountText.setText(")");
            discountText.setVisibility(View.VISIBLE);
            discountDivider.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new MineAccountOpenVipHandler(this);

    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        backButton = (TextView) findViewById(R.id.back);
        buyButton = (LinearLayout) findViewById(R.id.tv_buyVip);
        virtualNumText = (TextView) findViewById(R.id.tv_goodVirtualMoney);
        discountText = (TextView) findViewById(R.id.tv_discount);
        coinsText = (TextView) findViewById(R.id.tv_open_vip_coins);
        discountDivider = findViewById(R.id.divider);
        vipList = (ListView) findViewById(R.id.list_vip);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyImage = (ImageView) findViewById(R.id.icon_wifi_not_open);
        emptyText = (TextView) findViewById(R.id.tip_null);
        titleView.setText("开通卓意听书VIP会员");
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        vipList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The object identity check skips re-rendering when the already selected plan is
                // tapped again.
                if (selectedVip == null || selectedVip != vipItems.get(position)) {
                    vipList.setSelection(position);
                    selectedVip = (VIPJsonData) vipItems.get(position);
                    showVipInfo(selectedVip);
                }
            }

        });
    }

    /**
     * 默认选择第一个vip选项
     */
    final void selectDefaultVip() {
        // Callers must have at least one plan in vipItems, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        vipList.setSelection(0);
        selectedVip = (VIPJsonData) vipItems.get(0);
        showVipInfo(selectedVip);
    }

    @Override
    public void update() {

    }

    @Override
    public void finishActivity(Activity activity) {
        // 排除重复购买，刷新vip信息
        if (!ListenTools.isRepeat() && ListenTools.getVip().equals("1")) {
            handler.sendEmptyMessage(vipRefreshCode);
        }
        setResult(593);
        finish();
    }

    @Override
    public void updateWebUI(int pageType) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.tv_buyVip:// 购买vip
            {
                // 没有加载到选项，默认选项1
                if (selectedVip == null) {
                    // This has the same precondition as selectDefaultVip: an empty vipItems makes
                    // get(0) throw.
                    selectedVip = (VIPJsonData) vipItems.get(0);
                }
                Analytics.getInstance().event(this, "vipopening_buybutton");
                StatService.trackCustomEvent(this, "vipopening_buybutton");
                VipPurchaseDialog dialog = new VipPurchaseDialog(this, null);
                // The dialog receives the month count as a string and the discounted price of the
                // chosen plan.
                dialog.setVipOption(String.valueOf(selectedVip.getMonth()), selectedVip.getMonthGoodVirtualMoney());
                dialog.setPayListener(this);
                dialog.show2();
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_open_vip);
        initViews();
        // With no network, no price request is made and the empty panel shows the wifi image and
        // message instead of the list.
        if (NetworkChecker.getInstance().isNetworkAvailable(this)) {
            loadVipPrices();
        } else {
            vipList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.drawable.ic_wifi_not_open);
            emptyText.setText(R.string.vip_open_wifi_not_open);
        }
        // Listeners are bound in both branches, after initViews has filled the fields they use.
        bindListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dismiss is wrapped so that a failure is only printed and does not break onDestroy.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().pageEndAndPause(this, MineAccountOpenVIP.class.getName());
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The coin balance is reread from ListenTools on every resume, so it reflects whatever
        // value is cached there at that moment.
        coinsText.setText(ListenTools.getVirtualMoney() + "听币");
        Analytics.getInstance().pageStartAndResume(this, MineAccountOpenVIP.class.getName());
        StatService.onResume(this);
    }

}

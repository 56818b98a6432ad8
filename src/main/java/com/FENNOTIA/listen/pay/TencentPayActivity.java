/*
 * Shows a list of virtual-coin offers fetched from the server and drives a payment through the
 * Tencent unipay plug-in classes. onCreate builds the views and, when a network is available,
 * requests "getvirtualprice". VipListCallback handles the reply, and code 2593 makes
 * PayMessageHandler refresh and resize the list. Tapping an offer stores its id, coin count and
 * price, then calls authorizeUser. startPayment runs when the handler receives code 2599 and
 * builds the payment parameters from the values stored by setUserInfo. The helper callback and
 * listener classes share state with the activity through its package-private fields.
 */
package com.FENNOTIA.listen.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.VirtualCoinAdapter;
import com.FENNOTIA.listen.model.VIPJsonData;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack$Stub;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro$Stub;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TencentPayActivity extends Activity implements OnClickListener, OnItemClickListener {

    /**
     * PayMessageHandler switches on these same numbers as literals, so changing a value here needs
     * the matching change there.
     */
    public final int msgDataReady = 2593;  // 后台成功返回数据
    public final int msgNoNetwork = 2596;  // 没有联网
    private final int msgShowLoading = 2597;
    private final int msgHideLoading = 2598;
    private final int msgStartPay = 2599;
    Context context;
    ListView listView;
    List<VIPJsonData> vipList = new ArrayList<VIPJsonData>();
    VirtualCoinAdapter vipAdapter;
    com.tencent.tauth.c_2 tencentApi;
    LinearLayout failLayout;
    ImageView errorIcon;
    TextView errorText;
    LoadingDialog queryDialog;
    LoadingDialog payDialog;
    ////////////////// 腾讯虚拟支付//////////////////////////////////////
    private final String tag = "TencentPayActivity";
    private final String appId = "YOUR_QQ_APP_ID";
    private TextView titleView;
    private TextView backButton;
    private TextView rightButton;
    private LinearLayout hintLayout;
    private ImageView closeButton;
    private String signedDay;
    private com.tencent.unipay.plugsdk.e payService = null;
    private String userId = "";
    private String userKey = "";
    private String sessionId = "";
    private String sessionType = "";
    private String zoneId = "";
    String orderId;
    /**
     * Starts as "30" and is replaced by the tapped offer's virtualNum turned into a string.
     */
    String saveValue = "30";   //对应金币
    /**
     * Set in onItemClick as virtualForMoney / 100 using integer division, so a price of 1050 gives
     * 10 and the remainder is dropped.
     */
    int payMoney = 0;        //对应金额,元为单位
    int virtualId = 0;        //虚拟币ID
    String timeStampId;
    /**
     * The pay callback sets this to "1" after a successful payment and "2" after a failed one, and
     * sends it to the server as orderstatus.
     */
    String orderStatus;         //缓存支付结果对应的状态
    private String pf = "";
    private String pfKey = "";
    private String acctType = "";
    private int imageResId = 0;
    private byte[] imageBytes = null;
    int retryCount = 0;
    private String buildType = "release";
    /**
     * Built during instance construction, so it uses the Looper of the thread that creates the
     * activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PayMessageHandler(this);

    IUnipayServiceCallBackPro$Stub proCallback = new UnipayLoginCallback(this);

    IUnipayServiceCallBack$Stub payCallback = new UnipayPayCallback(this);

    com.tencent.tauth.b_2 authListener = new TencentLoginListener(this);

    private void initViews() {
        listView = (ListView) findViewById(R.id.virtual_coin_list);
        titleView = (TextView) findViewById(R.id.title_view);
        backButton = (TextView) findViewById(R.id.title_back);
        rightButton = (TextView) findViewById(R.id.title_menu);
        titleView.setText("米大师充值");
        backButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        backButton.setBackgroundResource(R.drawable.back_button);
        rightButton.setBackgroundResource(R.drawable.back_button);
        backButton.setOnClickListener(this);

        failLayout = (LinearLayout) findViewById(R.id.fail_layout);
        hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
        hintLayout.setVisibility(View.GONE);
        errorIcon = (ImageView) findViewById(R.id.vip_error_icon);
        closeButton = (ImageView) findViewById(R.id.close_button);
        errorText = (TextView) findViewById(R.id.vip_error_text);
        closeButton.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        vipAdapter = new VirtualCoinAdapter(this, vipList);
        listView.setAdapter(vipAdapter);
    }

    /**
     * Issues an asynchronous WelmezaProvider request whose reply goes to a PayOrderListener
     * holding this activity and the tag. The pay callback passes 2 for viporderupdate and 3 for
     * payFailureCallback.
     */
    final void requestInfo(Bundle params, String action, int tag) {
        WelmezaProvider.getInstance().getAnyInfo_async(action, params, new PayOrderListener(this, tag));
    }

    final void showToast(final String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the login values that startPayment later copies into the payment parameters, and
     * fixes sessionId, sessionType, zoneId and acctType to constant values. The log line writes
     * asterisks in place of openKey and pfKey but writes the other values as they are.
     */
    final void setUserInfo(String openId, String openKey, String pf_val, String pfkey) {
        StringBuffer sb = new StringBuffer();
        userId = openId;
        sb.append(" userId ").append(openId);
        userKey = openKey;
        sb.append(" userKey ").append("***");
        sessionId = "openid";
        sb.append(" sessionId ").append(sessionId);
        sessionType = "kp_actoken";
        sb.append(" sessionType ").append(sessionType);
        zoneId = "1";
        sb.append(" zoneId ").append(zoneId);
        pf = pf_val;
        sb.append(" pf ").append(pf);
        pfKey = pfkey;
        sb.append(" pfKey ").append("***");
        acctType = "common";
        sb.append(" acctType ").append(acctType);
        sb.append(" saveValue ").append(saveValue);
        Logger.logWarn(tag, sb.toString());
    }

    /**
     * The dialog can be cancelled, and message code 0 dismisses it through PayMessageHandler.
     */
    private void authorizeUser() {
        queryDialog = new LoadingDialog(this);
        queryDialog.setCancelable(true);
        queryDialog.show();
        tencentApi.a(this, "all", authListener);
    }

    /**
     * Runs once from onCreate. With no network it shows the same error view as message 2596 and
     * never requests prices.
     */
    private void checkNetwork() {
        if (NetworkChecker.getInstance().isAvailable(this)) {
            fetchVirtualPrice();
        } else {
            listView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            errorIcon.setBackgroundResource(R.drawable.network_exception);
            errorText.setText(R.string.network_exception);
        }
    }

    /**
     * The loading dialog appears before the request is sent, and it stays up until a 2598 message
     * reaches the handler.
     */
    private void fetchVirtualPrice() {
        handler.sendEmptyMessage(msgShowLoading);
        ListenTools.fetchWithBundleAsync(new VipListCallback(this), "getvirtualprice", null);
    }

    /**
     * Uses the payService that onStart creates, so the activity must already be started. The bill
     * image is decoded and compressed to PNG bytes in imageBytes, but only its resource id goes
     * into the parameter object.
     */
    final void startPayment() {
        payService.b(buildType);
        payService.a("YOUR_QQ_APP_ID");
        payService.a(true);
        com.tencent.unipay.plugsdk.j bg = new com.tencent.unipay.plugsdk.j(getBaseContext());
        bg.a();
        imageResId = R.drawable.mg_bill;
        Bitmap pic = BitmapFactory.decodeResource(getResources(), imageResId);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        pic.compress(CompressFormat.PNG, 100, baos);
        imageBytes = baos.toByteArray();

        // Filled from the fields stored by setUserInfo plus appId and the image resource id. The
        // log below hides userKey and pfKey.
        com.tencent.unipay.a.c_2 payParam = new com.tencent.unipay.a.c_2();
        payParam.f = appId;
        payParam.g = userId;
        payParam.h = userKey;
        payParam.i = sessionId;
        payParam.j = sessionType;
        payParam.k = zoneId;
        payParam.l = pf;
        payParam.m = pfKey;
        payParam.r = acctType;
        payParam.p = imageResId;
        payParam.o = true;
        payParam.n = "1";
        payParam.v.a = "\u7801";
        Logger.logWarn("TencentPay", "userId, userKey, sessionId, sessionType, " +
                "zoneId, pf, pfKey, acctType====" + userId + "," + "***" + "," + sessionId + "," + sessionType + "," + zoneId + "," + pf
                + "," + "***" + "," + acctType);
        payService.a(payParam, proCallback);
    }

    final void submitRetroactive() {
        Bundle params = new Bundle();
        params.putString("retday", signedDay == null ? "0" : signedDay);
        params.putString("orderid", orderId + "");
        WelmezaProvider.getInstance().getAnyInfo_async("retroactive", params, new SignReceiveListener(this, params));
    }

    /**
     * Measures each item at the list's current width with unspecified height, sums the heights and
     * adds one divider per gap between items. It then sets that total as the list height, so every
     * item is laid out at once. For example, 4 items of 120 px with 2 px dividers give 480 + 2 * 3
     * = 486. PayMessageHandler calls this only when vipList is non-empty.
     */
    final void adjustListHeight() {
        ListAdapter listAdapter;
        int totalHeight = 0;
        listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
            View listItem = null;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // The previous item is passed back as convertView, so the adapter may reuse one
                // view for every measurement.
                listItem = listAdapter.getView(i, listItem, listView);
                if (i == 0) {
                    listItem.setLayoutParams(
                            new LayoutParams(desiredWidth, LayoutParams.WRAP_CONTENT));
                }
                listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
            LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case, and it closes the activity.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vip_layout);
        signedDay = getIntent().getStringExtra("SignedDay");
        tencentApi = com.tencent.tauth.c_2.a(appId, this);
        initViews();
        checkNetwork();
    }

    /**
     * position indexes vipList directly, which matches the adapter because the adapter was built
     * on this same list.
     */
    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        VIPJsonData vip = vipList.get(position);
        virtualId = vip.getVirtualId();
        saveValue = vip.getVirtualNum() + "";
        payMoney = vip.getVirtualForMoney() / 100;
        // Each tap opens a new authorization dialog and request, and later steps use the offer
        // values stored just above.
        authorizeUser();
    }


    @Override
    protected void onStart() {
        // A new service object is made on every start and given payCallback, so payment results
        // arrive there. onStop is its counterpart.
        payService = new com.tencent.unipay.plugsdk.e(this);
        payService.a(payCallback);
        payService.a();
        super.onStart();
    }

    @Override
    protected void onStop() {
        payService.b();
        super.onStop();
    }

}

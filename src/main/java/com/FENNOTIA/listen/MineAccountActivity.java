/*
 * Builds the account screen from user values cached in ListenTools and asks for fresh values.
 * onCreate looks up the views, wires the clicks and a pressed highlight on the refresh button,
 * then calls requestActivityGift with this activity as the ActionListener; its onFailure falls
 * back to refreshUserInfo. The refresh calls and useGift receive the handler field, a
 * MineAccountHandler built around this activity. onStart asks for fresh user info only when
 * someone is logged in. onResume redraws coins, points and VIP state through refreshViews.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.ActionListener;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account page: shows coins, points, VIP status and expiry, and the count of redeemable cards.
 * Implements ActionListener so requestActivityGift can call back into onFailure.
 */
public class MineAccountActivity extends Activity implements View.OnClickListener, ActionListener {
    private TextView titleView;// title
    private TextView backButton;// 返回，白灰字体
    private TextView coinsText;// 听币
    private TextView statusText;// 是否开通
    private TextView expireLabel;// 到期时间文字label
    private TextView expireDateText;// 到期时间文字
    private TextView renewButton;// 续费
    private TextView rechargeButton;// 充值
    LoadingDialog loadingDialog;
    private TextView pointsText;// 积分文字
    /**
     * 可用兑换卡
     */
    TextView cardCountText;
    /**
     * vip体验
     */
    TextView vipExperienceButton;
    /**
     * 可用兑换卡数量
     */
    int cardCount;
    /**
     * 刷新按钮
     */
    TextView refreshButton;


    /**
     * 解析我的兑换卡
     *
     * @param jsonObj 返回的json
     */
    final void parseMouthCard(JSONObject jsonObj) {
        if (jsonObj.has("mouthcard")) {
            try {
                cardCount = jsonObj.getInt("mouthcard");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cardCount <= 0) {
            vipExperienceButton.setVisibility(View.GONE);
        } else {
            cardCountText.setText(String.valueOf(cardCount) + "张");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_account);
        // The order matters: bindListeners attaches to the fields that initViews fills, so it must
        // run second.
        initViews();
        bindListeners();
        requestAccountInfo();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new MineAccountHandler(this);


    /**
     * 初始化视图
     */

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        backButton = (TextView) findViewById(R.id.back);
        renewButton = (TextView) findViewById(R.id.tv_vip_rewnew);
        rechargeButton = (TextView) findViewById(R.id.tv_recharge);
        coinsText = (TextView) findViewById(R.id.tv_amount_coins);
        statusText = (TextView) findViewById(R.id.tv_status);
        expireLabel = (TextView) findViewById(R.id.tv_expire_label);
        expireDateText = (TextView) findViewById(R.id.tv_expire);
        cardCountText = (TextView) findViewById(R.id.tv_card_exchange_count);
        vipExperienceButton = (TextView) findViewById(R.id.tv_vip_experience);
        pointsText = (TextView) findViewById(R.id.tv_amount_points);
        refreshButton = (TextView) findViewById(R.id.tv_refresh_button);
        // The expiry row starts hidden until refreshViews decides from the VIP flag whether to
        // show it.
        hideExpireViews();
        titleView.setText(R.string.category_my_account);
        // The dialog from showLoading is kept so the refresh click and startVipExperience can
        // reuse it. setCancelable(true) lets the back key dismiss it.
        loadingDialog = LoadingDialog.showLoading(this);
        loadingDialog.setCancelable(true);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        renewButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // Gives the refresh button pressed feedback only. Returning false leaves the event
        // unconsumed, so the normal click still reaches onClick.
        refreshButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        refreshButton.setBackgroundResource(R.color.light_gray);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        // Event coordinates are relative to the view, so any point outside
                        // 0..width or 0..height means the finger slid off and the highlight is
                        // cleared.
                        if (x < 0 || x > refreshButton.getWidth() || y < 0 || y > refreshButton.getHeight()) {
                            refreshButton.setBackgroundResource(R.color.transparent);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        refreshButton.setBackgroundResource(R.color.transparent);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        cardCountText.setOnClickListener(this);
        vipExperienceButton.setOnClickListener(this);
    }

    /**
     * 隐藏到期时间的文字以及内容
     */
    private void hideExpireViews() {
        expireLabel.setVisibility(View.GONE);
        expireDateText.setVisibility(View.GONE);
    }

    /**
     * 显示到期时间的文字和内容
     */
    private void showExpireViews() {
        expireLabel.setVisibility(View.VISIBLE);
        expireDateText.setVisibility(View.VISIBLE);

        // The date is read again from ListenTools rather than passed in; refreshViews calls this
        // only after checking that the date is non-empty.
        String date = ListenTools.getDateEnd();
        expireDateText.setText(date);
    }

    /**
     * 刷新用户信息（听币、积分，以及有无vip到期时间）
     */
    final void refreshViews() {
        // 听币数目
        coinsText.setText(ListenTools.getVirtualMoney() + " 听币");
        // 积分数目
        pointsText.setText(String.valueOf(ListenTools.getCoPoint()));
        // The VIP flag is a string, and only "1" counts as opened. Any other value, such as "0",
        // takes the not-opened branch and hides the expiry row.
        if (ListenTools.getVip().equals("1")) {
            // 已开通vip
            statusText.setText("已开通");
            renewButton.setText("续费");
            // 是否有到期时间
            String deadline = ListenTools.getDateEnd();
            // A VIP with a null or empty end date shows "已开通" but no expiry row.
            if (deadline != null && !deadline.equals("")) {
                showExpireViews();
            } else {
                hideExpireViews();
            }
        } else {
            // 未开通vip
            hideExpireViews();
            statusText.setText("未开通");
            renewButton.setText("开通");
        }
    }

    /**
     * 请求用户帐户信息
     */
    private void requestAccountInfo() {
        // This activity is both the context and the listener; onFailure is the callback.
        ListenTools.requestActivityGift(this, this);
    }


    @Override
    public void onFailure() {
        // Falls back to a plain user info refresh when the gift request reports failure, using the
        // same handler as the refresh button.
        ListenTools.refreshUserInfo(handler, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_button:
                // The loading dialog is shown before the request starts, so the wait is visible
                // while the handler is pending.
                loadingDialog.show();
                ListenTools.refreshUserInfo(handler, null);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_recharge:
                Analytics.getInstance().event(this, "myaccount_recharge");
                StatService.trackCustomEvent(this, "myaccount_recharge");
                // The recharge event is logged whether or not the network is up; only the screen
                // change depends on the network check.
                if (NetworkChecker.getInstance().isNetworkAvailable(this)) {
                    Intent intent = new Intent(MineAccountActivity.this, RechargeActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_vip_rewnew:
                ListenTools.openVipPage(this);
                break;
            case R.id.tv_vip_experience:
                startVipExperience();
                StatService.trackCustomEvent(this, "my_myaccounts_vipexperience");
                break;
            default:
                break;
        }
    }


    /**
     * 开通体验
     */

    private void startVipExperience() {
        // There are three cases: with no dialog, one is created; with a dialog already showing,
        // the method returns so a repeat tap sends no second useGift; otherwise the existing
        // dialog is shown again.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this);
            loadingDialog.setCancelable(true);
        } else if (loadingDialog.isShowing()) {
            return;
        } else {
            loadingDialog.show();
        }
        ListenTools.useGift(this, handler);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on first launch and on every return to this screen, so the data is
        // refreshed each time, but only for a logged-in user.
        if (ListenTools.isLoggedIn()) {
            Logger.logInfo("listen_debug", "刷新用户帐户信息");
            ListenTools.refreshUserInfo(handler, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().pageEndAndPause(this, MineAccountActivity.class.getName());
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().pageStartAndResume(this, MineAccountActivity.class.getName());
        StatService.onResume(this);
        // refreshViews draws the current cached values at once and does not wait for the request
        // started in onStart.
        refreshViews();
    }
}

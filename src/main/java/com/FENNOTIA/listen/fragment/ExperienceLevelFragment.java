/*
 * Shows the user's VIP grade, experience and grade privileges, fetched by the "getuservipgrade"
 * request with resType "0". The request is made once, the first time the page becomes visible.
 * setUserVisibleHint starts it when the fragment is already added, and otherwise defers it to
 * onCreateView through loadState and initAfterAttach. The response goes to
 * ExperienceLevelReceiveListener, which is built with this fragment, as is ExperienceLevelHandler.
 * bindData fills the texts, the seek bar and the privilege list from a JSON object.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.adapter.GiftAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceLevelFragment extends Fragment {
    private TextView gradeText;
    private TextView todayExpText;
    private TextView totalExpText;
    private TextView levelText;
    private TextView gradeNameText;
    private TextView currentGradeText;
    private TextView allExpText;
    private TextView nextGradeNameText;
    private TextView nextLevelText;
    private SeekBar expSeekBar;
    private ImageView levelImage;

    private ListView privilegeList;
    private GiftAdapter privilegeAdapter;

    Activity activity;
    LoadingDialog loadingDialog;

    private final int msgLoadGrade = 90;

    private final int msgUnused = 91;

    @SuppressLint("HandlerLeak")
    Handler handler = new ExperienceLevelHandler(this);

    // 1: not loaded yet, 2: loading started, 3: load once the view is created
    private int loadState = 1;

    /**
     * Runs from onCreateView after initViews, because it needs levelImage and stores the activity
     * that loadVipGrade and bindData use. State 3 means the page became visible before it was
     * added, so the deferred load runs here.
     */
    private void initAfterAttach() {
        activity = getActivity();
        ListenTools.loadUserIcon(levelImage);
        if (loadState == 3) {
            loadVipGrade();
        }
    }

    private void initViews(View v) {
        gradeText = (TextView) v.findViewById(R.id.welmeza_vip_grade);
        todayExpText = (TextView) v.findViewById(R.id.welmeza_grade_today_exp);
        totalExpText = (TextView) v.findViewById(R.id.welmeza_vip_total_exp);
        levelText = (TextView) v.findViewById(R.id.welmeza_vip_level);
        gradeNameText = (TextView) v.findViewById(R.id.welmeza_vip_grade_name);
        currentGradeText = (TextView) v.findViewById(R.id.welmeza_exp_current_grade);
        allExpText = (TextView) v.findViewById(R.id.welmeza_exp_all);
        nextGradeNameText = (TextView) v.findViewById(R.id.update_grade_name);
        nextLevelText = (TextView) v.findViewById(R.id.update_vip_level);

        levelImage = (ImageView) v.findViewById(R.id.welmeza_vip_level_img);
        expSeekBar = (SeekBar) v.findViewById(R.id.welmeza_grade_exp_seekbar);
        privilegeList = (ListView) v.findViewById(R.id.myact_me_listview);
    }

    /**
     * Every key is optional, and a missing key leaves the view's previous value. A JSONException,
     * for example getInt on a non-numeric value, ends the method at once, so keys handled later in
     * the method are not applied.
     */
    void bindData(JSONObject jobject) {
        try {
            if (jobject.has("usergrade")) {
                int grade = jobject.getInt("usergrade");
                gradeText.setText(grade + "");
                levelText.setText("LV" + grade);

                // The grade is also stored through ListenTools so that other screens can read it.
                ListenTools.setExperienceLevel(grade);
            }
            if (jobject.has("todayexp")) {
                todayExpText.setText(jobject.getString("todayexp"));
            }
            if (jobject.has("nowandnextgrade")) {
                int value = jobject.getInt("nowandnextgrade");
                currentGradeText.setText(value + "");
                // The maximum is set before the progress, since the progress is clamped to the
                // current maximum. For example, nowandnextgrade 500 and allexp 320 fill the bar to
                // 64%, while an allexp of 600 would show a full bar.
                expSeekBar.setMax(value);
            }
            if (jobject.has("allexp")) {
                int value = jobject.getInt("allexp");
                totalExpText.setText(value + "");

                allExpText.setText(value + "");
                expSeekBar.setProgress(value);
            }
            if (jobject.has("gradeName")) {
                gradeNameText.setText(jobject.getString("gradeName"));
            }
            if (jobject.has("nextgrade")) {
                nextLevelText.setText("LV" + jobject.getString("nextgrade"));
            }
            if (jobject.has("nextgradename")) {
                nextGradeNameText.setText(jobject.getString("nextgradename"));
            }
            if (jobject.has("gradePrivilege")) {
                JSONArray gradePrivilege = jobject.getJSONArray("gradePrivilege");
                privilegeAdapter = new GiftAdapter(activity,
                        gradePrivilege);
                privilegeList.setAdapter(privilegeAdapter);

                // Called after the new adapter is set so that the height is measured from the new
                // privilege rows.
                ListenTools.fitListViewHeight(privilegeList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the activity from initAfterAttach for both the dialog and the later adapter, and shows
     * a cancelable dialog while the request is pending.
     */
    private void loadVipGrade() {
        loadingDialog = LoadingDialog.showLoading(activity);
        loadingDialog.setCancelable(true);

        Bundle param = new Bundle();
        param.putString("resType", "0");

        WelmezaProvider.getInstance().getAnyInfo_async(
                "getuservipgrade", param,
                new ExperienceLevelReceiveListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_vip_grade, null);

        initViews(v);
        initAfterAttach();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.getInstance().pageEnd(getClass().getName());
        StatService.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().pageStart(getClass().getName());
        StatService.onResume(getActivity());
    }

    /**
     * The hint can arrive before or after the fragment is added. Visible and added with state 1
     * moves to state 2 and loads; later visible hints find state 2 and do nothing, so the data
     * loads once. Visible but not yet added sets state 3 for initAfterAttach. Hidden hints change
     * nothing.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (isAdded() && loadState == 1) {
                loadState = 2;
                loadVipGrade();
            } else if (!isAdded()) {
                loadState = 3;
            }
        }
    }
}

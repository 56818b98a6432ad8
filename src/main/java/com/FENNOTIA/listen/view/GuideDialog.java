/*
 * Tutorial dialog that explains one task per page: initData fills per-index instruction texts and
 * image sets, and showPage picks an index, swaps the image pager or an action link in or out, sets
 * the text as the title and shows the dialog. The action link reports step 6 to a StepListener,
 * while the bottom button closes the dialog.
 */
package com.FENNOTIA.listen.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.view.indicator.CirclePageIndicator;

public class GuideDialog extends BaseDialog implements View.OnClickListener {
	private TextView titleView;
	private ViewPager viewPager;
	private TextView actionView;
	private CirclePageIndicator pageIndicator;
	private Button actionButton;
	private ImagePagerAdapter adapter;
	private StepListener listener;
	private SparseArray<String> textMap;
	private SparseArray<int[]> iconMap;

	public GuideDialog(Activity activity) {
		if (dialog == null) {
			initDialog(activity, null, R.layout.dialog_guide, 0, R.style.TipsDialog);
			initData();
			initViews();
		}
	}

	private void setTitle(String text) {
		titleView.setText(text);
	}

	private void setImages(int[] imageIds) {
		// A new adapter per call, so pages from the previous index are replaced.
		adapter = new ImagePagerAdapter(this, imageIds);
		viewPager.setAdapter(adapter);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// Pager height scales a 318 unit design height by ApplicationInfo.heightScale, truncated:
		// a scale of 1.5 gives 477.
		params.height = (int) (ApplicationInfo.heightScale * 318.0F);
		viewPager.setLayoutParams(params);
		pageIndicator.setViewPager(viewPager);
	}

	private void initData() {
		if (iconMap == null) {
			iconMap = new SparseArray<int[]>();
		}
		if (textMap == null) {
			textMap = new SparseArray<String>();
		}
		// SparseArray.append accepts these out-of-order keys, falling back to a sorted insert.
		// Indexes 5 and 6 get text only, so showPage must hide the pager for them.
		iconMap.append(3, new int[] { R.drawable.dialog_tutor_collection });
		textMap.append(3, "进入一本图书播放页，点击右下方的收藏按钮，将该书添加到本地收藏。");

		textMap.append(1, "进入一本图书播放页，点击左下方的分享按钮，将该书分享到微博、朋友圈等。");
		iconMap.append(1, new int[] { R.drawable.dialog_tutor_share_line1, R.drawable.dialog_tutor_share_line2 });

		iconMap.append(4, new int[] { R.drawable.dialog_tutor_free });
		textMap.append(4, "进入图书播放页，点击下方的立即播放按钮，完成1次在线播放。");

		textMap.append(2, "进入一本图书播放页，点击右上方的用户评论，或手势向左滑动，进入用户评论页，输入评论内容、选择评分后进行评论提交即可。");

		iconMap.append(2, new int[] { R.drawable.dialog_tutor_comment1, R.drawable.dialog_tutor_comment2, R.drawable.dialog_tutor_comment3, R.drawable.dialog_tutor_comment4 });

		textMap.append(5, "登录账号每天成功访问书城首页即为完成任务。");

		textMap.append(6, "点击听币充值链接，完成一次充值。");

		iconMap.append(7, new int[] { R.drawable.dialog_tutor_bind_mobile_1, R.drawable.dialog_tutor_bind_mobile_2 });
		textMap.append(7, "登录后在我的页点击绑定手机，进入绑定手机页，完成手机号码安全绑定");
	}

	private void initViews() {
		titleView = (TextView) dialog.findViewById(R.id.dialog_tutor_title);
		viewPager = (ViewPager) dialog.findViewById(R.id.dialog_tutor_viewpage);
		actionView = (TextView) dialog.findViewById(R.id.dialog_tutor_action);
		actionView.setOnClickListener(this);
		pageIndicator = (CirclePageIndicator) dialog.findViewById(R.id.dialog_tutor_indicator);
		actionButton = (Button) dialog.findViewById(R.id.dialog_tutor_button);
		actionButton.setOnClickListener(this);
		pageIndicator.setFillColor(getContext().getResources().getColor(R.color.blue));
	}

	/**
	 * Index 5 hides the pager; 6 also reveals the action link. Other indexes hide the link and
	 * load their images; an index with no image entry yields an empty pager, since the adapter
	 * counts a null array as zero pages.
	 */
	public void showPage(int index) {
		if (index == 5) {
			viewPager.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
		} else if (index == 6) {
			viewPager.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
			actionView.setVisibility(View.VISIBLE);
		} else {
			if (actionView.getVisibility() != View.GONE)
				actionView.setVisibility(View.GONE);
			setImages(iconMap.get(index));
		}
		setTitle(textMap.get(index));
		show2();
	}

	public void setStepListener(StepListener argListener) {
		listener = argListener;
	}

	@Override
	public void onClick(View view) {
		// Only the action link and close button are registered, so other ids never arrive.
		switch (view.getId()) {
		case R.id.dialog_tutor_action:
			if (listener != null) {
				listener.onStep(6);
			}
			break;
		case R.id.dialog_tutor_button:
			dismiss();
			break;
		}
	}
}

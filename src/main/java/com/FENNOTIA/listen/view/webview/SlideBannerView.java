package com.FENNOTIA.listen.view.webview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.FENNOTIA.listen.adapter.PositionListener;
import com.FENNOTIA.listen.adapter.PreviewAdapter;
import com.FENNOTIA.listen.callback.OasListener;
import com.FENNOTIA.listen.dao.AdManager;
import com.FENNOTIA.listen.guide.CircleFlowIndicator;
import com.FENNOTIA.listen.guide.ViewFlow;
import com.FENNOTIA.listen.model.Ad;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐页顶部的广告横幅：可左右滑动的 ViewFlow 加圆点指示器。广告（identify 1）更新或图片下载完成后由
 * AdImageCache 回调，点击某一页交给 PositionListener。
 */
public class SlideBannerView extends FrameLayout implements OasListener, Runnable {
	/** 横幅高度，SelfViewPager 据此让出横幅内的横向滑动 */
	public static int bannerHeight;
	private final ViewFlow flowView;
	private PositionListener listener;

	public SlideBannerView(Context context) {
		this(context, null);
	}

	public SlideBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		flowView = new ViewFlow(context);
		CircleFlowIndicator indicator = new CircleFlowIndicator(context);
		addView(flowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		flowView.setFlowIndicator(indicator);
	}

	public void setOnClickListener(PositionListener listener) {
		this.listener = listener;
	}

	/**
	 * 1：广告列表已更新；2：有图片下载完成。可能在下载线程中回调，横幅在主线程重建。
	 */
	@Override
	public void callbackOasListener(int date) {
		post(this);
	}

	@Override
	public void run() {
		List ads = AdManager.getInstance(getContext()).getAdsByIdentify(1);
		Map images = new HashMap();
		for (int i = 0; i < ads.size(); i++) {
			String path = ((Ad) ads.get(i)).getImgPath();
			images.put(i, new SoftReference(path == null ? null : BitmapFactory.decodeFile(path)));
		}
		flowView.setAdapter(new PreviewAdapter(getContext(), listener, images));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 未指定高度时取宽度的 2/5
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 2 / 5,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bannerHeight = h;
	}
}

/*
 * Shows the ads of identify 1 in a ViewFlow with a CircleFlowIndicator overlaid at the bottom
 * centre. Each OasListener callback posts run to the main thread, which reloads the ads, decodes
 * their images and gives the ViewFlow a new PreviewAdapter carrying the current PositionListener.
 * Each size change records the view's height in the static bannerHeight.
 */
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
 * The recommend page's ad banner: a ViewFlow with a dot indicator. AdImageCache calls back when the
 * ads (identify 1) change or an image arrives; a tap goes to PositionListener.
 */
public class SlideBannerView extends FrameLayout implements OasListener, Runnable {
    /** Banner height; SelfViewPager leaves sideways swipes inside it to the banner. */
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

    /**
     * This is not View.setOnClickListener: this overload only stores the PositionListener, which
     * takes effect the next time run builds an adapter.
     */
    public void setOnClickListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * 1: the ad list changed; 2: an image arrived. May come on a download thread; the banner is
     * rebuilt on the main thread.
     */
    @Override
    public void callbackOasListener(int date) {
        // The argument is not used; both kinds of callback rebuild the whole banner.
        post(this);
    }

    @Override
    public void run() {
        List ads = AdManager.getInstance(getContext()).getAdsByIdentify(1);
        Map images = new HashMap();
        for (int i = 0; i < ads.size(); i++) {
            String path = ((Ad) ads.get(i)).getImgPath();
            // Keyed by ad index. An ad without an image path gets a SoftReference to null, and
            // each bitmap is decoded from its file on the main thread.
            images.put(i, new SoftReference(path == null ? null : BitmapFactory.decodeFile(path)));
        }
        flowView.setAdapter(new PreviewAdapter(getContext(), listener, images));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // without a given height, 2/5 of the width
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without an exact height, a 1080px width gives a 432px height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 2 / 5,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Static and shared, so with several banners it holds the height of the last one resized.
        bannerHeight = h;
    }
}

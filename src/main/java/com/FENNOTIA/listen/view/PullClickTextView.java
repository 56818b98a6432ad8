/*
 * A collapsible text block: the two Clickpull attributes fill a title and a content text inside
 * pull_click_view_layout, and each click on the header row shows or hides the content and swaps
 * the arrow between up and down.
 */
package com.FENNOTIA.listen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

/**
 * 点击的view
 */
@SuppressLint("NewApi")
public class PullClickTextView extends LinearLayout implements View.OnClickListener {
    
    	private LinearLayout header;
    	
    	private TextView contentText;
    	
    	private ImageView arrowIcon;

      public PullClickTextView(Context context) {
         super(context);
         init(context, null);
     }

      public PullClickTextView(Context context, AttributeSet attrs) {
         super(context, attrs);
         init(context, attrs);
     }

      public PullClickTextView(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
         init(context, attrs);
     }

     private void init(Context context, AttributeSet attrs){
    	 // Indexes 0 and 1 follow the attribute order in R.styleable.Clickpull; the one-argument
    	 // constructor passes null attrs, so no XML values apply.
    	 TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Clickpull);
    	 String text1 = ta.getString(0);
    	 String text2 = ta.getString(1);
         // Inflating with this as root attaches the layout's children to this view, which the
         // findViewById calls below rely on.
         LayoutInflater.from(context).inflate(R.layout.pull_click_view_layout, this);
         TextView textView1 = (TextView)findViewById(R.id.textView1);
         contentText = (TextView)findViewById(R.id.textView2);
         arrowIcon = (ImageView)findViewById(R.id.imageView1);
         header = (LinearLayout)findViewById(R.id.header);
         textView1.setText(text1);
         contentText.setText(text2);
         header.setOnClickListener(this);
     }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header:
			// Visible content is collapsed to GONE, which frees its space, and gets the down
			// arrow; any other visibility is shown again with the up arrow.
			if (contentText.getVisibility() == View.VISIBLE) {
				arrowIcon.setImageResource(R.drawable.pull_arrow_down);
				contentText.setVisibility(View.GONE);
			} else {
				arrowIcon.setImageResource(R.drawable.pull_arrow_up);
				contentText.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
		
	}
}

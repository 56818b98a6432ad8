/*
 * Shows a full-window guide image picked by the launching intent's "type" extra and closes on the
 * first touch, reporting page start and end to two analytics services on resume and pause.
 */
package com.FENNOTIA.listen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.tencent.stat.StatService;

/**
 * @Description 启动教程页
 */
public class ShowFristGuideActivity extends Activity {  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    setContentView(R.layout.activity_show_frist_guide);
    ImageView guideImage = (ImageView)this.findViewById(R.id.show_frist_guide_image);
    Intent intent = getIntent();
    // A missing extra defaults to 0. Only 1 and 2 set a background, so any other value leaves the
    // image view as the layout defines it.
    int type = intent.getIntExtra("type", 0);
    if(type == 1){
      //加载第一张引导图
      guideImage.setBackgroundResource(R.drawable.frist_guide_01);
    } else if(type == 2){
      //加载第二张引导图
      guideImage.setBackgroundResource(R.drawable.frist_guide_02);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    Analytics.getInstance().pageEndAndPause(this, ShowFristGuideActivity.class.getName());//自定义的分析工具
    StatService.onPause(this);//腾讯分析工具的API
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.getInstance().pageStartAndResume(this, ShowFristGuideActivity.class.getName());//自定义的分析工具
    StatService.onResume(this);//腾讯分析工具的API
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event){
    // Runs on every touch event that reaches the activity, so the first ACTION_DOWN already
    // finishes it. The event is still passed on to the superclass.
    finish();
    return super.onTouchEvent(event);
  }
}

/*
 * Splash screen that shows the stored current ad's image, plays its audio and schedules a jump
 * after three seconds. It also advances the stored ad ID for the next launch. onCreate sets up the
 * views and a channel logo, then calls showAd and scheduleJump. A tap on the ad image goes through
 * onClick, which routes by ad type; most routes open another page and finish the splash.
 */
package com.FENNOTIA.listen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.AdManager;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.model.Ad;
import com.FENNOTIA.listen.util.ListenTools;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

import org.json.JSONObject;

/**
 * @Description 启动开屏图
 */
public class SplashActivity extends Activity implements View.OnClickListener {

  private ImageView adImageView;
  private ImageView channelLogoView;
  private MediaPlayer mediaPlayer;
  private AdManager adManager;
  private Ad ad;
  /**
   * Package-visible. Starts true, and onClick sets it false just before the splash finishes itself
   * for ad types 0, 1 and 11.
   */
  boolean launchedNext = true;

  private void showAd() {
    // Reads the ad whose ID ListenTools currently stores. When there is no such ad, the image view
    // is hidden and no audio plays.
    ad = adManager.getAdById(ListenTools.getCurrentAdId());
    if (ad != null) {
      Bitmap bitmap = null;
      try {
        if (ad.getImgPath() != null && !ad.getImgPath().equals("")) {
          bitmap = BitmapFactory.decodeFile(ad.getImgPath());
        }
        // The rotation only advances when the image decodes. getNextAd is asked for the ad after
        // this serial number, and if one exists its ID is stored for the next launch. An ad with
        // an empty path or an undecodable file keeps the same ID and hides the image.
        if (bitmap != null) {
          adImageView.setImageBitmap(bitmap);
          Ad nextAd = adManager.getNextAd(ad.getSerialnum(), 0);
          if (nextAd != null) {
            ListenTools.setCurrentAdId(nextAd.getId());
          }
        } else {
          adImageView.setImageResource(0);
          adImageView.setVisibility(View.INVISIBLE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      adImageView.setVisibility(View.INVISIBLE);
    }
    // Audio is tried for any ad that was found, even one whose image could not be shown.
    if (ad != null) {
      playAdAudio(ad);
    }
  }

  private void playAdAudio(Ad ad) {
    // The file name is the ad ID followed by "ad.mp3" in the audio directory; for example, ID 7
    // gives "7ad.mp3". Without that file nothing plays.
    File file = new File(WelmezaDataConst.MUSIC_AUDIO_PATH + ad.getId() + "ad.mp3");
    if (file.exists()) {
      mediaPlayer = new MediaPlayer();
      try {
        mediaPlayer.setDataSource(WelmezaDataConst.MUSIC_AUDIO_PATH + ad.getId() + "ad.mp3");
        // prepare is synchronous and runs on the UI thread during onCreate. Failures are only
        // printed, and the splash continues without sound.
        mediaPlayer.prepare();
        mediaPlayer.start();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (SecurityException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private void scheduleJump() {
    SplashHandler myHandler = new SplashHandler(this);
    // A daemon timer, so its thread does not keep the process alive. SplashExitTask runs once
    // after 3000 ms with a handler bound to this activity.
    Timer splashTimer = new Timer(true);
    splashTimer.schedule(new SplashExitTask(this, myHandler), 3000);
  }

  final void goToMain() {
    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
    // CLEAR_TOP reuses an existing main activity in the task by removing the activities above it.
    // The splash then finishes, so back does not return to it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    SplashActivity.this.finish();
  }

  @Override
  public void onClick(View v) {
    // For types 1 and 11 the extra keys match what WebViewLevelActivity reads from a non-push
    // intent. There, level 4 loads a special page and level 10 an activity page.
    switch (ad.getType()) {
      case 0: {
        try {
          JSONObject json = new JSONObject(ad.getData());
          AudioBook audioBook = new AudioBook(json);
          Intent intent = new Intent(SplashActivity.this, MediaPlayAct.class);
          intent.putExtra("showtab", 1);
          intent.putExtra("audioBook", audioBook);
          intent.putExtra("startMainOnBack", true);
          startActivity(intent);
          // Only reached after startActivity returns. A failure in the JSON or the AudioBook is
          // printed and the splash stays open.
          launchedNext = false;
          SplashActivity.this.finish();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
        break;
      case 1: {
        Intent intent = new Intent(SplashActivity.this, WebViewLevelActivity.class);
        intent.putExtra("level", 4);
        intent.putExtra("titleName", ad.getData());
        intent.putExtra("publicid", ad.getUrl());
        intent.putExtra("urllevel", "file:///android_asset/web/welmeza/specialinfo.html");
        intent.putExtra("startMainOnBack", true);
        startActivity(intent);
        launchedNext = false;
        SplashActivity.this.finish();
      }
        break;
      case 2:
      case 9: {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(!ad.getUrl().startsWith("http://") && !ad.getUrl().startsWith("https://")){
          ad.setUrl("http://"+ad.getUrl());
        }
        Uri content_url = Uri.parse(ad.getUrl());
        intent.setData(content_url);
        startActivity(intent);
      }
        break;
      case 11: {
        Intent intent = new Intent(SplashActivity.this, WebViewLevelActivity.class);
        intent.putExtra("level", 10);
        intent.putExtra("titleName", ad.getData());
        intent.putExtra("publicid", ad.getUrl());
        intent.putExtra("urllevel", "file:///android_asset/web/welmeza/activityinfo.html");
        intent.putExtra("startMainOnBack", true);
        startActivity(intent);
        launchedNext = false;
        SplashActivity.this.finish();
      }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_ad_splash);
    adImageView = (ImageView) findViewById(R.id.splashIV);
    channelLogoView = (ImageView) findViewById(R.id.splash_channel_logo);

    // Channel IDs are compared as strings to pick a logo drawable. Any unmatched ID hides the logo
    // view with GONE.
    if (NetConst.channelID.equals("99002721")) {// 华为
      channelLogoView.setVisibility(View.VISIBLE);
      channelLogoView.setImageResource(R.drawable.huawei8);
    } else if (NetConst.channelID.equals("99001921") || NetConst.channelID.equals("99000121")
        || NetConst.channelID.equals("99001721")) {// 小米
      channelLogoView.setVisibility(View.VISIBLE);
      channelLogoView.setImageResource(R.drawable.xiaomi8);
    } else if (NetConst.channelID.equals("99013421")) {
      channelLogoView.setVisibility(View.VISIBLE);
      channelLogoView.setImageResource(R.drawable.vivo8);
    } else {// 其他情况
      channelLogoView.setVisibility(View.GONE);
    }
    // adManager must be set before showAd, which reads it. The click listener is attached only
    // after showAd has assigned ad.
    adManager = AdManager.getInstance(this);
    showAd();
    adImageView.setOnClickListener(this);
    scheduleJump();
  }

  @Override
  protected void onPause() {
    super.onPause();
    Analytics.getInstance().pageEndAndPause(this, SplashActivity.class.getName());//自定义的分析工具
    StatService.onPause(this);//腾讯分析工具的API
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.getInstance().pageStartAndResume(this, SplashActivity.class.getName());//自定义的分析工具
    StatService.onResume(this);//腾讯分析工具的API
  }
}

/*
 * Builds a custom toast from the host's message, with a bold title line above a body line, and
 * shows it repeatedly. showToast shows the toast and schedules a ToastRepeatTask 30 ms later. That
 * task calls showToast again with the next attempt number, until the number passes 5. Attempts 0
 * to 5 give six shows in all. Nothing happens when the host's context or message is null.
 */
package oicq.wlogin_sdk.dispatch;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

class ToastRunnable implements Runnable {
   final ToastHost owner;

   ToastRunnable(ToastHost host) {
      this.owner = host;
   }

   @Override
   public void run() {
      if (this.owner.context != null && this.owner.message != null) {
         LinearLayout layout = new LinearLayout(this.owner.context);
         // 1 is LinearLayout.VERTICAL, so the title sits above the body. The color value is
         // Color.GRAY, and -2 is WRAP_CONTENT.
         layout.setOrientation(1);
         layout.setBackgroundColor(-7829368);
         layout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
         TextView titleView = new TextView(this.owner.context);
         titleView.getPaint().setFakeBoldText(true);
         titleView.setText(this.owner.message.title());
         // -1 is MATCH_PARENT, so each text line spans the layout width.
         layout.addView(titleView, 0, new LinearLayout.LayoutParams(-1, -2));
         TextView bodyView = new TextView(this.owner.context);
         bodyView.setText(this.owner.message.body());
         layout.addView(bodyView, 1, new LinearLayout.LayoutParams(-1, -2));
         Toast toast = new Toast(this.owner.context);
         // Gravity 17 is CENTER, and duration 1 is LENGTH_LONG.
         toast.setGravity(17, 0, 0);
         toast.setDuration(1);
         toast.setView(layout);
         this.showToast(toast, 0);
      }
   }

   // 每隔 30 毫秒重复显示一次，共显示 6 次
   final void showToast(Toast toast, int attempt) {
      // The limit check stops the chain: the task scheduled after attempt 5 calls back with 6,
      // which shows nothing.
      if (attempt <= 5) {
         toast.show();
         new Timer().schedule(new ToastRepeatTask(this, toast, attempt), 30L);
      }
   }
}

/*
 * A timer task that shows the same toast again through its owning ToastRunnable. It passes the
 * attempt number plus one, so the repeats stop once that number passes the limit.
 */
package oicq.wlogin_sdk.dispatch;

import android.widget.Toast;

import java.util.TimerTask;

class ToastRepeatTask extends TimerTask {
   private final Toast toast;
   private final int count;
   final ToastRunnable owner;

   ToastRepeatTask(ToastRunnable owner, Toast toast, int count) {
      this.owner = owner;
      this.toast = toast;
      this.count = count;
   }

   @Override
   public void run() {
      this.owner.showToast(this.toast, this.count + 1);
   }
}

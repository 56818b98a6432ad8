/*
 * Shows a short network-error toast on the comments fragment's context; CommentSubmitThread posts
 * it when submission throws.
 */
package com.FENNOTIA.listen;

import android.widget.Toast;

class NetworkErrorToast implements Runnable{

  final CommentSubmitThread task;
  
  NetworkErrorToast(CommentSubmitThread task){
    this.task=task;
  }
  
  @Override
  public void run() {
    Toast.makeText(task.fragment.context, "网络异常",
        Toast.LENGTH_SHORT).show();
  }

}

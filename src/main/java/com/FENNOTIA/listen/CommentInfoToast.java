/*
 * Runs on the comments fragment's handler to show the server's "info" text as a short toast; a
 * missing "info" key prints a stack trace instead.
 */
package com.FENNOTIA.listen;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class CommentInfoToast implements Runnable {

  final CommentSubmitThread task;
  private final JSONObject json;

  CommentInfoToast(CommentSubmitThread task, JSONObject json) {
    this.task = task;
    this.json = json;
  }

  @Override
  public void run() {
    try {
      Toast.makeText(task.fragment.context,
          "" + json.getString("info") + "", Toast.LENGTH_SHORT).show();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}

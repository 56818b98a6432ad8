/*
 * Receives the NEW_UPDATE broadcast that MainActivity registers, and shows or hides MainActivity's
 * static hint label based on two boolean extras.
 */
package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class MainActivity$updateNew extends BroadcastReceiver
{
   final MainActivity activity;
   
   public MainActivity$updateNew(MainActivity activity) 
   {
		super();
		this.activity = activity;
   }

   @Override
   public void onReceive (final Context context, final Intent intent)
   {
		boolean taskState = intent.getBooleanExtra("PointTaskState", false);
		boolean signIn = intent.getBooleanExtra("PointSignIn", false);
		
		// Missing extras default to false, so a broadcast that carries neither flag hides the hint
		// with GONE, which also frees its layout space.
		if(taskState||signIn){
			MainActivity.hintTextView.setVisibility(View.VISIBLE);
		}else{
			MainActivity.hintTextView.setVisibility(View.GONE);
		}
   }
}

/*
 * Stores the x coordinate of each move on the last preview item in the adapter's scrollX.
 */
package com.FENNOTIA.listen.adapter;

import android.view.MotionEvent;
import android.view.View;

class TouchXListener implements View.OnTouchListener{
final PreviewAdapter adapter;

TouchXListener(PreviewAdapter adapter){
	this.adapter=adapter;
}

@Override
public boolean onTouch(View view, MotionEvent event) {
	boolean result=false;
	switch(event.getAction()){
	case MotionEvent.ACTION_MOVE:
		// Returning true consumes move events; every other action returns false, so clicks still
		// reach the view.
		result=true;
		this.adapter.scrollX=event.getX();
		break;
	case MotionEvent.ACTION_CANCEL:
	case MotionEvent.ACTION_UP:
		if(this.adapter.scrollX>event.getX()){
			
		}
		break;
	}
	
	
	return result;
}}

/*
 * A general option dialog whose caller supplies the layout and then the view ids to use.
 * setButtons wires up to three buttons, setTitle fills one text view, and setList fills a caption
 * and attaches an adapter and item listener when the given id names a ListView. setTitle and
 * setList assume their ids exist in the layout, and show2 shows the dialog only when it is not
 * already showing.
 */
package com.FENNOTIA.listen.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.R;

/**
 * 选项对话框
 */
public class OptionDialog2 extends BaseDialog {

	private TextView titleText;
	private TextView messageText;
	private View listContainer;
	private View thirdButton;
	private View secondButton;
	private View firstButton;

	public OptionDialog2(final Activity activity, int layoutId) {
		// initDialog runs only when the inherited dialog has not been created yet.
		if (dialog == null) {
			initDialog(activity, null, layoutId, 0, R.style.optionMenuDialog);			
		}
	}

	
	@Override
	public void show2() {	
		// The isShowing check stops repeated calls from calling show again.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	/**
	 * 设置按钮
	 * 
	 * @param listener1
	 * @param id1
	 * @param listener2
	 * @param id2
	 * @param listener3
	 * @param id3
	 */
	public void setButtons(View.OnClickListener listener1, int id1,
			View.OnClickListener listener2, int id2, View.OnClickListener listener3, int id3) {

		// A button is shown and wired only when both its listener and a positive id are given.
		// Otherwise its field is set to null and the view keeps the visibility the layout gave it.
		if (listener1 != null && id1 > 0) {
			firstButton = dialog.findViewById(id1);
			firstButton.setVisibility(View.VISIBLE);
			firstButton.setOnClickListener(listener1);		
		} else {
			firstButton = null;
		}

		if (listener2 != null && id2 > 0) {
			secondButton = dialog.findViewById(id2);
			secondButton.setVisibility(View.VISIBLE);
			secondButton.setOnClickListener(listener2);
		} else {
			secondButton = null;
		}

		if (listener3 != null && id3 > 0) {
			thirdButton = dialog.findViewById(id3);
			thirdButton.setVisibility(View.VISIBLE);
			thirdButton.setOnClickListener(listener3);
		} else {
			thirdButton = null;
		}
	}

	/**
	 * 初始化标题
	 * 
	 * @param title
	 * @param id
	 */
	public void setTitle(String title, int id) {
		// The view found by id is kept in messageText and replaced on each call.
		messageText = (TextView) dialog.findViewById(id);
		messageText.setText(title);
	}

	/**
	 * 初始化列表
	 * 
	 * @param text
	 * @param id
	 * @param adapter
	 * @param listener
	 * @param id1
	 */
	public void setList(String text, int id, BaseAdapter adapter,
			final AdapterView.OnItemClickListener listener, int id1) {

		// The caption text is set even when id1 is not a ListView; in that case no adapter or
		// listener is attached.
		titleText = (TextView) dialog.findViewById(id);
		titleText.setText(text);

		listContainer = dialog.findViewById(id1);
		if (listContainer instanceof ListView) {
			ListView listView = (ListView) listContainer;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(listener);
		}
	}
	
	/**
	 * 隐藏对话框
	 */
	@Override
	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * 取消对话框
	 */
	@Override
	public void cancel() {
		dialog.cancel();
	}

}

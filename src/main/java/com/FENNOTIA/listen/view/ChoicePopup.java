/*
 * Builds a choice popup from the popup_window layout: a list of strings plus OK and cancel
 * buttons. The constructor inflates the layout, wraps it in a ChoicePopupWindow, wires the buttons
 * to the confirm and cancel listeners and fills the list. show rebuilds the adapter and displays
 * the window at the bottom centre of the anchor's window.
 */
package com.FENNOTIA.listen.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.FENNOTIA.listen.R;

public
class ChoicePopup {

	public Button okButton;
	public Button cancelButton;
	public ListView listView;
	private LinearLayout root;

	public ChoicePopupWindow window;
	private String[] items = new String[0];
	
	private ChoicePopup self = this;
	public ItemSelectListener listener;
	Context context;
	private View anchor;
	/**
	 * Index reported on confirm and highlighted by the adapter; it starts at 0.
	 */
	int selected = 0;

	public ChoicePopup(Context context, View anchor, String[] items) {
		this.context = context;
		this.anchor = anchor;
		LayoutInflater factory = LayoutInflater.from(context);
		root = (LinearLayout) factory.inflate(R.layout.popup_window, null);
		okButton = (Button)root.findViewById(R.id.order_ok);
		cancelButton = (Button)root.findViewById(R.id.order_cancel);
		listView = (ListView)root.findViewById(R.id.list_item);

		window = new ChoicePopupWindow(context, root);
		bindButtons();
		setItems(items, selected);
	}

	private void bindButtons() {
		okButton.setOnClickListener(new ChoiceConfirmListener(ChoicePopup.this));
		cancelButton.setOnClickListener(new ChoiceCancelListener(ChoicePopup.this));
	}

	public void show() {
		// Calling show while the popup is already showing does nothing, so the list is not rebuilt
		// mid-display.
		if (!window.isShowing())  {
			setItems(items, selected);
			window.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	public void setItems(String[] items, int selected) {
		this.items = items;

		ChoiceAdapter adapter = new ChoiceAdapter(ChoicePopup.this, items, selected);
		listView.setAdapter(adapter);
	}

}

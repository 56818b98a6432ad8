/*
 * Updates the download-list screen's selection toolbar on the main thread in response to message
 * codes. Code 0 repaints the delete label and the select-all toggle from the adapter's current
 * selection. Code 1 puts every chapter in the selection, 2 empties it, and 4 closes the activity.
 * The first three codes mutate the adapter's selection list in place and end by redrawing the
 * list.
 */
package com.FENNOTIA.listen;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

import java.util.List;

class DownListHandler extends Handler
{
	final DownListShowAct activity;

	DownListHandler(DownListShowAct activity1)
	{
		super();
		activity = activity1;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what)
		{
		case 0:
		{
			List list = activity.adapter.getSelectedChapters();
			// Red delete text marks a non-empty selection; black marks an empty one.
			if(list.size() > 0)
				activity.deleteText.setTextColor(0xffff0000);
			else
				activity.deleteText.setTextColor(0xff000000);
			activity.deleteText.setText((new StringBuilder(" 删除(")).append(list.size()).append(")").toString());
			// Example: with 5 chapters and 5 selected, the toggle switches to its cancel-all state
			// with select action 1. With 0 selected, only the second branch runs. A partial count
			// such as 2 of 5 changes neither toggle.
			if(list.size() == activity.chapters.size() && list.size() != 0)
			{
				activity.adapter.setSelectAction(1);
				activity.selectAllText.setText("  取消全选");
				Drawable drawable = activity.getResources().getDrawable(0x7f020004);
				activity.selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
			if(list.size() == 0)
			{
				activity.adapter.setSelectAction(0);
				activity.selectAllText.setText("  全选");
				Drawable drawable1 = activity.getResources().getDrawable(0x7f02007a);
				activity.selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		}

		case 1:
		{
			List list3 = activity.adapter.getSelectedChapters();
			// The list is cleared before copying so that select-all never leaves duplicates;
			// chapters are added in list order.
			list3.clear();
			for(int i1 = 0; i1 < activity.chapters.size(); i1++)
				list3.add((AudioChapter)activity.chapters.get(i1));

			List list2 = activity.adapter.getSelectedChapters();
			if(list2.size() > 0)
				activity.deleteText.setTextColor(0xffff0000);
			else
				activity.deleteText.setTextColor(0xff000000);
			activity.deleteText.setText((new StringBuilder(" 删除(")).append(list2.size()).append(")").toString());
			activity.adapter.notifyDataSetChanged();
			break;
		}

		case 2:
		{
			List list1 = activity.adapter.getSelectedChapters();
			// After clearing, the label always shows a count of 0.
			list1.clear();
			activity.deleteText.setTextColor(0xff000000);
			activity.deleteText.setText((new StringBuilder(" 删除(")).append(list1.size()).append(")").toString());
			activity.adapter.notifyDataSetChanged();
			break;
		}

		case 4:
			activity.finish();
			break;

		default:
			break;
		}
	}
}

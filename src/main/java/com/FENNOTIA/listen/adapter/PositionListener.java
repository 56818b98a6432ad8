/*
 * Callback that receives the index of a tapped preview item.
 */
package com.FENNOTIA.listen.adapter;

public interface PositionListener {

	void onItemClick(int position);

}

/*
 * Holds the id, token and tag parsed from a draw URL. The draw listener returns it unchanged in
 * message 44803.
 */
package com.FENNOTIA.listen;

class LotteryDrawInfo{
	String drawTag;

	String drawId;

	String drawToken;

	final LotteryActivity activity;

	LotteryDrawInfo(LotteryActivity activity){
		this.activity=activity;
	}
}

/*
 * Holder pairing a task id with its decoded task name, filled in by TaskWebViewClient before
 * rewardTask is called.
 */
package com.FENNOTIA.listen;

class TaskRewardInfo {
	final MineTaskActivity activity;
	String taskId;
	String taskName;

	TaskRewardInfo(MineTaskActivity paramMineTaskActivity) {
		this.activity = paramMineTaskActivity;
	}
}

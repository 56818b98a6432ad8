/*
 * A popup on the gift reward layout whose content depends on mode: 0 lists monthly level gifts and
 * upgrade rewards from a user-info object, 1 shows an expiry reminder, and 2 lists upgrade rewards
 * from an array. Both constructors bind views first and then fill content, so every field the
 * content step reads must already be assigned. Listing a type 0 entry also adds its count to the
 * total stored through ListenTools. When a trial card is present, the main button calls
 * ListenTools.useGift, and GiftDialogHandler handles the replies posted to handler.
 */
package com.FENNOTIA.listen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.util.ListenTools;
import com.tencent.stat.StatService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftRewardDialog extends ActivityOptionDialog implements View.OnClickListener {
	private TextView laterButton;
	private TextView renewButton;
	private TextView titleText;
	private TextView contentText;
	private TextView headerText;
	private JSONObject userInfo;
	private JSONArray rewardList;
	/**
	 * Takes the value 0, 1 or 2 (see setupContent); any other value leaves the texts as the layout
	 * defines them.
	 */
	private int mode;
	Activity activity4;
	/**
	 * Assigned only in startTrial, so it stays null until a trial is started.
	 */
	LoadingDialog loader;
	/**
	 * Set by either listing when it sees any type 2 entry, even one with a count of 0. When true,
	 * the main button starts a trial instead of doing its mode action.
	 */
	private boolean hasTrialGift = false;
	/**
	 * Holds the count from the last type 2 entry with a positive count; GiftDialogHandler shows it
	 * in its success toast.
	 */
	int trialDays;
	private View footerView;
	/**
	 * Shown when the later button closes a mode 2 dialog. The user-info constructor never assigns
	 * it, so there it stays empty.
	 */
	private String toastMessage = "";
	/**
	 * When non-empty, showUpgradeRewards parses it as an int and stores it as the user's level.
	 */
	private String levelValue = "";
	
	/**
	 * 构造函数。
	 * @param activity4 - 上下文
	 * @param rewardList - 奖励或提醒列表
	 * @param mode - 对话框模式
	 * @param toastMessage - 关闭时提示的内容
	 * @param levelValue - 用户等级
	 */
	public GiftRewardDialog(Activity activity4,
			JSONArray rewardList, int mode,
					String toastMessage,
							String levelValue) {
		// The parent constructor has to create dialog before bindViews can look views up in it.
		super(activity4, R.layout.dialog_gift_reward);
		this.activity4 = activity4;
		this.rewardList = rewardList;
		this.mode = mode;
		this.toastMessage = toastMessage;
		this.levelValue = levelValue;
		bindViews();
		setupContent();
	}
	
	/**
	 * 构造函数。
	 * @param activity4 - 上下文
	 * @param userInfo - 用户信息
	 * @param mode - 对话框模式
	 */

	public GiftRewardDialog(Activity activity4,
			JSONObject userInfo, int mode) {
		// This constructor leaves rewardList and levelValue null; only mode 0 reads userInfo.
		super(activity4, R.layout.dialog_gift_reward);
		this.activity4 = activity4;
		this.userInfo = userInfo;
		this.mode = mode;
		bindViews();
		setupContent();
	}
	
	/**
	 * Instance initializers run right after the parent constructor returns, so handler exists
	 * before the constructor bodies call setupContent.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new GiftDialogHandler(this);
	
	/**
	 * 显示礼物奖励。
	 */

	private void showGiftRewards(JSONArray giftWelfareList) {
		// A missing giftinfo throws JSONException, which skips the remaining entries and the
		// title, while any count already added to the stored total stays added.
		try {
			StringBuffer content = new StringBuffer();
			hasTrialGift = false;
			for(int i = 0; i < giftWelfareList.length(); i++) {
				JSONObject welfareInfo = giftWelfareList.getJSONObject(i);
				if(welfareInfo.has("giftType")) {
					int welfareType = welfareInfo.getInt("giftType");
					int giftinfo = welfareInfo.getInt("giftinfo");
					if(welfareType == 0 && giftinfo > 0) {
						// The blank-line separator is left out only at the last index. For
						// example, entries [type 0 count 5, type 1 count 20] give "+ 听券5张\n\n+
						// 20经验值奖励".
						if(i == giftWelfareList.length() - 1) {
							content.append("+ 听券" + giftinfo + "张");
						} else {
							content.append("+ 听券" + giftinfo + "张\n\n");
						}
						int currentCopoint = ListenTools.getCoPoint();
						// The stored total grows by giftinfo; for example, 3 stored plus 5 listed
						// gives 8.
						ListenTools.setCoPoint(currentCopoint + giftinfo);
					}
					// A type 2 entry with count 0 still marks a trial gift, but it hides both the
					// main button and the footer.
					if(welfareType == 2) {
						hasTrialGift = true;
						if(giftinfo > 0) {
							if(i == giftWelfareList.length() - 1) {
								content.append("+ 包月体验卡 " + giftinfo + "张");
							} else {
								content.append("+ 包月体验卡 " + giftinfo + "张\n\n");
							}
							trialDays = giftinfo;
							renewButton.setVisibility(View.VISIBLE);
						} else {
							renewButton.setVisibility(View.GONE);
							footerView.setVisibility(View.GONE);
						}
					}
					if(welfareType == 1 && giftinfo > 0) {
						if(i == giftWelfareList.length() - 1) {
							content.append("+ " + giftinfo + "经验值奖励");
						} else {
							content.append("+ " + giftinfo + "经验值奖励\n\n");
						}
					}
				}
			}

			// A stored VIP flag of "1" gets the plain title; any other value puts the level into
			// the title.
			if(ListenTools.getVip().equals("1")) {
				titleText.setText("恭喜你获得每月等级礼包！");
			} else {
				titleText.setText("恭喜你获得LV " + ListenTools.getExperienceLevel() +
						"的每月等级礼包！等级越高礼包越大！");
			}
			String welfareStr = content.toString();
			contentText.setText(welfareStr);
			titleText.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示升级奖励。
	 */

	private void showUpgradeRewards(JSONArray upgradeWelfareList) {
		try {
			StringBuffer content = new StringBuffer();
			hasTrialGift = false;
			// Entries are handled per type exactly as in showGiftRewards, written here as an
			// else-if chain.
			for(int i = 0; i < upgradeWelfareList.length(); i++) {
				JSONObject welfareInfo = upgradeWelfareList.getJSONObject(i);
				if(welfareInfo.has("giftType")) {
					int welfareType = welfareInfo.getInt("giftType");
					int giftinfo = welfareInfo.getInt("giftinfo");

					if(welfareType == 0) {
						if(giftinfo > 0) {
							if(i == upgradeWelfareList.length() - 1) {
								content.append("+ 听券" + giftinfo + "张");
							} else {
								content.append("+ 听券" + giftinfo + "张\n\n");
							}
							int currentCopoint = ListenTools.getCoPoint();
							ListenTools.setCoPoint(currentCopoint + giftinfo);
						}
					} else if(welfareType == 2) {
						hasTrialGift = true;
						if(giftinfo > 0) {
							if(i == upgradeWelfareList.length() - 1) {
								content.append("+ 包月体验卡 " + giftinfo + "张");
							} else {
								content.append("+ 包月体验卡 " + giftinfo + "张\n\n");
							}
							trialDays = giftinfo;
							renewButton.setVisibility(View.VISIBLE);
						} else {
							renewButton.setVisibility(View.GONE);
							footerView.setVisibility(View.GONE);
						}
					} else if(welfareType == 1) {
						if(giftinfo > 0) {
							if(i == upgradeWelfareList.length() - 1) {
								content.append("+ " + giftinfo + "经验值奖励");
							} else {
								content.append("+ " + giftinfo + "经验值奖励\n\n");
							}
						}
					}
				}
			}
			// 只有传入了等级时才更新等级
			if(levelValue != null && levelValue.length() > 0) {
				ListenTools.setExperienceLevel(Integer.parseInt(levelValue));
			}
			// The level is read after the optional update above, so a given levelValue appears in
			// the title.
			titleText.setText("恭喜你经验值到达了 LV" + ListenTools.getExperienceLevel() + " ，" + " 获得升级奖励！");
			String welfareStr = content.toString();
			contentText.setText(welfareStr);
			titleText.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	

	/**
	 * 绑定视图，并设置监听器。
	 */

	private void bindViews() {
		headerText = (TextView) dialog.findViewById(R.id.payitem);
		renewButton = (TextView) dialog.findViewById(R.id.popup_gift_reward_button);
		laterButton = (TextView) dialog.findViewById(R.id.popup_gift_reward_radius);
		footerView = dialog.findViewById(R.id.popup_gift_reward_bottom);
		titleText = (TextView) dialog.findViewById(R.id.popup_gift_reward_title);
		contentText = (TextView) dialog.findViewById(R.id.popup_gift_reward_content);
		renewButton.setVisibility(View.GONE);
		renewButton.setOnClickListener(this);
		laterButton.setOnClickListener(this);
	}
	
	/**
	 * 设置对话框的内容。
	 */

	private void setupContent() {
		if(mode == 0) {
			loadUserInfo();
			// Set after loadUserInfo, and the listings never change the header.
			headerText.setText("每月等级礼包");
		} else if(mode == 1) {
			showRemindInfo();
		} else if(mode == 2) {
			showUpgradeRewards(rewardList);
			headerText.setText("升级奖励");
		}
	}
	
	/**
	 * 根据用户信息显示礼包和升级奖励。
	 */

	private void loadUserInfo() {
		try {
			if(userInfo.has("usergiftlist")) {
				JSONArray giftWelfareList = userInfo.getJSONArray("usergiftlist");
				if (giftWelfareList.length() > 0) {
					showGiftRewards(giftWelfareList);
				}
			}
			// When both lists are present, the upgrade listing runs second and replaces the title,
			// content and hasTrialGift left by the gift listing.
			if(userInfo.has("userupgradelist")) {
				JSONArray upgradeWelfareList = userInfo.getJSONArray("userupgradelist");
				if (upgradeWelfareList.length() > 0) {
					showUpgradeRewards(upgradeWelfareList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示提醒信息。
	 */

	private void showRemindInfo() {
		try {
			// Each entry that has both keys overwrites the same views, so the last such entry
			// decides what is shown. Types other than 1 and 2 change only the texts.
			for (int i = 0; i < rewardList.length(); i++) {
				JSONObject remindInfo = rewardList.getJSONObject(i);
				if (remindInfo.has("remindtype")) {
					int remindType = remindInfo.getInt("remindtype");
					if (remindInfo.has("remindinfo")) {
						String remindContent = remindInfo.getString("remindinfo");
						contentText.setText(remindContent);
						contentText.setGravity(Gravity.CENTER_HORIZONTAL);
						titleText.setVisibility(View.GONE);
						if (remindType == 1) {
							headerText.setText("包月到期");
							// Keeping the main button visible lets a click reach the mode 1 branch
							// of onClick, which opens the VIP page.
							renewButton.setVisibility(View.VISIBLE);
							renewButton.setText("立即续费");
							laterButton.setText("下次再说");
						} else if (remindType == 2) {
							headerText.setText("听券到期");
							renewButton.setVisibility(View.GONE);
							footerView.setVisibility(View.GONE);
							laterButton.setText("关闭");
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a cancelable spinner and asks ListenTools.useGift to redeem the card.
	 * GiftDialogHandler closes the spinner when the reply is posted to handler.
	 */
	private void startTrial() {
		loader = LoadingDialog.showLoading(activity4);
		loader.setCancelable(true);
		ListenTools.useGift(activity4, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_gift_reward_button:
			// hasTrialGift takes priority over mode, so even in mode 2 a trial card starts the
			// trial and the dialog stays open here.
			if (hasTrialGift) {
				startTrial();
			} else {
				if (mode == 1) {
					ListenTools.openVipPage(activity4);
					StatService.trackCustomEvent(activity4, "bookcity_vipmaturity_confirm");
					dialog.dismiss();
				} else if(mode == 2) {
					dialog.dismiss();
				}
			}
			break;
		case R.id.popup_gift_reward_radius:
			// loader is null unless a trial was started, so it is checked before use.
			if(loader != null) {
				if(loader.isShowing()) {
					loader.dismiss();
				}
			}
			// Only mode 2 with a non-empty message shows a toast before closing.
			if(mode == 2) {
				if(!toastMessage.equals("") && toastMessage.length() > 0) {
					Toast.makeText(activity4, toastMessage,
							Toast.LENGTH_SHORT).show();
				}
			}
			
			// Mode 1 records a cancel event to pair with the confirm event sent from the main
			// button.
			if (mode == 1) {
				StatService.trackCustomEvent(activity4, "bookcity_vipmaturity_cancel");
			}
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}

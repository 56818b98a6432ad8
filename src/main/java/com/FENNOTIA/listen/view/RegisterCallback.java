package com.FENNOTIA.listen.view;

/**
 * PhoneRegisterDialog always passes "-1" to onQuit and passes the raw field text to onSubmit.
 */
public interface RegisterCallback {

	/**
	 * 放弃登记。
	 * @param type - -1，表示放弃。
	 */
	public abstract void onQuit(String type);

	/**
	 * 提交登记信息。
	 * @param phone - 手机号码
	 * @param qq - QQ号码
	 */
	public abstract void onSubmit(String phone, String qq);

}

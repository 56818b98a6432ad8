/*
 * Runs on the handler's thread and turns codes 1 to 4 from FindPasswordCallback into UI. Every
 * case first closes the loading dialog if it is showing. Code 1 opens a dialog saying a
 * password-change link was sent to the user's mailbox. Codes 2, 3 and 4 show a short toast for a
 * wrong username, a broken bound email and a failed send. Other codes are ignored.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.view.ActivityOptionDialog;

class FindPasswordHandler extends Handler{
	final MineFindBackPasswordActivity findpassword;
	
	FindPasswordHandler(MineFindBackPasswordActivity a){
		findpassword=a;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what){
			
		case 1:
			if(findpassword.loadingDialog.isShowing())
			findpassword.loadingDialog.dismiss();
			// If no captcha code has been stored yet, no dialog opens and only the loading dialog
			// is closed.
			if(findpassword.captchaCode != null){
			ActivityOptionDialog dialog = new ActivityOptionDialog(findpassword, R.layout.login);
			dialog.setTexts("提示",
					"示例应用已将修改密码的链接发送至您的邮箱"+findpassword.getCaptchaCode()
					+",请登录邮箱查看。",
					R.id.loginName, R.id.tv_dialog_mess);
			dialog.bindButtons(new DialogConfirmListener(this, dialog),
					R.id.loginOk, R.id.loginCancel);
			dialog.show2();
			}
			break;
		case 2:
			if(findpassword.loadingDialog.isShowing())
				findpassword.loadingDialog.dismiss();
				Toast.makeText(findpassword,  "您输入的用户名有误", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			if(findpassword.loadingDialog.isShowing())
				findpassword.loadingDialog.dismiss();
			 Toast.makeText(findpassword,  	 "您注册时的邮箱绑定异常", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			if(findpassword.loadingDialog.isShowing())
				findpassword.loadingDialog.dismiss();
			 Toast.makeText(findpassword,  	 "邮件发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
		
	}
}

/*
 * Shows each registration outcome posted by RegistCallback as a short toast, and ignores unknown
 * what values.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RegistHandler extends Handler {
    final MineRegistActivity activity;

    RegistHandler(MineRegistActivity activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(this.activity, "注册成功！", Toast.LENGTH_SHORT).show();
                // After the success toast it calls requestRegister straight away, passing the
                // activity's nickname and password fields.
                this.activity.requestRegister(this.activity.nickname, this.activity.password);
                return;
            case 2:
                Toast.makeText(this.activity, "注册失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                Toast.makeText(this.activity, "该昵称已被注册，请重新填写", Toast.LENGTH_SHORT).show();
                return;
            case 4:
                Toast.makeText(this.activity, "该邮箱已被注册，请重新填写", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}

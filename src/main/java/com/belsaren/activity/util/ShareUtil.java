package com.belsaren.activity.util;

import android.app.Activity;
import android.content.Intent;

import com.belsaren.activity.YoungApp;

/**
 * Shares the signed-in user's invite code through the system share chooser.
 */
public class ShareUtil {

    public static void shareInvite(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "我的邀请码：" + YoungApp.getCurrentUser().getInviteCode() + "，注册时填写即可");
        activity.startActivity(Intent.createChooser(intent, "邀请好友"));
    }
}

/*
 * Connects the game to TapTap sign-in. initSDK must run first: it keeps the activity, which login
 * needs for the device id and exit needs for its dialog, and passes the TapTapClientID parameter
 * on. A successful login stores the open id in UserInfo and then reports it through WelretiaSDK,
 * while a failure reports only the message.
 */
package com.welretia.channel.taptap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welretia.account.UserInfo;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.utils.GUtils;

import taptap.TapSignIn;

public class TapTapSDK {

    private static class TapTapSDKHolder {
        private static final TapTapSDK sInstance = new TapTapSDK();
    }

    public static TapTapSDK getInstance() {
        return TapTapSDKHolder.sInstance;
    }

    private Activity activity;

    public void initSDK(Activity activity, SDKParams params) {
        this.activity = activity;
        // An absent key gives null here, and the following login then reports an error instead of
        // signing in.
        TapSignIn.init(params.getString("TapTapClientID"));
    }

    public void login() {
        TapSignIn.login(GUtils.getDeviceID(activity), new TapSignIn.Callback() {
            @Override
            public void onSuccess(String openId) {
                // The uid is stored before the game is told, so the game's listener can already
                // read it from UserInfo.
                UserInfo.setUid(openId);
                WelretiaSDK.getInstance().onLoginResult(openId);
            }

            @Override
            public void onError(String message) {
                WelretiaSDK.getInstance().onLoginFailed(message);
            }
        });
    }

    public void exit() {
        // The activity finishes only on the positive button; cancel has no listener, so it just
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

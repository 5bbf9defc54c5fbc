/*
 * Adapts the TapTap channel to IUser: the constructor passes SDK initialization, with the host
 * SDK's params, to runOnMainThread, and login and exit forward to that same TapTapSDK object.
 */
package com.welretia.channel.taptap;

import android.app.Activity;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IUser;
import com.welretia.sdk.UserExtraData;

public class TapTapUser implements IUser {
    private TapTapSDK tapTapSDK = TapTapSDK.getInstance();
    /**
     * Names matched case-sensitively by isSupportMethod; only "login" and "exit" are reported as
     * supported.
     */
    private static final String[] supportedMethods = new String[]{"login", "exit"};

    private final Activity activity;

    public TapTapUser(final Activity context) {
        this.activity = context;

        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 初始化SDK
                tapTapSDK.initSDK(context, WelretiaSDK.getInstance().getSDKParams());
            }
        });
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Calls equals on the array entry rather than the argument, so a null methodName returns
        // false instead of throwing.
        for (String s : supportedMethods) {
            if (s.equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void loginCustom(String customParams) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void exit() {
        tapTapSDK.exit();
    }

    @Override
    public void login() {
        tapTapSDK.login();
    }

    @Override
    public void logout() {

    }

    @Override
    public void submitExtraData(UserExtraData extraData) {

    }


    @Override
    public void realNameRegister() {

    }

    @Override
    public void postGiftCode(String code) {
    }

    /**
     * Always returns false, so callers see that no account center was shown.
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }
}

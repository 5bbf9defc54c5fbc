/*
 * Central singleton between the game and the channels. init must run before anything else: it
 * keeps the game's listener, loads welretia_config.properties from the assets into SDKParams, and
 * builds the TapTap user side and the official pay side on the given activity. Channels report
 * back through the four on- methods, and each one forwards straight to that listener. Before init
 * the getters return null, and getAppID and the callbacks throw NullPointerException.
 */
package com.welretia.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welretia.channel.taptap.TapTapUser;
import com.welretia.sdk.channel.official.WelretiaOfficialPay;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WelretiaSDK {

    private static final String CONFIG_FILE = "welretia_config.properties";

    private static class WelretiaSDKHolder {
        private static final WelretiaSDK sInstance = new WelretiaSDK();
    }

    public static WelretiaSDK getInstance() {
        return WelretiaSDKHolder.sInstance;
    }

    private SDKParams sdkParams;
    private WelretiaSDKListener listener;
    private IUser user;
    private IPay pay;

    public void init(Activity activity, WelretiaSDKListener listener) {
        this.listener = listener;
        Properties properties = new Properties();
        // try-with-resources closes the asset stream even when load fails partway through.
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is only logged. init carries on with empty properties,
            // so every getString then answers null.
            Log.e("WelretiaSDK", "cannot read " + CONFIG_FILE, e);
        }
        this.sdkParams = new SDKParams(properties);
        // The channel objects are built after sdkParams is set, so they can read their parameters
        // from it while they are constructed.
        this.user = new TapTapUser(activity);
        this.pay = new WelretiaOfficialPay(activity);
    }

    public IUser getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getAppID() {
        return sdkParams.getString("AppID");
    }

    /**
     * Always posts to the main looper, even when called on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onLoginResult(String uid) {
        listener.onLoginResult(uid);
    }

    public void onLoginFailed(String msg) {
        listener.onLoginFailed(msg);
    }

    public void onPaid(PayResult result, double amount) {
        listener.onPaid(result, amount);
    }

    public void onPayFailed(String msg) {
        listener.onPayFailed(msg);
    }
}

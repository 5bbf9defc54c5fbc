package com.welretia.sdk;

/**
 * What the game hears from the SDK.
 */
public interface WelretiaSDKListener {

    void onLoginResult(String uid);

    void onLoginFailed(String msg);

    /**
     * amount: e.g. 18.0 for buyNum 3 at price 6, test mode.
     */
    void onPaid(PayResult result, double amount);

    void onPayFailed(String msg);
}

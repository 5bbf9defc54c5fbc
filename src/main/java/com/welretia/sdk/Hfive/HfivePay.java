package com.welretia.sdk.Hfive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class HfivePay {

    private static class HfivePayHolder {
        private static final HfivePay sInstance = new HfivePay();
    }

    public static HfivePay getInstance() {
        return HfivePayHolder.sInstance;
    }

    /**
     * Asks the pay vendor's server for a WeChat H5 pay link.
     */
    public void getHfivePayLink_WX(Activity activity, String appId, String productId, String uId, String cpOrderId, HfiveListener listener) {
        // Values are joined unencoded, e.g.
        // clientId=your-app-id&cpOrderId=order-1&productId=gem60&uid=uid-7; none may hold & or =.
        String query = "clientId=" + appId + "&cpOrderId=" + cpOrderId + "&productId=" + productId + "&uid=" + uId;
        HfiveNetwork.getInstance().GetHfivePayLink(activity, query, listener);
    }

    /**
     * Opens the pay link in the browser, then lets the caller check the payment.
     */
    public void HfivePayfor(Activity activity, String payUrl, HfiveListener.CheckPayListener checkListener) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
        // Runs right after the browser is started, not when the player comes back from it.
        checkListener.response();
    }
}

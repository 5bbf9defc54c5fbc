/*
 * WeChat channel class; its constructor takes the activity and keeps nothing.
 */
package com.welretia.sdk.channel.official.wxpay;

import android.app.Activity;

public class WeChatPay {

    public WeChatPay(Activity activity) {
    }
}

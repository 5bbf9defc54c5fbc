/*
 * Alipay channel class; its constructor takes the activity and keeps nothing.
 */
package com.welretia.sdk.channel.official.alipay;

import android.app.Activity;

public class AlipayPay {

    public AlipayPay(Activity activity) {
    }
}

/*
 * Reads the device's ANDROID_ID from secure settings; TapTap login sends it as the device id.
 */
package com.welretia.sdk.utils;

import android.app.Activity;
import android.provider.Settings;

public class GUtils {

    public static String getDeviceID(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

/*
 * Logger with a fixed tag: of fixes a tag and a module, and progress writes each message at info
 * level with the module in brackets, so module pay and "start" give "[pay] start".
 */
package com.welretia.sdk.log;

import android.util.Log;

public class LogUtil {

    private final String tag;
    private final String module;

    private LogUtil(String tag, String module) {
        this.tag = tag;
        this.module = module;
    }

    public static LogUtil of(String tag, String module) {
        return new LogUtil(tag, module);
    }

    public void progress(String msg) {
        Log.i(tag, "[" + module + "] " + msg);
    }
}

/*
 * Writes the provider's log lines to Android's log under one tag; each line starts with the name
 * of the method that logged it, so callers pass "" to mark that a method was entered.
 */
package com.lge.wfcprovider;

import android.util.Log;

public class WfcLog {
    private static final String TAG = "WfcProvider";

    public static void i(String msg) {
        Log.i(TAG, caller() + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, caller() + msg);
    }

    public static void e(String msg, Exception e) {
        Log.e(TAG, caller() + msg, e);
    }

    /**
     * Frame 0 is this method and frame 1 is i, d or e, so frame 2 is the method that logged.
     */
    private static String caller() {
        return new Throwable().getStackTrace()[2].getMethodName() + "(): ";
    }
}

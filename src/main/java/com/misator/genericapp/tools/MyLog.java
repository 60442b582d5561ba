/*
 * Writes debug messages to the Android log under the fixed tag MyLog.
 */
package com.misator.genericapp.tools;

import android.util.Log;

public class MyLog {
    public static void d(String message) {
        Log.d("MyLog", message);
    }
}

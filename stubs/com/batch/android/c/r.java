// Stand-in for Batch's internal logger (SDK not served).
package com.batch.android.c;

import android.util.Log;

public class r {
    /** Logs an error. */
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

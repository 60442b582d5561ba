/*
 * Writes debug-level Logcat messages under the fixed tag VideoPlayer.
 */
package com.brimelia.tools.videoplayer;

import android.util.Log;

public class Utils {

    public static void log(String message){
        Log.d("VideoPlayer",message);
    }
}

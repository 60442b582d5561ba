package com.misator.genericapp.tools;

import android.content.res.Resources;

public class UITools {

    /**
     * Converts a size in dp to pixels for the screen density, e.g. 80 gives 160 at density 2.
     */
    public static int dpToPx(int value) {
        // System resources give the density without a Context. For example, 15 at density 1.5 is
        // 22.5, which rounds to 23.
        return Math.round(Resources.getSystem().getDisplayMetrics().density * value);
    }
}

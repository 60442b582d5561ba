// Stand-in for Didomi's context helper (SDK not served): gives ResourcesHelper the app's package name.
package io.didomi.sdk;

import android.content.Context;

public class ContextHelper {
    private final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}

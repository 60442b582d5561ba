// Stand-in for Batch's campaign manager (SDK not served): keeps the saved campaigns and the submitted requests.
package com.batch.android.i;

import com.batch.android.h.d.b;

import java.util.ArrayList;
import java.util.List;

public class e {
    private static e sInstance;

    /** Requests submitted so far, in order; a test may read and clear it. */
    public final List<b> requests = new ArrayList<>();
    private final Store store = new Store();

    public static e a() {
        if (sInstance == null)
            sInstance = new e();
        return sInstance;
    }

    /** The local campaigns store. */
    public Store j() {
        return store;
    }

    /** Submits a request. */
    public void a(b request) {
        requests.add(request);
    }

    public static class Store {
        /** Campaigns saved so far, in order; a test may read and clear it. */
        public final List<String> campaigns = new ArrayList<>();

        /** Saves campaigns. */
        public void a(String campaigns) {
            this.campaigns.add(campaigns);
        }
    }
}

// Stand-in for Batch's local campaigns response (SDK not served): holds the campaigns payload to save.
package com.batch.android.l.a;

public class d extends a_2 {
    private final String campaigns;

    public d(String campaigns) {
        this.campaigns = campaigns;
    }

    /** The campaigns payload. */
    public String a() {
        return campaigns;
    }
}

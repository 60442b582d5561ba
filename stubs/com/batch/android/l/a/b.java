// Stand-in for a Batch webservice response (SDK not served): status, optional delay (ms) and bump version.
package com.batch.android.l.a;

public class b {
    public enum Status {
        OK, RESEND, RECHECK, BUMP, ERROR
    }

    /** Version to bump to. */
    public final int a;
    /** Delay in milliseconds, or null when the server gave none. */
    public final Long b_4;
    private final Status status;

    public b(Status status, Long delay, int version) {
        this.status = status;
        b_4 = delay;
        a = version;
    }

    public Status a() {
        return status;
    }
}

// Stand-in for Batch's webservice scheduler (SDK not served): keeps the delays and version it is given.
package com.batch.android.i;

public class j {
    private static j sInstance;

    /** Last values given, or null if none; a test may read and reset them. */
    public Long resendDelay;
    public Long recheckDelay;
    public Integer bumpVersion;

    public static j a() {
        if (sInstance == null)
            sInstance = new j();
        return sInstance;
    }

    /** Schedules a resend after the delay (ms). */
    public void a(long delay) {
        resendDelay = delay;
    }

    /** Schedules a recheck after the delay (ms). */
    public void b(long delay) {
        recheckDelay = delay;
    }

    /** Bumps to the version. */
    public void c(int version) {
        bumpVersion = version;
    }
}

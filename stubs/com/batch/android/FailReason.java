// Stand-in for the reason a Batch request failed (SDK not served).
package com.batch.android;

public enum FailReason {
    NETWORK_ERROR
}

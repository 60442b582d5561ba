// Stand-in for Batch's local campaigns webservice request (SDK not served).
package com.batch.android.h.d;

public class b {
}

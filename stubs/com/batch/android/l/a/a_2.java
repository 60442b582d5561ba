// Stand-in for a Batch campaign webservice response (SDK not served): types other than d are not local campaigns.
package com.batch.android.l.a;

public class a_2 {
}

// Stand-in for Batch's webservice response handler interface (SDK not served).
package com.batch.android.p.a;

import com.batch.android.FailReason;
import com.batch.android.l.a.b;

public interface a_2 {
    void a(b response);

    void a(FailReason reason);
}

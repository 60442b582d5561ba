// Stand-in for Batch's local campaigns refresh callback interface (SDK not served).
package com.batch.android.p.a;

import com.batch.android.FailReason;

import java.util.List;

public interface c {
    void a(List<com.batch.android.l.a.a_2> newCampaigns);

    void a(FailReason reason);
}

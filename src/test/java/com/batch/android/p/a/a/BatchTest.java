/*
 * Robolectric tests for response handling. Each handle call clears the scheduler's resendDelay,
 * recheckDelay and bumpVersion, runs the handler on one status, delay and version, and returns
 * those three fields. The second test checks that a refresh stores the campaigns payload and
 * queues one request, and that a later failure queues none.
 */
package com.batch.android.p.a.a;

import com.batch.android.FailReason;
import com.batch.android.i.e;
import com.batch.android.i.j;
import com.batch.android.l.a.b;
import com.batch.android.l.a.b.Status;
import com.batch.android.l.a.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BatchTest {

    /**
     * The three fields are cleared first, so a null in the result means the handler left that
     * field unset.
     */
    private static Long[] handle(Status status, Long delay, int version) {
        j scheduler = j.a();
        scheduler.resendDelay = scheduler.recheckDelay = null;
        scheduler.bumpVersion = null;
        new a_2().a(new b(status, delay, version));
        return new Long[]{scheduler.resendDelay, scheduler.recheckDelay,
                scheduler.bumpVersion == null ? null : (long) scheduler.bumpVersion};
    }

    @Test
    public void responseHandlerSchedulesResendRecheckOrBump() {
        assertEquals(Arrays.asList(null, null, null), Arrays.asList(handle(Status.OK, 500L, 0)));
        // The cases expect this: a null or negative RESEND delay becomes 0. RECHECK gives 15000
        // when no delay is sent and 0 for a negative one. BUMP with version 0 and ERROR fall back
        // to a 15000 recheck. OK sets nothing.
        assertEquals(Arrays.asList(0L, null, null), Arrays.asList(handle(Status.RESEND, null, 0)));
        assertEquals(Arrays.asList(0L, null, null), Arrays.asList(handle(Status.RESEND, -5L, 0)));
        assertEquals(Arrays.asList(3000L, null, null), Arrays.asList(handle(Status.RESEND, 3000L, 0)));
        assertEquals(Arrays.asList(null, 15000L, null), Arrays.asList(handle(Status.RECHECK, null, 0)));
        assertEquals(Arrays.asList(null, 0L, null), Arrays.asList(handle(Status.RECHECK, -5L, 0)));
        assertEquals(Arrays.asList(null, 2000L, null), Arrays.asList(handle(Status.RECHECK, 2000L, 0)));
        assertEquals(Arrays.asList(null, null, 7L), Arrays.asList(handle(Status.BUMP, null, 7)));
        assertEquals(Arrays.asList(null, 15000L, null), Arrays.asList(handle(Status.BUMP, null, 0)));
        assertEquals(Arrays.asList(null, 15000L, null), Arrays.asList(handle(Status.ERROR, null, 0)));
        j.a().recheckDelay = null;
        // A network failure also schedules the 15000 recheck.
        new a_2().a(FailReason.NETWORK_ERROR);
        assertEquals(15000L, (long) j.a().recheckDelay);
    }

    @Test
    public void refreshSavesLocalCampaignsThenSubmitsARequest() {
        e manager = e.a();
        manager.requests.clear();
        manager.j().campaigns.clear();
        new c().a(Arrays.asList(new com.batch.android.l.a.a_2(), new d("{\"campaigns\":[1]}")));
        assertEquals(Arrays.asList("{\"campaigns\":[1]}"), manager.j().campaigns);
        assertEquals(1, manager.requests.size());
        // A failure adds no second request, so the count stays at 1.
        new c().a(FailReason.NETWORK_ERROR);
        assertEquals(1, manager.requests.size());
    }
}

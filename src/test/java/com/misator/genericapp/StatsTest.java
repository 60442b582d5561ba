/*
 * Checks the files that Wysistat keeps in app storage: cookie.txt, a single line of
 * semicolon-separated fields, and stock.log, the queue of hits waiting to be sent. In the cookie,
 * field 0 is sent as id, 1 as compteur_jour, 2 as compteur_mois and 5 as id_int, and field 3 holds
 * a time in milliseconds. The first test follows startup to the home screen and then to settings.
 * The second test blocks the cookie file, and the third seeds the queue and calls sendStock.
 */
package com.misator.genericapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misator.genericapp.activities.LauncherActivity;
import com.obnenor.wysistat.Sauvegarde;
import com.obnenor.wysistat.Wysistat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screen events reach Wysistat (cookie counters, offline queue, resend). */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Reads any named Wysistat file line by line through ReadStock, so it serves for both the
     * queue and the cookie.
     */
    private List<String> lines(String file) {
        return new Sauvegarde(file).ReadStock(app);
    }

    /** The queued hit of the page, or null. */
    private String hit(String page) {
        // The '&' on both sides keeps a page name from matching a longer name that starts with it.
        return lines("stock.log").stream().filter(l -> l.contains("&ParaPage=" + page + "&")).findFirst().orElse(null);
    }

    @Test
    public void screenEventsQueueHitsAndUpdateCounters() throws Exception {
        // follow agrees to the consent notice and returns the activity in front once nothing new
        // has started for 2 s.
        Activity main = TestSupport.follow(TestSupport.launch(new Intent(app, LauncherActivity.class)), 2000);
        TestSupport.waitFor(() -> hit("homepage") != null, 5000);
        assertTrue(hit("homepage").contains("&compteur_mois=1&compteur_jour=1&deja_id=0&"));

        // Counters of earlier visits in this session, kept by the next send.
        String[] cookie = lines("cookie.txt").get(0).split(";");
        // Field 1 feeds compteur_jour and field 2 feeds compteur_mois, so the hit below must carry
        // day 4 and month 7.
        cookie[1] = "4";
        cookie[2] = "7";
        new Sauvegarde("cookie.txt").WriteCookie(app, String.join(";", cookie));
        main.findViewById(R.id.menu_settings).performClick();
        TestSupport.launch(TestSupport.nextStarted());
        TestSupport.waitFor(() -> hit("parametres") != null, 5000);
        assertTrue(hit("parametres").contains("&id=" + cookie[0] + "&id_int=" + cookie[5] + "&compteur_mois=7&compteur_jour=4&deja_id=1&"));
        String[] after = lines("cookie.txt").get(0).split(";");
        assertEquals(Arrays.asList(cookie[0], "4", "7"), Arrays.asList(after).subList(0, 3));
        assertTrue(Long.parseLong(after[3]) > Long.parseLong(cookie[3]));

        // A last visit in another month of the year, or in this month a year ago: the counters start again.
        Calendar otherMonth = Calendar.getInstance();
        // January (0) moves to February and any other month moves to January, so the month always
        // differs from the current one.
        otherMonth.set(Calendar.MONTH, otherMonth.get(Calendar.MONTH) == 0 ? 1 : 0);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        for (Calendar other : Arrays.asList(otherMonth, lastYear)) {
            String[] before = {after[0], "4", "7", String.valueOf(other.getTimeInMillis()), after[4], after[5]};
            new Sauvegarde("cookie.txt").WriteCookie(app, String.join(";", before));
            // No wait follows, so the cookie must already be rewritten when send returns.
            new Wysistat(app, "YOUR_WYSISTAT_ACCOUNT", "homepage").send();
            assertEquals(Arrays.asList("1", "1"), Arrays.asList(lines("cookie.txt").get(0).split(";")).subList(1, 3));
        }
    }

    @Test
    public void hitGoesOnWhenTheCookieCannotBeWritten() throws Exception {
        // A directory at the cookie's path makes every write of the cookie fail, and assertTrue
        // checks that the directory was really made.
        assertTrue(app.getFileStreamPath("cookie.txt").mkdirs());
        new Wysistat(app, "YOUR_WYSISTAT_ACCOUNT", "kiosque").send();
        TestSupport.waitFor(() -> hit("kiosque") != null, 5000);
    }

    @Test
    public void sendStockDropsWeekOldHitAndResendsFreshOne() throws Exception {
        long now = System.currentTimeMillis();
        // A queued line is a time in milliseconds followed by ';'-separated fields, the last of
        // which is the hit URL.
        String url = ";;;https://www.wysistat.com/images/YOUR_WYSISTAT_ACCOUNT/compteur.php?nom=YOUR_WYSISTAT_ACCOUNT&ParaPage=";
        // 8 × 86,400,000 = 691,200,000 ms, which is more than a week old; the fresh line is one
        // hour (3,600,000 ms) old.
        String old = (now - 8 * 86400000L) + url + "old&timestamp=1";
        String fresh = (now - 3600000L) + url + "fresh&timestamp=2";
        new Sauvegarde().WriteStock(app, old);
        new Sauvegarde().WriteStock(app, fresh);

        new Wysistat(app, "YOUR_WYSISTAT_ACCOUNT").sendStock();
        assertEquals(0, lines("stock.log").size());
        // Offline, the resend fails and the hit is queued again as it was.
        TestSupport.waitFor(() -> lines("stock.log").contains(fresh), 5000);
        assertEquals(Arrays.asList(fresh), lines("stock.log"));
    }
}

/*
 * Runs the tracking plugin against a local HttpServer. The server records each request's raw query
 * and answers with a status code that the test can change. Each test builds a plugin aimed at that
 * server with SSL off and fires pings. awaitHits then waits for the recorded queries and idles the
 * main looper, so the work each background task does on completion also runs. Hit counts show
 * which pings were really sent, and the query text shows how the fields are encoded. A last test
 * checks which levels Logger lets through.
 */
package com.lorlerex.tracking;

import android.os.AsyncTask;

import com.lorlerex.util.Logger;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LorlerexTest {

    /**
     * The server's handler thread appends while the test thread reads, hence a concurrent list.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    /**
     * volatile, so the handler thread sees a status code changed by the test thread.
     */
    private volatile int status = 200;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port on loopback; a backlog of 0 means the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getRawQuery());
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private LorlerexTrackingPlugin plugin(String invoice) {
        // 123 and 45 reappear in the query as a.si and a.cp, and the host carries the server's
        // actual port.
        LorlerexTrackingPlugin plugin = new LorlerexTrackingPlugin(RuntimeEnvironment.getApplication(), 123, 45,
                "127.0.0.1:" + server.getAddress().getPort());
        plugin.useSsl = false;
        plugin.invoiceId = invoice;
        plugin.totalAmount = 19.9;
        return plugin;
    }

    /** Waits until the server has had the count of hits, then lets the task finish. */
    private void awaitHits(int count) throws InterruptedException {
        // Polls up to 250 times at 20 ms intervals, about 5 s. The extra 300 ms lets any unwanted
        // extra request arrive and fail the count. Idling then runs each task's completion on the
        // main thread.
        for (int i = 0; i < 250 && hits.size() < count; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(count, hits.size());
    }

    @Test
    public void uniquePingIsSentOnceAndTrackerPingRepeats() throws Exception {
        LorlerexTrackingPlugin plugin = plugin("INV-1");
        // The accented value must arrive UTF-8 percent-encoded with '+' for the space, true as 1,
        // and null as an empty value.
        plugin.addCustomParameter("promo", "été 2024");
        plugin.addCustomParameter("member", true);
        plugin.addCustomParameter("coupon", null);
        plugin.trackerPingUnique();
        awaitHits(1);
        String query = hits.get(0);
        assertTrue(query, query.startsWith("a.A=co&a.si=123&a.cp=45&g.ism=1&g.did="));
        assertTrue(query, query.contains("&a.iid=INV-1&a.cid=&a.re=19.9&a.inu=&ca="));
        assertTrue(query, query.contains("promo:%C3%A9t%C3%A9+2024") && query.contains("member:1") && query.contains("coupon:"));
        // Once INV-1 is recorded, neither conversionPing nor another plugin's trackerPingUnique
        // for it reaches the server, while each trackerPing does, so the count goes 1, 2, 3.
        plugin.conversionPing();
        plugin("INV-1").trackerPingUnique();
        plugin.trackerPing();
        awaitHits(2);
        plugin.trackerPing();
        awaitHits(3);
    }

    @Test
    public void pingSendsAndRecordsTheFieldsItWasAskedWith() throws Exception {
        // The task queue is held until the caller has set the next sale.
        CountDownLatch held = new CountDownLatch(1);
        // AsyncTask.execute runs on the serial executor, so this blocking task keeps the plugin's
        // task queued until the latch is released.
        AsyncTask.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        LorlerexTrackingPlugin plugin = plugin("INV-3");
        plugin.conversionPing();
        plugin.invoiceId = "INV-4";
        held.countDown();
        awaitHits(1);
        // The query still carries INV-3 although the invoice changed before the task ran, so the
        // fields are taken when the ping is requested.
        assertTrue(hits.get(0), hits.get(0).contains("&a.iid=INV-3&"));
        // A new plugin for the same invoice sends nothing once the first ping has been recorded.
        plugin("INV-3").conversionPing();
        awaitHits(1);
    }

    @Test
    public void failedUniquePingIsNotRecorded() throws Exception {
        // The 500 response still counts as a hit on the server, but the sale is not recorded, so
        // the 204 retry is sent; after that a third call sends nothing.
        status = 500;
        plugin("INV-2").conversionPing();
        awaitHits(1);
        status = 204;
        plugin("INV-2").conversionPing();
        awaitHits(2);
        plugin("INV-2").conversionPing();
        awaitHits(2);
    }

    @Test
    public void loggerPrintsLevelsUpToTheSetOne() {
        Logger logger = new Logger("Lx");
        try {
            Logger.setLogLevel(Logger.WARN);
            logger.v("v");
            logger.d("d");
            logger.w("w");
            logger.e("e");
            Logger.setLogLevel(Logger.NONE);
            logger.e("none");
        } finally {
            Logger.setLogLevel(Logger.VERBOSE);
        }
        logger.v("all");
        StringBuilder seen = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lx")) {
            seen.append(item.type).append(item.msg).append(' ');
        }
        // ShadowLog types are android.util.Log priorities: 5 WARN, 6 ERROR, 2 VERBOSE. At WARN, v
        // and d are dropped, and NONE drops even e. Restoring VERBOSE in finally keeps other tests
        // unaffected and lets "all" through.
        assertEquals("5w 6e 2all ", seen.toString());
    }
}

/*
 * Tests the Parser network helpers against the test feed. Each request reports through a success
 * and an error callback that both append to results, and await takes replies in arrival order. The
 * tests cover JSON array, string and form-post requests, cancelling a queued request, and reading,
 * invalidating and removing cache entries. They also check that MockHelper opens a feed's first
 * article both with the feed running and after it stops.
 */
package com.misator.genericapp;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Cache;
import com.misator.genericapp.activities.OneArticleActivity;
import com.misator.genericapp.mock.MockHelper;
import com.misator.genericapp.objects.Article;
import com.misator.genericapp.tools.Parser;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    /**
     * Both callbacks add here, so an error object in place of the expected reply makes the
     * caller's cast fail.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private Object await() throws InterruptedException {
        TestSupport.waitFor(() -> !results.isEmpty(), 10000);
        // Waits up to 10 s for a reply and takes the oldest one.
        return results.remove(0);
    }

    @Test
    public void getsArraysStringsAndPostsForms() throws Exception {
        String comments = Constant.BASE_URL + "/feed/comments/5002.json";
        Parser.getJsonArrayFromServer(comments, true, results::add, results::add);
        JSONArray array = (JSONArray) await();
        assertTrue(array.length() > 1);
        assertEquals("5002", array.getJSONObject(0).getString("ContentObjectID"));
        Parser.getStringFromServer(Constant.URL_MAGAZINE, false, results::add, results::add);
        assertTrue(((String) await()).contains("cover_art_icon"));
        Map<String, String> form = new LinkedHashMap<>();
        form.put("name", "Léa M");
        form.put("text", "a&b");
        Parser.postJSON(Constant.BASE_URL + "/feed/echo", form, results::add, results::add);
        // The body is built in insertion order thanks to LinkedHashMap. UTF-8 é becomes %C3%A9,
        // the space becomes + and & becomes %26, with a trailing &.
        assertEquals("name=L%C3%A9a+M&text=a%26b&", await());
    }

    @Test
    public void cancelsRequestsAndHandlesTheCache() throws Exception {
        String url = Constant.BASE_URL + "/feed/comments/5001.json";
        Parser.getStringFromServer(url, true, results::add, results::add);
        // Cancelling by URL right after queuing must drop the reply, so nothing arrives during the
        // 500 ms wait.
        Parser.cancelRequest(url);
        TestSupport.idle(500);
        assertTrue(results.isEmpty());
        Parser.getStringFromServer(url, true, results::add, results::add);
        String body = (String) await();
        // Gives the response time to reach the cache before it is read back.
        TestSupport.idle(200);
        Cache.Entry entry = Parser.getCache(url);
        assertEquals(body, new String(entry.data, "UTF-8"));
        // Invalidating keeps the entry but sets softTtl to 0. Removing drops it, and removing
        // again still returns true.
        assertTrue(Parser.invalidateCache(url));
        assertEquals(0, Parser.getCache(url).softTtl);
        assertTrue(Parser.removeCache(url));
        assertNull(Parser.getCache(url));
        assertTrue(Parser.removeCache(url));
    }

    private Intent opened(String url) throws Exception {
        // loadArticle is given a bare activity; the article screen it starts is caught through
        // nextStarted.
        MockHelper.loadArticle(Robolectric.buildActivity(Activity.class).setup().get(), url);
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = TestSupport.nextStarted()) != null, 10000);
        assertEquals(OneArticleActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static Article article(Intent intent) {
        return Parcels.unwrap(intent.getParcelableExtra(OneArticleActivity.ARG_ARTICLE));
    }

    @Test
    public void mockHelperOpensTheFeedsFirstArticleOnlineAndOffline() throws Exception {
        String chapters = Constant.BASE_URL + "/feeds/chapter_sample.json.txt";
        Article chapter = article(opened(chapters));
        assertEquals("1008", chapter.id);
        assertEquals(3, chapter.chapters.length);
        Article folder = article(opened(Constant.BASE_URL + "/feeds/folder_sample.json.txt"));
        assertEquals("1009", folder.id);
        assertEquals(2, folder.folders.length);
        // After the feed stops, the chapter sample must still open article 1008.
        TestSupport.stopFeed();
        assertEquals("1008", article(opened(chapters)).id);
    }
}

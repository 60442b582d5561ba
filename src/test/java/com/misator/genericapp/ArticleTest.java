/*
 * Tests the article screens end to end under Robolectric, using articles fetched from the feed at
 * Constant.URL_ARTICLE. fetch parses the first element of a feed's "list" array into an Article,
 * and one opens it in OneArticleActivity. front finds the page the user sees, html reads the
 * markup last loaded into a web view, and swipe drags a pager on to its next page. The tests open
 * the article pager, single articles, folders and the gallery this way, and check titles, dates,
 * comments, font classes, chapters, bookmarks and share text against the feed's content.
 */
package com.misator.genericapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.misator.genericapp.activities.ArticleActivity;
import com.misator.genericapp.activities.GalleryActivity;
import com.misator.genericapp.activities.LauncherActivity;
import com.misator.genericapp.activities.OneArticleActivity;
import com.misator.genericapp.fragments.ArticleFragment;
import com.misator.genericapp.managers.BookmarkManager;
import com.misator.genericapp.objects.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import static com.misator.genericapp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void before() throws Exception {
        setUp();
        // Clears "app_prefs" before each test so a setting such as the font size cannot leak
        // between tests.
        app.getSharedPreferences("app_prefs", 0).edit().clear().commit();
    }

    /** An article of the feed, as the app reads it ({"list":[article]}). */
    static Article fetch(String id) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(Constant.URL_ARTICLE + id).openStream(), "UTF-8")) {
            // Reads the root object, takes its "list" array and maps element 0, so a feed with an
            // empty list makes the call throw.
            return new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("list").get(0), Article.class);
        }
    }

    static Activity one(String id) throws Exception {
        // The article travels as a Parcels-wrapped extra under ARG_ARTICLE.
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), OneArticleActivity.class)
                .putExtra(OneArticleActivity.ARG_ARTICLE, Parcels.wrap(fetch(id))));
        idle(200);
        return a;
    }

    /** The article page in front. */
    static ArticleFragment front(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring ArticleFragments alive too, so the user-visible hint
            // picks the page in front; null means none is visible.
            if (f instanceof ArticleFragment && f.getUserVisibleHint()) return (ArticleFragment) f;
        }
        return null;
    }

    static String html(View v, int id) {
        // Reads the data of the last loadDataWithBaseURL call on that WebView.
        return shadowOf((WebView) v.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    static void swipe(ViewPager pager) throws Exception {
        pager.beginFakeDrag();
        // A drag of 70% of the width is past the point where ViewPager settles on the next page
        // instead of snapping back.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // The scroll goes on frame by frame (computeScroll, from drawing); Robolectric draws nothing.
        for (int i = 0; i < 40; i++) {
            pager.computeScroll();
            idle(20);
        }
    }

    @Test
    public void homeRowOpensPagerAtItSwipeShowsNextAndMenuActsOnFront() throws Exception {
        // Font size 2 must give the body the font-large class; without it the default is
        // font-medium.
        app.getSharedPreferences("app_prefs", 0).edit().putInt("fontsize", 2).commit();
        // Empties the shared bookmark list, so the toggle below starts from not saved.
        BookmarkManager.getInstance().mBookmarksList.clear();
        Activity main = follow(launch(new Intent(app, LauncherActivity.class)), 3000);
        RecyclerView list = ((EasyRecyclerView) main.findViewById(R.id.article_list)).getRecyclerView();
        View touch = null;
        // Only rows currently laid out are children, so article 1001 must be among the first rows
        // shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.item_touch);
            if ("1001".equals(((Article) t.getTag(R.id.article)).id)) touch = t;
        }
        touch.performClick();
        Activity a = launch(nextStarted());
        assertTrue(a instanceof ArticleActivity);
        idle(300);
        ArticleFragment first = front(a);
        assertEquals("Le conseil municipal vote le budget 2026", ((TextView) first.getView().findViewById(R.id.article_title)).getText().toString());
        // mShown marks the page reported as shown; the swipe must move it from the first page to
        // the second.
        assertTrue(first.mShown);
        String body = html(first.getView(), R.id.article_body);
        assertTrue(body.contains("<body class=\"font-large\">") && body.contains("a { color: #1E88E5; }") && body.contains("budget 2026.</p>"));

        swipe((ViewPager) a.findViewById(R.id.article_pager));
        ArticleFragment second = front(a);
        assertFalse(first.mShown);
        assertTrue(second.mShown);
        View v = second.getView();
        assertEquals("Vendanges : un millésime prometteur", ((TextView) v.findViewById(R.id.article_title)).getText().toString());
        // Published at 00:13 (UTC, the tests' time zone): midnight is hour 00.
        assertEquals("10 October 2025 à 00h13", ((TextView) v.findViewById(R.id.article_date)).getText().toString());

        // Comments of object 5002: a header, then name (or "anonymous"), time, text.
        ViewGroup comments = v.findViewById(R.id.article_comments);
        // Comments load asynchronously, so the test waits up to 5 s for four rows, the header
        // included. The third row has no name, so it shows the anonymous string.
        waitFor(() -> comments.getChildCount() == 4, 5000);
        List<String> texts = texts(comments.getChildAt(2));
        assertEquals(app.getString(R.string.anonymous), texts.get(0));
        assertEquals("10/10 à 00:20", texts.get(1));
        assertEquals("Espérons que la grêle les épargne l'an prochain.", texts.get(2));

        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_comment, 0);
        // The comment action scrolls the article down to its comments, so scrollY leaves 0.
        assertTrue(((View) v.findViewById(R.id.article_scroll)).getScrollY() > 0);

        // Bookmark toggle: saved to bookmarks.json (a new manager reads it), then removed.
        for (boolean saved : new boolean[]{true, false}) {
            // The first pass saves the bookmark and the second removes it. Each time a fresh
            // manager reads the file, to check the file and not just memory, and the icon is
            // checked by the resource it was created from.
            menu.performIdentifierAction(R.id.action_bookmark, 0);
            BookmarkManager read = new BookmarkManager();
            read.readArticlesFromFile(a);
            assertEquals(saved, read.mBookmarksList.size() == 1 && read.mBookmarksList.get(0).id.equals("1002"));
            assertEquals(saved, second.isBookmarked());
            assertEquals(saved ? R.drawable.icon_header_bookmark_active : R.drawable.icon_header_bookmark,
                    shadowOf(menu.findItem(R.id.action_bookmark).getIcon()).getCreatedFromResId());
        }

        menu.performIdentifierAction(R.id.action_share, 0);
        // Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent; its text is the
        // title, a space, then the article's URL.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Vendanges : un millésime prometteur https://www.publisher.example/article/1002", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void chaptersOpenCloseAndSwitchInMediumByDefault() throws Exception {
        Activity a = one("1008");
        assertTrue(html(a.getWindow().getDecorView(), R.id.article_body).contains("<body class=\"font-medium\">"));
        ViewGroup chapters = a.findViewById(R.id.article_chapters);
        // Three chapter headers at first; opening one inserts a WebView right after it.
        assertEquals(3, chapters.getChildCount());
        assertEquals("1. Les origines", ((TextView) chapters.getChildAt(0)).getText().toString());

        // After this tap the children are header 1, its WebView, header 2 and header 3.
        chapters.getChildAt(0).performClick();
        String open = shadowOf((WebView) chapters.getChildAt(1)).getLastLoadDataWithBaseURL().data;
        assertTrue(open.contains("<body class=\"font-medium\">") && open.contains("premier quai"));

        // Another header: the open one closes, then that one opens with the body below it.
        chapters.getChildAt(3).performClick();
        waitFor(() -> chapters.getChildAt(3) instanceof WebView, 3000);
        assertTrue(shadowOf((WebView) chapters.getChildAt(3)).getLastLoadDataWithBaseURL().data.contains("bateaux de plaisance"));

        // Tapping header 3, now at index 2, closes it and leaves the three headers.
        chapters.getChildAt(2).performClick();
        waitFor(() -> chapters.getChildCount() == 3, 3000);
    }

    @Test
    public void folderItemFetchesAndOpensItsArticle() throws Exception {
        Activity a = one("1009");
        ViewGroup folder = a.findViewById(R.id.article_folder);
        // A heading row and one item; the item's first text is the linked article's title.
        assertEquals(2, folder.getChildCount());
        assertEquals("Trois accords mets et vins pour l'automne", texts(folder.getChildAt(1)).get(0));
        folder.getChildAt(1).performClick();
        Intent[] started = {null};
        // The tap fetches the article before starting the activity, so the test polls up to 5 s
        // for the intent.
        waitFor(() -> (started[0] = nextStarted()) != null, 5000);
        Intent next = started[0];
        assertEquals(OneArticleActivity.class.getName(), next.getComponent().getClassName());
        Article article = Parcels.unwrap(next.getParcelableExtra(OneArticleActivity.ARG_ARTICLE));
        assertEquals("1012", article.id);
        // The article carried by the intent has a non-empty body.
        assertTrue(article.body.length() > 0);
    }

    @Test
    public void galleryFooterTapToggleAndMainImageFallback() throws Exception {
        one("1007").findViewById(R.id.article_image).performClick();
        Activity g = launch(nextStarted());
        View footer = g.findViewById(R.id.gallery_footer);
        // The footer shows position/count, the caption and the credit.
        assertEquals(List.of("1/3", "La cathédrale illuminée", "© Paul Roche"), texts(footer));
        swipe((ViewPager) g.findViewById(R.id.gallery_pager));
        assertEquals(List.of("2/3", "La foule sur les quais", "© Paul Roche"), texts(footer));

        View picture = ((GalleryActivity) g).getCurrentFragment().getView().findViewById(R.id.gallery_picture);
        // Each tap on the picture toggles the footer and the close button together.
        picture.performClick();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.gallery_close).getVisibility());
        picture.performClick();
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, g.findViewById(R.id.gallery_close).getVisibility());

        // No photo list: the main image alone, no copyright line.
        one("1001").findViewById(R.id.article_image).performClick();
        g = launch(nextStarted());
        assertEquals(List.of("1/1"), texts(g.findViewById(R.id.gallery_footer)));
        assertEquals(1, ((ViewPager) g.findViewById(R.id.gallery_pager)).getAdapter().getCount());
    }

    @Test
    public void noDateOrEmbedSourceGivesEmptyText() {
        // An article with no date and an embed source that has only embed_code; both getters must
        // return an empty string.
        Article article = new Gson().fromJson("{\"type\":\"article_video\",\"video\":{\"type\":\"embed\","
                + "\"urls\":[{\"embed_code\":\"<p>Vidéo</p>\"}]}}", Article.class);
        assertEquals("", article.getFormattedTime());
        assertEquals("", article.video.getVideoWebUrl());
    }
}

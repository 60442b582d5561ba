/*
 * Phone home-screen tests that enter through the launcher and go on to MainActivity, as a real
 * start does. They check the first page and its inserted partner row, paging until no more items
 * arrive, and a refresh after the feed stops. They also cover drawer sections and highlights, an
 * external drawer entry, and push links delivered on a cold start and to a running activity.
 * Results are read through the adapter's ids and through the intents recorded by
 * TestSupport.nextStarted. The static helpers are shared with HomeTabletTest.
 */
package com.misator.genericapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.batch.android.Batch;
import com.batch.android.BatchMessage;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.misator.genericapp.activities.LauncherActivity;
import com.misator.genericapp.activities.MainActivity;
import com.misator.genericapp.activities.OneArticleActivity;
import com.misator.genericapp.activities.PushActivity;
import com.misator.genericapp.adapters.BaseListAdapter;
import com.misator.genericapp.dialogs.DialogMag;
import com.misator.genericapp.objects.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and home screen (phone): list, paging, offline refresh, drawer, push links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    static MainActivity start(Intent intent) throws Exception {
        // The launched activity is passed to TestSupport.follow with a 3000 ms limit; anything
        // other than a MainActivity fails the cast.
        return (MainActivity) TestSupport.follow(TestSupport.launch(intent), 3000);
    }

    static Intent launcher() {
        return new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class);
    }

    static BaseListAdapter adapter(Activity main) {
        return (BaseListAdapter) list(main).getAdapter();
    }

    static RecyclerView list(Activity main) {
        // The article list is wrapped in an EasyRecyclerView, and the inner RecyclerView holds the
        // adapter and the layout manager.
        return ((EasyRecyclerView) main.findViewById(R.id.article_list)).getRecyclerView();
    }

    static List<String> ids(BaseListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        // Walks getCount items, which the assertions treat as articles only; getItemCount can be
        // one larger while the more footer shows.
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).id);
        }
        return ids;
    }

    /** Taps a drawer row and lets the list and the menu settle. */
    static void tapMenu(Activity main, int position) throws InterruptedException {
        ListView menu = main.findViewById(R.id.menu_list);
        // The row index is passed as both position and id.
        menu.performItemClick(menu.getChildAt(position), position, position);
        TestSupport.idle(300);
    }

    static int menuColor(Activity main, int position) {
        ListView menu = main.findViewById(R.id.menu_list);
        // Returns the text colour of a drawer row's title, which tells the highlighted section
        // apart from the others.
        return ((TextView) menu.getChildAt(position).findViewById(R.id.item_title)).getCurrentTextColor();
    }

    @Test
    public void startPagingAndOfflineRefresh() throws Exception {
        // A message left pending before launch must appear as an alert dialog once home is
        // reached.
        Batch.Messaging.setPendingMessage(new BatchMessage("Offre du jour"));
        MainActivity main = start(launcher());

        BaseListAdapter adapter = adapter(main);
        List<String> firstPage = ids(adapter);
        assertEquals(51, firstPage.size());
        assertEquals(Arrays.asList("1013", "1001", "1002"), firstPage.subList(0, 3));
        List<String> texts = TestSupport.texts(list(main));
        // The partner row sits at text index 1 and the budget article at index 4 among the list's
        // visible texts.
        assertEquals(Arrays.asList(1, 4), Arrays.asList(texts.indexOf("Partenaire : découvrez l'offre numérique"),
                texts.indexOf("Le conseil municipal vote le budget 2026")));
        assertEquals("Offre du jour", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        List<String> ranges = new ArrayList<>();
        // Records each insertion as start+count, so paging can be checked as blocks appended at
        // the end.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                ranges.add(start + "+" + count);
            }
        });
        // Runs for 101, 151 and 201, each time waiting until onMoreShow has grown the adapter to
        // that size. The extra call after the loop must insert nothing, so exactly three ranges
        // are recorded.
        for (int count = 101; count <= 201; count += 50) {
            int size = count;
            main.onMoreShow();
            TestSupport.waitFor(() -> adapter.getCount() >= size, 10000);
        }
        main.onMoreShow();
        TestSupport.idle(500);
        assertEquals(Arrays.asList("51+50", "101+50", "151+50"), ranges);
        assertEquals(201, adapter.getItemCount());
        // 1013 appears once across all pages, so later pages must not repeat the first page's lead
        // item.
        assertEquals(1, Collections.frequency(ids(adapter), "1013"));

        // With the feed stopped, the refresh must give back exactly the first page's ids.
        TestSupport.stopFeed();
        main.onRefresh();
        TestSupport.waitFor(() -> adapter.getCount() < 201, 10000);
        assertEquals(firstPage, ids(adapter));
        // The refresh brings back the "more" footer that MAX had ended.
        assertEquals(firstPage.size() + 1, adapter.getItemCount());
    }

    @Test
    public void drawerSectionsAndExternalEntry() throws Exception {
        MainActivity main = start(launcher());
        BaseListAdapter adapter = adapter(main);
        // The normal colour is read from row 2 before that row is selected.
        int normal = menuColor(main, 2);

        tapMenu(main, 2);
        TestSupport.waitFor(() -> ids(adapter).equals(Arrays.asList("1010", "1011", "1007", "1008")), 10000);
        // Shorter than a page: the footer, scrolled to, asks for the next page, which is empty, and goes.
        list(main).scrollToPosition(4);
        TestSupport.waitFor(() -> adapter.getItemCount() == 4, 10000);
        assertTrue(TestSupport.texts(list(main)).contains("3"));
        // Once selected, row 2 takes the highlight colour while row 0 keeps the normal one.
        assertEquals(Color.parseColor("#CCC0392B"), menuColor(main, 2));
        assertEquals(normal, menuColor(main, 0));

        // Row 4 only starts a VIEW intent: the current section stays Culture and the highlight
        // stays on row 2.
        tapMenu(main, 4);
        Intent browser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.publisher.example/abonnement", browser.getDataString());
        assertEquals("Culture", MainActivity.mCurrentMenuEntry.name);
        assertEquals(Color.parseColor("#CCC0392B"), menuColor(main, 2));
        assertEquals(normal, menuColor(main, 4));

        // The gallery row's holder is bound again to a video: its photo count must go.
        tapMenu(main, 3);
        TestSupport.waitFor(() -> ids(adapter).equals(Arrays.asList("1003", "1004", "1005", "1006")), 10000);
        TestSupport.idle(300);
        assertFalse(TestSupport.texts(list(main)).contains("3"));
    }

    static Intent push(String link) {
        // PushActivity receives the link as a VIEW intent, and the intent it starts is returned
        // for routing checks.
        Robolectric.buildActivity(PushActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        return TestSupport.nextStarted();
    }

    static Article opened() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls because the article may open only after an asynchronous load. The one-element
        // array lets the lambda keep the intent it found.
        TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null, 10000);
        assertEquals(OneArticleActivity.class.getName(), next[0].getComponent().getClassName());
        return Parcels.unwrap(next[0].getParcelableExtra(OneArticleActivity.ARG_ARTICLE));
    }

    @Test
    public void pushLinksColdAndWarm() throws Exception {
        // Cold start: the link goes through LauncherActivity, and home then opens the Vins &
        // Saveurs section.
        Intent cold = push("genericapp://VINS_SAVEURS");
        assertEquals(LauncherActivity.class.getName(), cold.getComponent().getClassName());
        MainActivity main = start(cold);
        TestSupport.waitFor(() -> ids(adapter(main)).equals(Arrays.asList("1002", "1009", "1012")), 10000);
        assertEquals("Vins & Saveurs", MainActivity.mCurrentMenuEntry.name);

        // Warm start: the link targets MainActivity directly and is handed over through
        // onNewIntent; this link opens the magazine dialog.
        Intent warm = push("genericapp://MAG");
        assertEquals(MainActivity.class.getName(), warm.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, warm);
        TestSupport.idle(300);
        DialogMag mag = (DialogMag) main.getSupportFragmentManager().findFragmentByTag("mag");
        // Glide's request for the cover names the current issue's cover from the feed.
        Object cover = mag.getView().findViewById(R.id.dialog_mag_cover).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(cover.toString().contains("/img/mag-42.png"));

        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, push("genericapp://1007"));
        assertEquals("En images : la fête des lumières", opened().title);

        // With the feed stopped, the same article link must still open article 1007.
        TestSupport.stopFeed();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, push("genericapp://1007"));
        assertEquals("1007", opened().id);
    }
}

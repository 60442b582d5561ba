/*
 * Robolectric test of the bookmark screen. Bookmarks are seeded through the shared BookmarkManager
 * singleton, which is emptied first so that earlier contents cannot change the counts. The screen
 * is built, one row is opened as an article, and rows are removed with a simulated swipe. After
 * each removal the test checks the adapter, the saved file (read back by a fresh manager) and the
 * empty view.
 */
package com.misator.genericapp;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.misator.genericapp.activities.BookmarkActivity;
import com.misator.genericapp.managers.BookmarkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.misator.genericapp.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /** A left swipe on the row, then a tap on its delete button. */
    private static void swipeDelete(ListView list, int row) throws Exception {
        View child = list.getChildAt(row);
        // The gesture runs along the row's vertical middle and starts at 80% of the list width, so
        // the leftward move stays inside the list.
        float y = child.getTop() + child.getHeight() / 2f, x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and an offset used both as milliseconds and as leftward pixels.
        // On a 400 px wide list the pointer goes from x=320 to 260, then to 170, over 150 ms.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 150}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], x - e[1], y, 0));
        }
        // The row is looked up again after the gesture. Its second child is taken as the swipe
        // menu, which must be visible before its first child is tapped.
        View menu = ((ViewGroup) list.getChildAt(row)).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) menu).getChildAt(0).performClick();
        // Lets the deletion and the list refresh settle before the caller asserts.
        idle(100);
    }

    @Test
    public void listOpensArticleWithoutBookmarkActionAndSwipeDeletesToEmptyView() throws Exception {
        setUp();
        BookmarkManager manager = BookmarkManager.getInstance();
        manager.mBookmarksList.clear();
        // 1001 is saved before 1007, and the later checks show 1001 at row 0 and 1007 at row 1.
        manager.saveFavoris(RuntimeEnvironment.getApplication(), ArticleTest.fetch("1001"));
        manager.saveFavoris(RuntimeEnvironment.getApplication(), ArticleTest.fetch("1007"));
        Activity a = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        idle(100);
        ListView list = a.findViewById(R.id.bookmark_list);
        assertEquals(2, list.getChildCount());
        assertTrue(texts(list.getChildAt(1)).contains("En images : la fête des lumières"));

        // Opening a row from the bookmarks starts the article screen, whose toolbar must hide the
        // bookmark action.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity one = launch(nextStarted());
        assertTrue(texts(one.findViewById(R.id.article_title)).contains("En images : la fête des lumières"));
        assertFalse(((Toolbar) one.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_bookmark).isVisible());

        // Removing row 0 drops 1001. A second manager reads the file so the removal is proven
        // saved, not only shown.
        swipeDelete(list, 0);
        assertEquals(1, list.getAdapter().getCount());
        BookmarkManager read = new BookmarkManager();
        read.readArticlesFromFile(a);
        assertEquals("1007", read.mBookmarksList.get(0).id);
        assertEquals(View.GONE, a.findViewById(R.id.bookmark_empty).getVisibility());

        // Deleting the last bookmark swaps the list for the empty view and leaves the shared list
        // empty.
        swipeDelete(list, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bookmark_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(manager.mBookmarksList.isEmpty());
    }
}

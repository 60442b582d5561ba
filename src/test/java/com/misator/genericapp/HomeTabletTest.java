/*
 * Checks the tablet home grid on a wide screen, reusing HomeTest's launch, list and drawer
 * helpers. It reads the span size of the first fifteen positions and checks the decoration offsets
 * of every laid-out cell at three scroll points. It then switches drawer sections to confirm that
 * a recycled row no longer shows a value from its earlier binding.
 */
package com.misator.genericapp;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misator.genericapp.activities.MainActivity;
import com.misator.genericapp.adapters.BaseListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tablet home grid: spans, decorations, recycled rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w960dp-h600dp-mdpi")
public class HomeTabletTest {

    @Test
    public void gridSpansDecorationsAndRecycledRows() throws Exception {
        TestSupport.setUp();
        MainActivity main = HomeTest.start(HomeTest.launcher());
        RecyclerView grid = HomeTest.list(main);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Position 0 fills the three-column row; after it the sizes repeat every seven positions
        // as 1,1,1,2,1,1,2.
        int[] spans = new int[15];
        for (int i = 0; i < spans.length; i++) {
            spans[i] = layout.getSpanSizeLookup().getSpanSize(i);
        }
        assertEquals("[3, 1, 1, 1, 2, 1, 1, 2, 1, 1, 1, 2, 1, 1, 2]", Arrays.toString(spans));

        // list_marge_item 16dp on each outer side, half of it between cells; 20dp above and below.
        int[][] sides = {{16, 8}, {8, 8}, {8, 16}, {16, 8}, {8, 16}, {16, 8}, {8, 16}};
        boolean[] seen = new boolean[8];
        // Scrolling to 0, 4 and 7 brings each of positions 0 to 7 on screen at least once, and
        // seen records which were checked.
        for (int top : new int[] {0, 4, 7}) {
            grid.scrollToPosition(top);
            TestSupport.idle(300);
            for (int c = 0; c < grid.getChildCount(); c++) {
                View child = grid.getChildAt(c);
                int p = grid.getChildAdapterPosition(child);
                Rect offsets = new Rect();
                layout.calculateItemDecorationsForChild(child, offsets);
                // Offsets follow the same seven-position cycle. For position 9 the index is
                // (9-1)%7 = 1, which gives 8 left and 8 right. Position 0 gets only the 20 below.
                int[] side = p == 0 ? null : sides[(p - 1) % 7];
                assertEquals(p == 0 ? new Rect(0, 0, 0, 20) : new Rect(side[0], 20, side[1], 20), offsets);
                if (p < seen.length) {
                    seen[p] = true;
                }
            }
        }
        assertFalse(Arrays.toString(seen).contains("false"));

        BaseListAdapter adapter = HomeTest.adapter(main);
        HomeTest.tapMenu(main, 2);
        // The section at drawer row 2 starts with 1010 and shows "3" in the grid. The section at
        // row 3 starts with 1003, and its reused holders must not keep that "3".
        TestSupport.waitFor(() -> HomeTest.ids(adapter).get(0).equals("1010"), 10000);
        TestSupport.idle(300);
        assertTrue(TestSupport.texts(grid).contains("3"));
        HomeTest.tapMenu(main, 3);
        TestSupport.waitFor(() -> HomeTest.ids(adapter).get(0).equals("1003"), 10000);
        TestSupport.idle(300);
        assertFalse(TestSupport.texts(grid).contains("3"));
    }
}

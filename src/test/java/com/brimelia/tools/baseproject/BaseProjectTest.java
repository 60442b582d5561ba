/*
 * Tests the base pager fragment and base dialog under Robolectric. A test Page subclass appends
 * "S" to a log string each time it is shown and "H" each time it is hidden, so a whole sequence of
 * visibility changes can be compared at once. The first two tests drive that log through a
 * ViewPager and through fragment transactions. The third checks the dialog window's layout size
 * with and without the fullscreen argument.
 */
package com.brimelia.tools.baseproject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseProjectTest {

    /**
     * The type field picks the switching mechanism that getSwitchType reports; it defaults to
     * VIEW_PAGER, and a test overwrites it before the fragment is added.
     */
    public static class Page extends MyBasePagerFragment {
        int type = VIEW_PAGER;
        String log = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // A bare View is enough, since only the visibility callbacks are observed.
            return new View(getContext());
        }

        @Override
        protected void onFragmentShown() {
            log += "S";
        }

        @Override
        protected void onFragmentHide() {
            log += "H";
        }

        @Override
        public int getSwitchType() {
            return type;
        }
    }

    public static class Dialog extends MyBaseDialog {
        @Override
        protected int getLayoutId() {
            // A framework layout serves as the content, so the test needs no layout resource of
            // its own.
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void pagerShowsAndHidesEachPageOnce() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Page[] pages = {new Page(), new Page(), new Page()};
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter adds its fragments into the pager by the pager's id, so the pager
        // needs a unique id before the adapter is set.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Idling runs the adapter's pending transaction. Page 0 is then shown once, and page 1,
        // created as the offscreen neighbour, has logged nothing.
        ShadowLooper.idleMainLooper();
        assertEquals("S", pages[0].log);
        assertEquals("", pages[1].log);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The expected logs say the pause/resume cycle hides and reshows only the current page.
        // Page 1 goes S, H, S, page 0 keeps its single H from the switch, and page 2, kept
        // offscreen, logs nothing.
        controller.pause().resume();
        assertEquals("SH", pages[0].log);
        assertEquals("SHS", pages[1].log);
        assertEquals("", pages[2].log);
    }

    @Test
    public void showHideAndAttachDetachReportEachChangeOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        Page shown = new Page();
        shown.type = MyBasePagerFragment.SHOW_HIDE;
        Page attached = new Page();
        attached.type = MyBasePagerFragment.ATTACH_DETACH;
        fm.beginTransaction().add(android.R.id.content, shown).add(android.R.id.content, attached).commitNow();
        fm.beginTransaction().hide(shown).detach(attached).commitNow();
        // Hiding an already hidden fragment must add no second H to the log.
        fm.beginTransaction().hide(shown).commitNow();
        fm.beginTransaction().show(shown).attach(attached).commitNow();
        // Each fragment logs S on add, H on hide or detach, and S on show or attach, so each real
        // change is counted once.
        assertEquals("SHS", shown.log);
        assertEquals("SHS", attached.log);
    }

    @Test
    public void dialogFillsTheScreenOnlyWhenAsked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog full = new Dialog();
        Bundle args = new Bundle();
        args.putBoolean(MyBaseDialog.ARG_IS_FULLSCREEN, true);
        full.setArguments(args);
        full.showNow(activity.getSupportFragmentManager(), "full");
        Dialog plain = new Dialog();
        plain.showNow(activity.getSupportFragmentManager(), "plain");
        // Only the dialog given the fullscreen flag gets MATCH_PARENT in both directions; the
        // plain one keeps a WRAP_CONTENT width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.getDialog().getWindow().getAttributes().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.getDialog().getWindow().getAttributes().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, plain.getDialog().getWindow().getAttributes().width);
    }
}

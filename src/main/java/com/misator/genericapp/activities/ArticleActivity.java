/*
 * Shows a swipeable list of articles passed in the starting intent, opening at the one whose id
 * matches the given id. A FragmentStatePagerAdapter builds an ArticleFragment for each position.
 * Its setPrimaryItem hook keeps mCurrentFragment on the page in front and refreshes the options
 * menu when that page changes. The bookmark, comment and share items and the back key all go to
 * that fragment.
 */
package com.misator.genericapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.misator.genericapp.R;
import com.misator.genericapp.fragments.ArticleFragment;
import com.misator.genericapp.objects.Article;

import org.parceler.Parcels;

import java.util.List;

/**
 * Pages through a list of articles, starting at the tapped one; the menu acts on the page in
 * front.
 */
public class ArticleActivity extends BaseActivity {

    public static final String ARG_ARTICLES = "articles";
    public static final String ARG_ID = "article_id";

    /**
     * Set once in init from the intent extra; the adapter reads it for both count and items.
     */
    private List<Article> mArticles;
    /**
     * Null until the pager first reports a primary page; each handler that uses it checks for
     * that.
     */
    private ArticleFragment mCurrentFragment;

    public static void displayArticleActivity(Activity activity, List<Article> articles, String id) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        // Parcels.wrap packs the list into the intent, and init unwraps it under the same key.
        intent.putExtra(ARG_ARTICLES, Parcels.wrap(articles));
        intent.putExtra(ARG_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mArticles = Parcels.unwrap(getIntent().getParcelableExtra(ARG_ARTICLES));
        String id = getIntent().getStringExtra(ARG_ID);

        ViewPager pager = findViewById(R.id.article_pager);
        // The visibility hint drives each page's onFragmentShown and onFragmentHide.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                // The state adapter destroys off-screen pages and rebuilds them through this
                // method when they come back.
                return ArticleFragment.newInstance(mArticles.get(position), false);
            }

            @Override
            public int getCount() {
                return mArticles.size();
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // setPrimaryItem runs on every pager update, not only on page changes; the
                // identity check limits menu rebuilds to real changes, e.g. one rebuild when
                // swiping from page 2 to 3.
                if (object != mCurrentFragment) {
                    mCurrentFragment = (ArticleFragment) object;
                    invalidateOptionsMenu();
                }
            }
        });

        // The first article with a matching id wins; if none matches, including a null id, the
        // pager stays on page 0.
        for (int i = 0; i < mArticles.size(); i++) {
            if (mArticles.get(i).id.equals(id)) {
                pager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.article, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Before the first page is known, the icon keeps the menu resource's default.
        if (mCurrentFragment != null) {
            menu.findItem(R.id.action_bookmark).setIcon(mCurrentFragment.isBookmarked() ? R.drawable.icon_header_bookmark_active : R.drawable.icon_header_bookmark);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mCurrentFragment == null) {
            return super.onOptionsItemSelected(item);
        }

        if (item.getItemId() == R.id.action_bookmark) {
            mCurrentFragment.setBookmark();
            // The icon is read back from the fragment after toggling, so it shows the resulting
            // state.
            item.setIcon(mCurrentFragment.isBookmarked() ? R.drawable.icon_header_bookmark_active : R.drawable.icon_header_bookmark);
        } else if (item.getItemId() == R.id.action_comment) {
            mCurrentFragment.scrollToComment();
        } else if (item.getItemId() == R.id.action_share) {
            mCurrentFragment.shareArticle();
        }

        // Items handled above also reach super, so the base activity still sees every selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The page's video player may take the back press first (to leave its fullscreen).
        if (mCurrentFragment == null || !mCurrentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

/*
 * Shows a single article full screen by hosting one ArticleFragment, built from an Article passed
 * in the launching Intent. displayOneArticleActivity wraps the article with Parceler and init
 * unwraps it, so both sides rely on the ARG_ARTICLE key. The activity relays pause, resume and
 * back presses to the fragment. Its action bar drives the fragment's bookmark, comment and share
 * features, and the bookmark action is hidden when the screen was opened from bookmarks.
 */
package com.misator.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.misator.genericapp.R;
import com.misator.genericapp.fragments.ArticleFragment;
import com.misator.genericapp.objects.Article;

import org.parceler.Parcels;

public class OneArticleActivity extends BaseActivity {

    public static final String LOG_TAG = OneArticleActivity.class.getSimpleName();
    public static final String ARG_ARTICLE = "article_id";
    public static final String ARG_FROM_BOOKMARKS = "from_bookmarks";
    public static final String FRAGMENT_TAG = "single";

    /**
     * Set in init, either freshly created or found again by FRAGMENT_TAG after recreation; the
     * menu handlers call it without a null check.
     */
    ArticleFragment mArticleFragment;
    /**
     * Read once from the Intent in init; when true, onPrepareOptionsMenu hides the bookmark
     * action.
     */
    boolean mFromBookmarks = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_article;
    }

    public static void displayOneArticleActivity(Context context, Article article, boolean fromBookmarks) {

        Log.i(LOG_TAG, "displayOneArticleActivity articleId: " + article.id);

        Intent intent = new Intent(context, OneArticleActivity.class);
        Bundle extras = new Bundle();
        // Parcels.wrap turns the Article into a Parcelable so it can travel in the Bundle; init
        // reverses it with Parcels.unwrap.
        extras.putParcelable(ARG_ARTICLE, Parcels.wrap(article));
        extras.putBoolean(ARG_FROM_BOOKMARKS, fromBookmarks);

        intent.putExtras(extras);

        context.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        Parcelable parcelable = getIntent().getParcelableExtra(ARG_ARTICLE);
        Article article = Parcels.unwrap(parcelable);

        mFromBookmarks = getIntent().getBooleanExtra(ARG_FROM_BOOKMARKS, false);

        // On a first launch the fragment is created and added. After recreation the fragment
        // manager has already restored it, so it is looked up by tag instead of being added a
        // second time.
        if (savedInstanceState == null) {

            mArticleFragment = ArticleFragment.newInstance(article, true);

            getSupportFragmentManager().beginTransaction().replace(R.id.article_frame, mArticleFragment, FRAGMENT_TAG).commit();
        }
        else {
            mArticleFragment = (ArticleFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mArticleFragment != null) {
            mArticleFragment.onFragmentHide(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mArticleFragment != null) {
            mArticleFragment.onFragmentShown(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The article's video player leaves its fullscreen first.
        if (mArticleFragment == null || !mArticleFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.article, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.action_bookmark);
        if (mFromBookmarks) {
            item.setVisible(false);
        }
        else {
            item.setVisible(true);
            // The icon shows the fragment's bookmark state as it stands each time the menu is
            // prepared.
            item.setIcon(mArticleFragment.isBookmarked() ? R.drawable.icon_header_bookmark_active : R.drawable.icon_header_bookmark);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.action_bookmark) {

            mArticleFragment.setBookmark();

            // The icon is refreshed right after the toggle, so it matches the new state without
            // waiting for the menu to be prepared again.
            item.setIcon(mArticleFragment.isBookmarked() ? R.drawable.icon_header_bookmark_active : R.drawable.icon_header_bookmark);
        }
        else if(item.getItemId() == R.id.action_comment) {

            mArticleFragment.scrollToComment();

        }
        else if(item.getItemId() == R.id.action_share) {

            mArticleFragment.shareArticle();
        }

        // Every branch falls through to the superclass, which still handles items not matched
        // here.
        return super.onOptionsItemSelected(item);
    }

}

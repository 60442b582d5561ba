package com.misator.genericapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.misator.genericapp.R;
import com.misator.genericapp.fragments.GalleryFragment;
import com.misator.genericapp.managers.TagManager;
import com.misator.genericapp.objects.Article;
import com.misator.genericapp.objects.StatEvent;
import com.misator.genericapp.tools.Utils;
import com.misator.genericapp.transformers.DepthPageTransformer;

import java.lang.ref.WeakReference;

import org.parceler.Parcels;

public class GalleryActivity extends BaseActivity implements GalleryFragment.Callbacks {

    public static final String LOG_TAG = GalleryActivity.class.getSimpleName();
    /**
     * Duration in milliseconds of the footer's slide and fade.
     */
    public static final int ANIM_DURATION = 400;
    public static final String ARG_ARTICLE = "article";

    private ViewPager mPager;
    private Article mArticle;
    private GalleryPagerAdapter mGalleryAdapter;
    /**
     * Index of the page on screen; it starts at 0, so the gallery opens on the first photo.
     */
    public int mCurrentPosition = 0;

    private View mCloseView;
    private View mFooterView;
    private TextView mCounterView;
    private TextView mCaptionView;
    private TextView mCopyrightView;


    /**
     * Show the gallery activity.
     *
     * @param from         the starting activity.
     * @param article      the article whose photos are shown
     */
    public static void displayGalleryActivity(Activity from, Article article) {
        Intent intent = new Intent(from, GalleryActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable(ARG_ARTICLE, Parcels.wrap(article));
        intent.putExtras(extras);
        from.startActivity(intent);
    }

    @Override
    protected void preInit() {
        // Unspecified orientation lets the system choose how to rotate this screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        Intent intent = getIntent();

        mArticle = Parcels.unwrap(intent.getParcelableExtra(ARG_ARTICLE));

        // photos must not be null here; only an empty list is replaced.
        if (mArticle.photos.isEmpty()) {
            // use the main image when the article has no photo list
            Article.Photo photo = new Article.Photo();
            photo.src = mArticle.image;
            photo.src_tablet = mArticle.image_tablet;
            photo.caption = mArticle.image_alt;
            photo.copyright = mArticle.image_copyright;
            mArticle.photos.add(photo);
        }

        mPager = findViewById(R.id.gallery_pager);

        mGalleryAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mGalleryAdapter);
        mPager.setCurrentItem(mCurrentPosition);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page the user lands on refreshes the footer and the shown and hidden
                // notifications; the page's fragment can be null if its weak reference is gone.
                onRefreshPage(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The true argument makes the pager draw pages in reverse order, which
        // DepthPageTransformer's stacked effect depends on.
        mPager.setPageTransformer(true, new DepthPageTransformer());

        mCloseView = findViewById(R.id.gallery_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFooterView = findViewById(R.id.gallery_footer);
        mCounterView = mFooterView.findViewById(R.id.gallery_counter);
        mCaptionView = mFooterView.findViewById(R.id.gallery_caption);
        mCopyrightView = mFooterView.findViewById(R.id.gallery_copyright);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards calls that arrive before init has created the adapter.
        if (mGalleryAdapter == null) return;

        // Notify detail fragment.
        GalleryFragment fragment = (GalleryFragment) mGalleryAdapter.getItem(mCurrentPosition);
        if (fragment != null) {
            fragment.onOrientationChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // ViewPager does not report the first page as selected, so onStart fills the footer for
        // the current position itself; on a first start the page may not exist yet, and only the
        // footer is set.
        onRefreshPage(mCurrentPosition, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TagManager.send(this, StatEvent.getScreenEvent("Gallery"));
    }

    /**
     * Get current fragment.
     *
     * @return the detail fragment
     */
    public GalleryFragment getCurrentFragment() {
        if (mGalleryAdapter == null) return null;
        return (GalleryFragment) mGalleryAdapter.getItem(mCurrentPosition);
    }

    /**
     * On page selected.
     *
     * @param index        the position
     * @param forceRefresh the refresh
     */
    public void onRefreshPage(int index, boolean forceRefresh) {
        // notify past fragment about this
        GalleryFragment pastFragment = getCurrentFragment();
        // When index equals the current position, as when called from onStart, the same fragment
        // gets hidden and then shown again.
        if (pastFragment != null)
            pastFragment.onFragmentHide(false);

        mCurrentPosition = index;

        // handle current fragment.
        GalleryFragment currentFragment = getCurrentFragment();
        if (currentFragment != null)
            currentFragment.onFragmentShown(false);

        // index must lie within photos; for example, index 2 of 5 photos shows "3/5" in the
        // counter.
        final Article.Photo photo = mArticle.photos.get(index);

        mCounterView.setText((index + 1) + "/" + mArticle.photos.size());
        mCaptionView.setText(Utils.html2text(photo.caption));
        if (photo.copyright == null || photo.copyright.equals("")) {
            mCopyrightView.setVisibility(View.GONE);
        } else {
            mCopyrightView.setVisibility(View.VISIBLE);
            mCopyrightView.setText(getString(R.string.copyright) + " " + photo.copyright);
        }
    }

    @Override
    public void onFullScreen() {
        // isShown is also false when a parent is hidden, so the toggle follows what is actually on
        // screen.
        if (mCloseView.isShown()) {
            mCloseView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
            mCloseView.setVisibility(View.GONE);
        } else {
            mCloseView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
            mCloseView.setVisibility(View.VISIBLE);
        }

        if (mFooterView.isShown()) {
            // Moves the footer from its position down by its own full height while fading it out.
            TranslateAnimation slideDownAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 1.0F);

            AnimationSet slideDownSet = new AnimationSet(true);
            slideDownSet.addAnimation(slideDownAnimation);
            slideDownSet.addAnimation(new AlphaAnimation(1, 0));
            slideDownSet.setDuration(ANIM_DURATION);

            mFooterView.startAnimation(slideDownSet);
            // The view is set to GONE right after its exit animation starts; the hide animation is
            // still drawn while it runs.
            mFooterView.setVisibility(View.GONE);
        } else {
            // Starts the footer one of its own heights below its place and slides it up while
            // fading it in.
            TranslateAnimation slideUpAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 1.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F);

            AnimationSet slideUpSet = new AnimationSet(true);
            slideUpSet.addAnimation(slideUpAnimation);
            slideUpSet.addAnimation(new AlphaAnimation(0, 1));
            slideUpSet.setDuration(ANIM_DURATION);

            mFooterView.startAnimation(slideUpSet);
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter for the view pager.
     */
    class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a page position to its fragment through weak references, so this map never keeps a
         * destroyed page alive.
         */
        private SparseArray<WeakReference<Fragment>> mPageReferenceMap = new SparseArray<>();

        public GalleryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {
            // Returns only a fragment registered in the map, never a new one, so callers must
            // handle null.
            return getFragment(index);
        }

        public Fragment getFragment(int key) {
            WeakReference<Fragment> fragmentWeakReference = mPageReferenceMap.get(key);
            if (fragmentWeakReference != null) {
                return fragmentWeakReference.get();
            } else {
                return null;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Drops the entry once the pager has destroyed the page, so lookups for that position
            // return null until it is created again.
            mPageReferenceMap.remove(position);
        }

        @Override
        public int getCount() {
            // One page per photo; init ensures there is at least one.
            return mArticle.photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Bundle args = new Bundle();
            args.putParcelable(GalleryFragment.ARG_PHOTO, Parcels.wrap(mArticle.photos.get(position)));

            GalleryFragment fragment = new GalleryFragment();
            fragment.setArguments(args);
            // The fragment is registered before calling super.instantiateItem, which asks getItem
            // for it; the one that super returns (a restored one after recreation) then replaces it.
            mPageReferenceMap.put(position, new WeakReference<Fragment>(fragment));
            Fragment shown = (Fragment) super.instantiateItem(container, position);
            mPageReferenceMap.put(position, new WeakReference<Fragment>(shown));
            return shown;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified, so all pages are created again.
            return POSITION_NONE;
        }
    }
}

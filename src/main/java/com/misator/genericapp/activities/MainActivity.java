/*
 * Runs the home screen: a toolbar with the magazine cover, a navigation drawer listing menu
 * sections, a paged article list and a banner. Shared state lives in static fields (articles,
 * magazine, menu index, selected section) that this class reads but, apart from the current
 * section and the home flag, never assigns. init wires the views in order, so the menu adapter
 * exists before any request builds a URL from its selected position. Article pages are fetched
 * with offset and limit parameters and fall back to the Volley cache on error. Push extras are
 * parsed in checkPush to open a section, the magazine dialog or a single article.
 */
package com.misator.genericapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.batch.android.Batch;
import com.batch.android.BatchMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.misator.genericapp.Constant;
import com.misator.genericapp.R;
import com.misator.genericapp.adapters.ArticleListAdapter;
import com.misator.genericapp.adapters.BaseListAdapter;
import com.misator.genericapp.adapters.MenuAdapter;
import com.misator.genericapp.adapters.TabletArticleListAdapter;
import com.misator.genericapp.dialogs.DialogMag;
import com.misator.genericapp.managers.TagManager;
import com.misator.genericapp.managers.ad.banner.BannerView;
import com.misator.genericapp.managers.ad.thumbnail.ThumbnailProcess;
import com.misator.genericapp.objects.Article;
import com.misator.genericapp.objects.Magazine;
import com.misator.genericapp.objects.MenuEntry;
import com.misator.genericapp.objects.StatEvent;
import com.misator.genericapp.tools.Parser;
import com.misator.genericapp.tools.UITools;
import com.misator.genericapp.tools.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the swipe-to-refresh listener, where onRefresh reloads the first page, and as the
 * load-more listener, where onMoreShow fetches the next page of the article list.
 */
public class MainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    public static final String LOG_TAG = MainActivity.class.getSimpleName();

    /**
     * Page size sent as the limit parameter, and the step by which mStartList advances on each
     * load-more.
     */
    public static final int LIMIT = 50;
    /**
     * Once the adapter holds this many items, onMoreShow stops paging; without the publi article,
     * four full pages at offsets 0, 50, 100 and 150 give exactly 200.
     */
    public static final int MAX = 200;

    /*
    * liste des articles à afficher
    * */
    public static List<Article> mListArticles;

    /*
    * le magazine courant
    * */
    public static Magazine mMagazine;

    /*
    * l'index de menu
    * */
    public static List<MenuEntry> mMenuIndex;

    /*
    * la section active à afficher
    * */
    public static MenuEntry mCurrentMenuEntry;

    /*
    * la couleur du menu
    * */
    public static String mColorMenu;

    /*
    * détecter si on est dans la Home ou pas
    * */
    public static boolean mIsHome = true;

    /*
    * l'article pubi ou rédac à afficher
    * */
    public static Article mPubliRedac;

    /*
    * Bundle d'une notification push
    * */
    public Bundle mPushBundle;

    /**
     * Also holds the selected section in mSelectedPosition, which getUrl, displayArticles and
     * loadSection read or set.
     */
    private MenuAdapter mMenuAdapter;

    private View mProgressListView;
    private EasyRecyclerView mArticleListView;
    private BaseListAdapter mArticleAdapter;

    private BannerView mBanner;

    /*
    * un pointeur qui indique le prochain entier à charger dans la liste des articles
    * */
    private int mStartList = 0;

    /**
     * Closed before any drawer action runs, so the chosen screen is not hidden behind it.
     */
    private DrawerLayout mDrawer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Inflated without a parent and added to the toolbar, so its views, including toolbar_mag,
        // are then reachable through the activity's findViewById.
        View listContent = LayoutInflater.from(this).inflate(R.layout.toolbar_view_list, null);
        toolbar.addView(listContent);

        ImageView imageMag = findViewById(R.id.toolbar_mag);
        imageMag.setVisibility(View.VISIBLE);
        imageMag.setOnClickListener(onMagClick);
        // Shows the magazine cover, or the default image when no magazine is loaded, cropped from
        // the top to the home cover size; disk caching is off, so the cover is not written to
        // disk.
        Glide.with(this)
                .load(mMagazine == null ? R.drawable.img_default : mMagazine.getCover())
                .apply(RequestOptions.bitmapTransform(new CropTransformation(
                        getResources().getDimensionPixelOffset(R.dimen.home_mag_width),
                        getResources().getDimensionPixelOffset(R.dimen.home_mag_height),
                        CropTransformation.CropType.TOP)))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(RequestOptions.errorOf(R.drawable.img_default))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageMag);

        mDrawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the drawer; syncState then sets the icon to match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.setDrawerListener(toggle);
        toggle.syncState();

        setToolbarColor(toolbar);

        // setMenu runs before setArticleList so mMenuAdapter exists before a refresh or load-more
        // can call getUrl.
        setMenu();

        setArticleList();

        setBanner();

        new ThumbnailProcess(this).start();

        // The launch extras are only stored here; checkPush in onStart reads them.
        mPushBundle = getIntent().getExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() keeps returning the launching intent; the new
        // extras are handled at once instead.
        mPushBundle = intent.getExtras();
        Log.i(LOG_TAG, "onNewIntent************** mPushBundle: " + mPushBundle);
        checkPush();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first, so leaving the screen takes a second back press.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the home screen view on every resume, including when returning from another
        // screen.
        TagManager.send(this, StatEvent.getScreenEvent("Homepage"));
    }

    @Override
    public void onStart() {
        super.onStart();

        // checkPush clears mPushBundle once it has parsed an action URL, so a push already handled
        // in onNewIntent is not handled again here.
        checkPush();
        handlePendingMessageBatch();

    }

    /**
     * Shared by the toolbar cover, the drawer cover and the drawer's get button; each opens the
     * magazine dialog.
     */
    private View.OnClickListener onMagClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            DialogMag.display(MainActivity.this);
        }
    };

    /****************************************/
    // SETUP
    /****************************************/

    private void setMenu() {
        // Marks the home section as active; loadSection changes this when another entry is chosen.
        mIsHome = true;

        ImageView imageMenu = findViewById(R.id.menu_image);
        // The drawer header shows the first article's image; with a null or empty list it keeps
        // its layout image.
        if (mListArticles != null && mListArticles.size() > 0) {
            Glide.with(this)
                    .load(mListArticles.get(0).image)
                    .apply(RequestOptions.errorOf(R.drawable.img_default))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageMenu);
        }
        // Top padding equals the status bar height so the header image starts below the status
        // bar.
        imageMenu.setPadding(imageMenu.getPaddingLeft(), Utils.getStatusBarHeight(this),
                imageMenu.getPaddingRight(), imageMenu.getPaddingBottom());

        View colorMenu = findViewById(R.id.menu_image_blend);
        if (colorMenu != null) {
            // When mColorMenu is six hex digits without '#', the CC prefix makes an overlay about
            // 80% opaque, e.g. "1A2B3C" becomes "#CC1A2B3C"; Color.parseColor throws
            // IllegalArgumentException on a string it cannot read.
            colorMenu.setBackgroundColor(TextUtils.isEmpty(mColorMenu)
                    ? ContextCompat.getColor(this, R.color.colorMenuBgFooter)
                    : Color.parseColor("#CC" + mColorMenu));
        }

        ImageView magMenu = findViewById(R.id.menu_magazine);
        View getMag = findViewById(R.id.menu_mag_get);
        magMenu.setVisibility(View.VISIBLE);
        magMenu.setOnClickListener(onMagClick);
        // The drawer cover is forced to 90 by 118 dp and, like the toolbar cover, is not disk
        // cached.
        Glide.with(this)
                .load(mMagazine == null ? R.drawable.img_default : mMagazine.getCover())
                .apply(RequestOptions.overrideOf(UITools.dpToPx(90), UITools.dpToPx(118)))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(RequestOptions.errorOf(R.drawable.img_default))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(magMenu);
        getMag.setVisibility(View.VISIBLE);
        getMag.setOnClickListener(onMagClick);

        // mMenuIndex must be non-null here: it is indexed by list position on click, in getUrl, in
        // loadSection and in checkPush.
        mMenuAdapter = new MenuAdapter(this, mMenuIndex);
        ListView menuList = findViewById(R.id.menu_list);
        menuList.setAdapter(mMenuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawer.closeDrawer(GravityCompat.START);

                // The ListView position maps straight to mMenuIndex since no header is added;
                // external entries open in the browser and leave the selected section unchanged.
                MenuEntry entry = mMenuIndex.get(position);
                if (entry.external) {
                    Utils.openBrowser(MainActivity.this, entry.url);
                } else {
                    loadSection(position, false);
                }
            }
        });

        View bookmark = findViewById(R.id.menu_bookmarks);
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.closeDrawer(GravityCompat.START);
                BookmarkActivity.displayBookmarkActivity(MainActivity.this);
            }
        });

        View settings = findViewById(R.id.menu_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.closeDrawer(GravityCompat.START);
                SettingsActivity.displaySettingsActivity(MainActivity.this);
            }
        });
    }

    private void setArticleList() {
        mProgressListView = findViewById(R.id.article_progress);
        // Hidden at once because the first content comes from mListArticles, not from a request.
        mProgressListView.setVisibility(View.GONE);

        mArticleListView = findViewById(R.id.article_list);
        mArticleListView.setRefreshListener(this);

        if (Constant.IS_TABLET) {
            // Tablets use a three-column grid; phones use a single list with dividers.
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The first item spans the full row; the rest follow a seven-item cycle
                    // forming three rows: ind 0, 1, 2 take one column each, ind 3 takes two and
                    // ind 4 one, ind 5 one and ind 6 two. For example, position 4 gives ind 3 and
                    // span 2, and position 8 gives ind 0 and span 1.
                    if (position == 0) {
                        return 3;
                    }
                    int ind = (position - 1) % 7;
                    if (ind == 3 || ind == 6) {
                        return 2;
                    }
                    return 1;
                }
            });

            mArticleListView.setLayoutManager(manager);
            // This decoration uses the same seven-item cycle to set side gaps, so spacing matches
            // the spans.
            mArticleListView.addItemDecoration(new TabletItemDecoration());

            mArticleAdapter = new TabletArticleListAdapter(this);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mArticleListView.setLayoutManager(manager);
            mArticleListView.addItemDecoration(new MyDividerItemDecoration(
                    this, MyDividerItemDecoration.VERTICAL_LIST));

            mArticleAdapter = new ArticleListAdapter(this);
        }

        // Adds a loading row at the end of the list; when it comes into view the adapter calls
        // onMoreShow.
        mArticleAdapter.setMore(R.layout.line_loading, this);
        // Fills the list from the static mListArticles as a first page without any network
        // request.
        mArticleAdapter.refresh(mListArticles, false);

        mArticleListView.setAdapterWithProgress(mArticleAdapter);
    }

    /**
     * Builds the page URL from the selected entry's url, mStartList and LIMIT; for entry URL u and
     * mStartList 100 the result is u/(offset)/100/(limit)/50.
     */
    private String getUrl() {
        return mMenuIndex.get(mMenuAdapter.mSelectedPosition).url
                + "/(offset)/" + mStartList + "/(limit)/" + LIMIT;
    }

    /**
     * Rebuilds the URL from the current state, so it matches the pending request only while
     * mStartList and the selected position are unchanged since that request was sent.
     */
    private void cancelRequest() {
        Parser.cancelRequest(getUrl());
    }

    /****************************************/
    // LISTENER SWIPE
    /****************************************/

    @Override
    public void onRefresh() {
        // A swipe always reloads from offset 0.
        getListArticles(false);
    }

    /****************************************/
    // LISTENER MORE
    /****************************************/

    @Override
    public void onMoreShow() {
        // The cap is checked before any request, so no page is fetched past MAX.
        if (mArticleAdapter.getCount() >= MAX) {
            mArticleAdapter.stopMore();
            return;
        }

        getListArticles(true);
    }

    /**
     * Left empty: loading is triggered only when the loading row is shown.
     */
    @Override
    public void onMoreClick() {
    }

    /****************************************/
    // REQUEST
    /****************************************/

    private void getListArticles(final boolean fromMore) {
        // After finish() no new request is sent; any request at the current URL is cancelled
        // instead.
        if (isFinishing()) {
            cancelRequest();
            return;
        }

        // mStartList must change before getUrl is called: 0, then 50 and 100 on two load-mores,
        // then back to 0 on a refresh.
        if (!fromMore) {
            mStartList = 0;
        } else {
            mStartList += LIMIT;
        }

        final String urlArticles = getUrl();

        Parser.getJsonObjectFromServer(urlArticles, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Each element of the "list" array is read as a string and parsed by Gson into an
                // Article.
                JSONArray jsonlistarticles = response.optJSONArray("list");
                Gson gson = new Gson();

                List<Article> listArticles = new ArrayList<>();
                for (int i = 0; i < jsonlistarticles.length(); i++) {
                    listArticles.add(gson.fromJson(jsonlistarticles.optString(i), Article.class));
                }

                displayArticles(listArticles, fromMore);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the cached response for the same URL is parsed the same way.
                List<Article> listArticles = new ArrayList<>();

                try {
                    Cache.Entry entry = Parser.getCache(urlArticles);
                    JSONObject cachedResponse = new JSONObject(new String(entry.data));
                    JSONArray jsonlistarticles = cachedResponse.optJSONArray("list");
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonlistarticles.length(); i++) {
                        listArticles.add(gson.fromJson(jsonlistarticles.optString(i), Article.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // displayArticles runs even when there is no cache entry or parsing fails, so
                    // the list still gets whatever was parsed, possibly nothing.
                    displayArticles(listArticles, fromMore);
                }
            }
        });
    }

    /*
    * Charger la section demandée dans la liste des articles
    * */
    private void loadSection(int ind, final boolean fromMore) {
        // The selected position is set before getListArticles because getUrl reads it;
        // invalidating the menu adapter redraws the list with the new selection.
        mCurrentMenuEntry = mMenuIndex.get(ind);

        mMenuAdapter.mSelectedPosition = ind;
        mMenuAdapter.notifyDataSetInvalidated();

        // Only the first menu entry counts as home.
        mIsHome = ind == 0;

        getListArticles(fromMore);
    }

    private void displayArticles(List<Article> listArticles, boolean fromMore) {
        // The publi/rédac article is inserted at the top only on menu position 0, and only on the
        // first page.
        if (!fromMore && mPubliRedac != null && mMenuAdapter.mSelectedPosition == 0) {
            listArticles.add(0, mPubliRedac);
        }

        if (!fromMore) {
            // The progress view is hidden only for a first page; load-more relies on the adapter's
            // loading row.
            mProgressListView.setVisibility(View.GONE);
        }
        mArticleAdapter.refresh(listArticles, fromMore);
    }

    /****************************************/
    // BANNER
    /****************************************/

    private void setBanner() {
        mBanner = findViewById(R.id.article_banner);
        // The banner is started once, from init.
        mBanner.start();
    }

    /****************************************/
    // PUSH
    /****************************************/

    private void checkPush() {
        Log.d(LOG_TAG, "checkPush mPushBundle: " + (mPushBundle != null));
        // Without extras or without an action URL the method returns and leaves mPushBundle as it
        // is.
        if (mPushBundle == null) {
            return;
        }
        if (!mPushBundle.containsKey(PushActivity.ARG_ACTION_URL)) {
            return;
        }
        String urlScheme = mPushBundle.getString(PushActivity.ARG_ACTION_URL);
        Log.d(LOG_TAG, "checkPush urlScheme: " + urlScheme);
        String appScheme = getString(R.string.push_scheme);
        if (urlScheme == null) {
            return;
        }

        String pushData = null;
        if (urlScheme.startsWith("http://")) {
            urlScheme = urlScheme.substring("http://".length());
        }
        urlScheme = urlScheme.replace(appScheme + "//", appScheme + "://");
        if (urlScheme.startsWith(appScheme + "://")) {
            pushData = urlScheme.substring((appScheme + "://").length()).toUpperCase(Locale.getDefault());
        }
        Log.d(LOG_TAG, "checkPush pushData: " + pushData);
        // Cleared once parsed, so a later onStart does not replay this push; a URL without the app
        // scheme leaves pushData null and stops here.
        mPushBundle = null;
        if (pushData == null) {
            return;
        }

        int ind = 0;
        // Menu names are upper-cased, have accents removed, " & " collapsed to a space and spaces
        // turned into underscores, so "Sports & Loisirs" gives "SPORTS_LOISIRS"; the first match
        // loads that section from its first page.
        for (MenuEntry entry : mMenuIndex) {
            String myEntryName = Utils.removeAccent(entry.name.toUpperCase(Locale.getDefault()))
                    .replaceAll(" & ", " ").replaceAll(" ", "_");
            if (myEntryName.equals(pushData)) {
                loadSection(ind, false);
                return;
            }
            ind++;
        }
        // MAG is tested only after the menu names, so an entry whose name normalises to MAG takes
        // precedence.
        if (pushData.equals("MAG")) {
            DialogMag.display(this);
            return;
        }

        // Any other value is taken as an article identifier, fetched while a cancelable
        // indeterminate dialog is shown.
        final ProgressDialog progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setMessage(getString(R.string.loading));
        progress.setCancelable(true);
        progress.setIndeterminate(true);
        // Before Lollipop the dialog window gets a transparent background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progress.show();

        // The identifier is appended in the upper-cased form produced above.
        String url = Constant.URL_ARTICLE + pushData;

        Log.d(LOG_TAG, "checkPush url: " + url);
        Parser.getJsonObjectFromServer(url, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before parsing; only the first element of "list" is
                // opened.
                progress.dismiss();
                JSONArray jsonlistarticles = response.optJSONArray("list");
                Gson gson = new Gson();
                Article article = gson.fromJson(jsonlistarticles.optString(0), Article.class);

                OneArticleActivity.displayOneArticleActivity(MainActivity.this, article, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                try {
                    // On error, the cached "list" wrapper is read like the success path. Any
                    // failure is only logged.
                    Cache.Entry entry = Parser.getCache(url);
                    Gson gson = new Gson();
                    JSONArray jsonlistarticles = new JSONObject(new String(entry.data)).optJSONArray("list");
                    Article myArticle = gson.fromJson(jsonlistarticles.optString(0), Article.class);

                    OneArticleActivity.displayOneArticleActivity(MainActivity.this, myArticle, false);

                    Log.i(LOG_TAG, "getArticles article cache: " + myArticle.title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * popPendingMessage removes the message it returns, so each pending message is shown once even
     * though this runs on every onStart.
     */
    private void handlePendingMessageBatch() {
        /* S'il y a une notification à afficher, la popper et l'afficher à l'utilisateur */
        BatchMessage pendingMessage = Batch.Messaging.popPendingMessage();
        if (pendingMessage != null) {
            Batch.Messaging.show(this, pendingMessage);
        }
    }

    /**
     * Tablet spacing: the first item gets no side gaps and only a bottom gap; for the rest, an
     * item touching a grid edge gets mSpaceLeftRight on that side and half of it on inner sides,
     * so in the first row of a cycle ind 0 has a full left gap, ind 1 halves on both sides and ind
     * 2 a full right gap.
     */
    class TabletItemDecoration extends RecyclerView.ItemDecoration {
        int mSpaceTopBottom;
        int mSpaceLeftRight;
        int mSpaceInside;

        public TabletItemDecoration() {
            mSpaceTopBottom = UITools.dpToPx(20);
            mSpaceLeftRight = getResources().getDimensionPixelOffset(R.dimen.list_marge_item);
            // Half the margin, e.g. 16 px gives 8 px, so two neighbouring inner sides add up to
            // one full margin.
            mSpaceInside = mSpaceLeftRight >> 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // Views without an adapter position, which RecyclerView reports as a negative value,
            // keep their offsets unchanged.
            if (position < 0) {
                return;
            }

            if (position == 0) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = mSpaceTopBottom;
            } else {
                // Shifted by one so the cycle index equals the span lookup's (position - 1) % 7.
                position--;
                switch (position % 7) {
                    case 0:
                        outRect.left = mSpaceLeftRight;
                        outRect.right = mSpaceInside;
                        break;
                    case 1:
                        outRect.left = mSpaceInside;
                        outRect.right = mSpaceInside;
                        break;
                    case 2:
                        outRect.left = mSpaceInside;
                        outRect.right = mSpaceLeftRight;
                        break;
                    case 3:
                        outRect.left = mSpaceLeftRight;
                        outRect.right = mSpaceInside;
                        break;
                    case 4:
                        outRect.left = mSpaceInside;
                        outRect.right = mSpaceLeftRight;
                        break;
                    case 5:
                        outRect.left = mSpaceLeftRight;
                        outRect.right = mSpaceInside;
                        break;
                    case 6:
                        outRect.left = mSpaceInside;
                        outRect.right = mSpaceLeftRight;
                        break;
                }

                // Every item after the first gets the same top and bottom gap.
                outRect.top = mSpaceTopBottom;
                outRect.bottom = mSpaceTopBottom;
            }

        }
    }

    /**
     * Draws the theme's list divider after each child and reserves room for it through item
     * offsets.
     */
    private class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

        public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
        public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
        private final int[] ATTRS = new int[]{android.R.attr.listDivider};
        private Drawable mDivider;

        private int mOrientation;

        public MyDividerItemDecoration(Context context, int orientation) {
            // Reads android:listDivider from the context's theme; the TypedArray is recycled right
            // after the drawable is taken.
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();

            setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // Only the two LinearLayoutManager orientation constants are accepted; anything else
            // throws IllegalArgumentException.
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent) {
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(canvas, parent);
            } else {
                drawHorizontal(canvas, parent);
            }

        }

        /**
         * Each divider spans the parent's width inside its padding and starts just below the
         * child's bottom margin, one intrinsic height tall.
         */
        public void drawVertical(Canvas canvas, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }

        /**
         * Each divider spans the parent's height inside its padding and starts just right of the
         * child's right margin.
         */
        public void drawHorizontal(Canvas canvas, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }

        /**
         * Reserves the divider's intrinsic height below each item, or its width to the right, so
         * the drawn divider sits in that gap instead of over the next item.
         */
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (mOrientation == VERTICAL_LIST) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }
    }

}

/*
 * Builds one article page from the Article stored in its arguments. init fills the image, headings
 * and templated HTML body, prepares the video area, chapters or folder rows, and starts the
 * comments request. The ads and the video start only on the first onFragmentShown, guarded by
 * mStarted, and mVisible keeps a repeated show from sending the screen stat twice. Hiding pauses
 * the players, and onDestroyView cleans the in-read ad and lets the players go. The host screen
 * calls the public methods for bookmarks, sharing and jumping to comments, and the Dailymotion
 * controller calls back through the ControllerListener methods.
 */
package com.misator.genericapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.brimelia.tools.videoplayer.VideoPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.misator.genericapp.Constant;
import com.misator.genericapp.R;
import com.misator.genericapp.activities.FullscreenVideoActivity;
import com.misator.genericapp.activities.GalleryActivity;
import com.misator.genericapp.activities.OneArticleActivity;
import com.misator.genericapp.managers.BookmarkManager;
import com.misator.genericapp.managers.TagManager;
import com.misator.genericapp.managers.ad.banner.FooterView;
import com.misator.genericapp.managers.ad.banner.SquareView;
import com.misator.genericapp.managers.ad.inread.InReadView;
import com.misator.genericapp.managers.ad.nativeAd.NativeAdView;
import com.misator.genericapp.objects.Article;
import com.misator.genericapp.objects.Comment;
import com.misator.genericapp.objects.FolderArticle;
import com.misator.genericapp.objects.StatEvent;
import com.misator.genericapp.tools.HtmlFormat;
import com.misator.genericapp.tools.Parser;
import com.misator.genericapp.tools.Utils;
import com.misator.genericapp.videoplayer.views.PlayerControllerView;
import com.misator.genericapp.videoplayer.views.PlayerDailymotionView;
import com.misator.genericapp.views.chapter.ChapterContainerView;

import org.parceler.Parcels;

/**
 * One article: image, headings, HTML body, video, chapters or folder items, comments and ads.
 * Ads and video start on the first show; each show sends the screen stat.
 */
public class ArticleFragment extends BasePagerFragment implements PlayerControllerView.ControllerListener {

    /**
     * Key under which newInstance stores the Parceler-wrapped article and onCreate unwraps it.
     */
    public static final String ARG_ARTICLE = "article";

    /**
     * Set in onCreate, before the view exists, so init and every later method can read it.
     */
    private Article mArticle;
    /**
     * Looked up in init for every article, even when it stays hidden, so onFragmentHide and
     * onBackPressed can call it once the view exists.
     */
    private VideoPlayer mVideoPlayer;
    /**
     * Non-null only for a Dailymotion video. This null check picks which player the show, hide and
     * destroy steps drive.
     */
    private PlayerDailymotionView mPlayerView;
    private PlayerControllerView mPlayerController;
    /**
     * True from a show until the next hide; a show while it is true does nothing.
     */
    private boolean mVisible;
    /**
     * Set on the first show and never cleared, so the ads and the video start at most once per
     * fragment instance.
     */
    private boolean mStarted;

    /**
     * single: shown alone (OneArticleActivity) rather than as a pager page; both get their
     * shown/hidden calls, through the visibility hint or the activity.
     */
    public static ArticleFragment newInstance(Article article, boolean single) {
        // Only the article goes into the arguments, so a fragment the system recreates gets it
        // back from there.
        Bundle args = new Bundle();
        args.putParcelable(ARG_ARTICLE, Parcels.wrap(article));
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the article is ready when init runs.
        mArticle = Parcels.unwrap(getArguments().getParcelable(ARG_ARTICLE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    protected void init(View v) {
        LayoutInflater inflater = LayoutInflater.from(v.getContext());

        ImageView image = v.findViewById(R.id.article_image);
        // Glide is bound to this fragment's lifecycle; a failed load shows img_default.
        Glide.with(this).load(mArticle.image).apply(RequestOptions.errorOf(R.drawable.img_default)).into(image);
        image.setOnClickListener(view -> GalleryActivity.displayGalleryActivity(mActivity, mArticle));

        setText(v, R.id.article_rubric, mArticle.rubric);
        setText(v, R.id.article_title, mArticle.title);
        setText(v, R.id.article_date, mArticle.getFormattedTimeDetail());
        setText(v, R.id.article_author, mArticle.author);
        // chapo is HTML. html2text turns null into "", which setText then hides.
        setText(v, R.id.article_chapo, Utils.html2text(mArticle.chapo));

        WebView body = v.findViewById(R.id.article_body);
        body.getSettings().setJavaScriptEnabled(true);
        // A link tapped in the body opens in the external browser. Returning true stops the
        // WebView from loading that link itself.
        body.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Utils.openBrowser(view.getContext(), url);
                return true;
            }
        });
        // Relative links and resources in the body resolve against BASE_URL.
        body.loadDataWithBaseURL(Constant.BASE_URL, getHtml(), "text/html", "UTF-8", null);

        mVideoPlayer = v.findViewById(R.id.article_video_player);
        // Here the video area is only prepared and nothing loads; the players are set up on the
        // first show.
        if (mArticle.isArticleVideo() && mArticle.video.isVideoDailyMotion()) {
            v.findViewById(R.id.article_dailymotion).setVisibility(View.VISIBLE);
            mPlayerView = v.findViewById(R.id.article_dailymotion_player);
            mPlayerController = v.findViewById(R.id.article_dailymotion_controller);
            // This fragment is the controller's listener, so play, seek and fullscreen taps land
            // in the methods at the end of this class.
            mPlayerController.setup(this, null);
            v.findViewById(R.id.article_dailymotion_click).setOnClickListener(view -> mPlayerController.onClick());
        } else if (mArticle.isArticleVideo()) {
            mVideoPlayer.setVisibility(View.VISIBLE);
        }

        if (mArticle.isArticleChapter()) {
            ChapterContainerView chapters = v.findViewById(R.id.article_chapters);
            chapters.setVisibility(View.VISIBLE);
            chapters.setup((NestedScrollView) v.findViewById(R.id.article_scroll), mArticle);
        }

        if (mArticle.isArticleFolder()) {
            LinearLayout folder = v.findViewById(R.id.article_folder);
            folder.setVisibility(View.VISIBLE);
            // Each row captures its own item, so a tap fetches that item's article by ID.
            for (FolderArticle item : mArticle.folders) {
                View row = inflater.inflate(R.layout.line_folder, folder, false);
                Glide.with(this).load(item.image).apply(RequestOptions.errorOf(R.drawable.img_default)).into((ImageView) row.findViewById(R.id.folder_image));
                ((TextView) row.findViewById(R.id.folder_title)).setText(item.title);
                row.setOnClickListener(view -> openFolderArticle(view.getContext(), item.ID));
                folder.addView(row);
            }
        }

        // Comments feed: {"list":[comment, ...]}; the block stays hidden without comments.
        LinearLayout comments = v.findViewById(R.id.article_comments);
        // There is no error listener, so a failed request adds no rows.
        Parser.getJsonObjectFromServer(Constant.URL_COMMENTS + mArticle.object_id, true, response -> {
            // A response without "list" falls back to "[]", which gives no rows.
            for (Comment comment : new Gson().fromJson(response.optString("list", "[]"), Comment[].class)) {
                View row = inflater.inflate(R.layout.line_comment, comments, false);
                ((TextView) row.findViewById(R.id.comment_name)).setText(comment.getName(row.getContext()));
                ((TextView) row.findViewById(R.id.comment_date)).setText(comment.getFormattedTime());
                ((TextView) row.findViewById(R.id.comment_text)).setText(comment.Text);
                comments.addView(row);
                // The block becomes visible only once a first row is added.
                comments.setVisibility(View.VISIBLE);
            }
        }, null);
    }

    /**
     * Null or empty text hides the view with GONE so it takes no space; any other text makes it
     * visible again.
     */
    private static void setText(View v, int id, String text) {
        TextView textView = v.findViewById(id);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The body in the article (or video) template, with the placeholders filled as
     * ChapterContainerView does.
     */
    private String getHtml() {
        HtmlFormat format = HtmlFormat.getInstance(mActivity);
        // Font size preference from app_prefs; 1 (medium) when it is not set.
        int fontSize = mActivity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getInt("fontsize", 1);
        // 0 gives small, 2 gives large, any other value medium.
        String fontClass = fontSize == 0 ? "font-small" : fontSize == 2 ? "font-large" : "font-medium";
        // Video articles use the video template. String.replace changes every occurrence of a
        // placeholder. The author and padding placeholders are emptied, and the link colour
        // becomes "#RRGGBB"; for example, a stored size of 2 fills #fontsize# with font-large.
        return (mArticle.isArticleVideo() ? format.mHtmlVideo : format.mHtml)
                .replace("#description#", mArticle.body)
                .replace("#author#", "")
                .replace("#colorLink#", Utils.getColor(mActivity, R.color.colorAccent))
                .replace("#fontsize#", fontClass)
                .replace("#padding#", "");
    }

    /**
     * Fetches one folder article by id ({"list":[article]}) and opens it.
     */
    private static void openFolderArticle(Context context, String id) {
        // The callback takes the first entry of "list" as the article and opens it from the
        // Context of the tapped row.
        Parser.getJsonObjectFromServer(Constant.URL_ARTICLE + id, true, response -> {
            Article article = new Gson().fromJson(response.optJSONArray("list").optString(0), Article.class);
            OneArticleActivity.displayOneArticleActivity(context, article, false);
        }, null);
    }

    @Override
    public void onFragmentShown(boolean byOrientation) {
        // OneArticleActivity's onResume repeats the show that onViewCreated already gave.
        if (mVisible) return;
        mVisible = true;
        // The screen stat goes out on every show, not only the first, with dimension 11 taken from
        // the article.
        TagManager.send(mActivity, StatEvent.getScreenEvent(mArticle.title).addDimension(11, mArticle.dimension11));
        if (mStarted) return;
        mStarted = true;

        // The in-read ad gets the article link; the square, native and footer ads start with no
        // arguments.
        View v = getView();
        ((InReadView) v.findViewById(R.id.article_inread)).start(mArticle.link);
        ((SquareView) v.findViewById(R.id.article_square)).start();
        ((NativeAdView) v.findViewById(R.id.article_native)).start();
        ((FooterView) v.findViewById(R.id.article_footer)).start();

        Article.Video video = mArticle.video;
        // A Dailymotion player gets only the video ID. Otherwise the source picks the loader:
        // YouTube by ID with the app key, Brightcove through loadNative with its URL, and anything
        // else in a WebView.
        if (mPlayerView != null) {
            mPlayerView.setup(null, mPlayerController, video.videoID);
        } else if (mArticle.isArticleVideo()) {
            mVideoPlayer.setup(this);
            if (video.isVideoYouTube()) {
                mVideoPlayer.loadYouTube(Constant.YOUTUBE_KEY, video.videoID, null);
            } else if (video.isVideoBrightcove()) {
                mVideoPlayer.loadNative(video.getVideoBrightcoveUrl());
            } else {
                mVideoPlayer.loadWebview(video.getVideoWebUrl());
            }
        }
    }

    @Override
    public void onFragmentHide(boolean byOrientation) {
        // Cleared so that the next show counts again. The players are only paused; mStarted keeps
        // them from being set up a second time.
        mVisible = false;
        if (mPlayerView != null) {
            mPlayerView.onStop();
        }
        mVideoPlayer.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((InReadView) getView().findViewById(R.id.article_inread)).clean();
        if (mPlayerView != null) {
            mPlayerView.onHidden();
        }
        // Once this fragment's state is saved (page left behind, activity stopped) the player's
        // remove transaction can't be committed; its fragment is then destroyed along with this one.
        if (!getChildFragmentManager().isStateSaved()) {
            mVideoPlayer.release();
        }
    }

    /**
     * True when the video player used the back press (e.g. to leave its fullscreen).
     */
    @Override
    public boolean onBackPressed() {
        // False before the view is built, while mVideoPlayer is still null.
        return mVideoPlayer != null && mVideoPlayer.onBackPressed();
    }

    public boolean isBookmarked() {
        return BookmarkManager.getInstance().isExist(mArticle);
    }

    /**
     * Saves the article as a bookmark, or removes it when it already is one.
     */
    public void setBookmark() {
        // The state is read first, so two calls in a row add the bookmark and then remove it.
        if (isBookmarked()) {
            BookmarkManager.getInstance().removeFavoris(mActivity, mArticle);
        } else {
            BookmarkManager.getInstance().saveFavoris(mActivity, mArticle);
        }
    }

    public void scrollToComment() {
        NestedScrollView scrollView = getView().findViewById(R.id.article_scroll);
        // getTop is measured from the comments block's parent, so the offset matches the scroll
        // position when that parent is the scroll content.
        scrollView.scrollTo(0, getView().findViewById(R.id.article_comments).getTop());
    }

    public void shareArticle() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mArticle.title);
        // The shared text is the title, a space, then the link.
        intent.putExtra(Intent.EXTRA_TEXT, mArticle.title + " " + mArticle.link);
        startActivity(Intent.createChooser(intent, getString(R.string.action_share)));
    }

    @Override
    public void toggleFullscreen() {
        // The inline player stops while the fullscreen one goes on from its position (seconds, in ms).
        mPlayerView.onStop();
        // For example, 12 seconds are passed as 12000.
        FullscreenVideoActivity.start(mActivity, mArticle.video.videoID, (long) (mPlayerView.getPosition() * 1000));
    }

    @Override
    public void togglePlaying() {
        mPlayerView.togglePlaying();
    }

    @Override
    public void seekTo(long position) {
        mPlayerView.jumpTo(position);
    }

    /**
     * Nothing to do when the controller shows or hides.
     */
    @Override
    public void onControllerVisibilityChanged(boolean shown) {
    }
}

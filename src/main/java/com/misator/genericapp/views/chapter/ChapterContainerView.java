/*
 * Shows an article's chapters as an accordion: a vertical list of numbered headers, below at most
 * one of which a single shared web view shows that chapter's formatted HTML body. setup must run
 * first; it stores the scroll view and chapters, builds the web view and adds one header per
 * chapter, tagging each with its index. A header click goes to openChapter, which either opens the
 * chapter directly or first calls closeChapterSelected to shrink and remove the body, then opens
 * the next chapter from the animation's end callback.
 */
package com.misator.genericapp.views.chapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.misator.genericapp.R;
import com.misator.genericapp.objects.Article;
import com.misator.genericapp.objects.ChapterArticle;
import com.misator.genericapp.tools.HtmlFormat;
import com.misator.genericapp.tools.Utils;

public class ChapterContainerView extends LinearLayout {

    private static final int CHAPTER_ANIMATION_DURATION = 400;
    private static final int NO_CHAPTER_SELECTED = -1;

    private ChapterArticle[] mChapterArticles;

    /**
     * Index of the chapter whose body is shown, or NO_CHAPTER_SELECTED; during a close animation
     * it still holds the closing chapter until the animation ends.
     */
    private int mCurrentChapterSelected;

    /**
     * One web view reused for every chapter, inserted just after the open header and removed when
     * that chapter closes.
     */
    private WebView mChapterBody;
    private NestedScrollView mScrollView;

    public ChapterContainerView(Context context) {
        super(context);
        init();
    }

    public ChapterContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChapterContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_chapter));
    }

    /**
     * Rebuilds for a new article: clearing all views and the selection first makes getChildCount()
     * at each header creation equal that chapter's index, so the first header is tagged 0.
     */
    public void setup(NestedScrollView scrollView, Article article) {
        mScrollView = scrollView;
        mChapterArticles = article.chapters;
        removeAllViews();
        Context context = getContext();
        mCurrentChapterSelected = NO_CHAPTER_SELECTED;

        mChapterBody = new WebView(context);
        mChapterBody.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mChapterBody.setWebViewClient(new WebViewClient() {
            // Links to bundled asset files load inside the web view; any other URL opens in an
            // external browser instead.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("android_asset"))
                    return false;
                else {
                    Utils.openBrowser(getContext(), url);
                    return true;
                }
            }
        });
        mChapterBody.getSettings().setJavaScriptEnabled(true);
        mChapterBody.getSettings().setPluginState(WebSettings.PluginState.ON);
        mChapterBody.getSettings().setAllowFileAccess(true);

        for(ChapterArticle chapter : mChapterArticles) {
            ChapterView chapterView = new ChapterView(context);
            chapterView.initialize(getChildCount(),chapter.name, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChapter((Integer) v.getTag());
                }
            });
            addView(chapterView);
        }
    }

    /**
     * True when the header's top or bottom edge lies in the scroll view's visible range, found by
     * adding this container's top to the header's top. With scrollY 500 and height 1000 the range
     * is 500..1500, so a header spanning 1600..1680 counts as hidden.
     */
    private boolean isChapterVisible(View chapter) {
        int scrollY = mScrollView.getScrollY();
        int scrollYBottom = scrollY + mScrollView.getHeight();

        int chapterTop = getTop() + chapter.getTop();
        int chapterBottom = chapterTop + chapter.getHeight();

        return (chapterTop >= scrollY && chapterTop <= scrollYBottom)
                ||  (chapterBottom >= scrollY && chapterBottom <= scrollYBottom);
    }

    /**
     * Needs mCurrentChapterSelected set and the body detached; it fills the template placeholders
     * and inserts the web view at index mCurrentChapterSelected + 1, right after the open header.
     */
    private void openChapterSelected() {
        View chapter = getChildAt(mCurrentChapterSelected);

        if(chapter instanceof ChapterView)
            ((ChapterView) chapter).open();

        // Html Formatting
        String html_formatted = HtmlFormat.getInstance(getContext()).mHtml;

        html_formatted = html_formatted.replace("#description#", mChapterArticles[mCurrentChapterSelected].body);
        html_formatted = html_formatted.replace("#author#", "");

        // The alpha byte is masked off so the color prints as six hex digits, e.g. 0xFF3366CC
        // becomes #3366CC.
        html_formatted = html_formatted.replace("#colorLink#", String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.colorAccent))));

        SharedPreferences sharedPref = getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Stored size 0 gives small, 2 gives large, and anything else, including the default 1,
        // gives medium.
        int fontSize = sharedPref.getInt("fontsize", 1);
        if (fontSize == 0) {
            html_formatted = html_formatted.replaceAll("#fontsize#", "font-small");
        } else if (fontSize == 2) {
            html_formatted = html_formatted.replaceAll("#fontsize#", "font-large");
        } else {
            html_formatted = html_formatted.replaceAll("#fontsize#", "font-medium");
        }
        html_formatted = html_formatted.replaceAll("#padding#", "");

        mChapterBody.loadDataWithBaseURL("https://www.magazine.example/", html_formatted, "text/html", "UTF-8", "");

        addView(mChapterBody, mCurrentChapterSelected + 1);
    }

    /**
     * Tags outside the chapter range are ignored. With chapter 2 open, clicking 2 closes it and
     * clicking 4 closes 2 then opens 4 after the animation; with none open, the chapter opens at
     * once.
     */
    private void openChapter(int chapterIdx) {
        if(chapterIdx < 0 || chapterIdx >= mChapterArticles.length)
            return;

        // Fermeture de la vue courante
        if(chapterIdx == mCurrentChapterSelected)
            closeChapterSelected(NO_CHAPTER_SELECTED);
        // Fermer la vue courante => Ouvrir la nouvelle
        else if(mCurrentChapterSelected != NO_CHAPTER_SELECTED )
            closeChapterSelected(chapterIdx);
        // Ouvrir un nouveau chapitre
        else {
            mCurrentChapterSelected = chapterIdx;
            openChapterSelected();
        }
    }

    /**
     * Shrinks the body to height 0, then removes it and restores WRAP_CONTENT so the next body
     * sizes to its content. nextChapterIndex becomes current only after removal, which keeps
     * header child indices equal to chapter indices.
     */
    private void closeChapterSelected(final int nextChapterIndex) {
        View currentSelected = getChildAt(mCurrentChapterSelected);
        if(currentSelected instanceof ChapterView)
            ((ChapterView) currentSelected).close();

        final ValueAnimator animator = ValueAnimator.ofInt(mChapterBody.getHeight(), 0)
                .setDuration(CHAPTER_ANIMATION_DURATION);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(mChapterBody);
                mChapterBody.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                mCurrentChapterSelected = nextChapterIndex;
                if(mCurrentChapterSelected != NO_CHAPTER_SELECTED)
                    openChapterSelected();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Each frame writes the animated height into the layout params and requests a layout so
        // the new height takes effect.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                mChapterBody.getLayoutParams().height = animatedValue;
                mChapterBody.requestLayout();
            }
        });

        // Si l'entête n'est pas visible
        if(!isChapterVisible(currentSelected)) {
            // Scroll vers l'entête
            int scrollToY = getTop() + currentSelected.getTop();
            // When the header is off screen, the view jumps to it and the blanking and shrink
            // start 100 ms later.
            mScrollView.scrollTo(0, scrollToY);
            // On retarde l'animation de fermeture
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChapterBody.loadUrl("about:blank");
                    animator.start();
                }
            }, 100);
        }
        else {
            mChapterBody.loadUrl("about:blank");
            animator.start();
        }
    }

}

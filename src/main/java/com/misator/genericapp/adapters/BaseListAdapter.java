package com.misator.genericapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.misator.genericapp.R;
import com.misator.genericapp.activities.ArticleActivity;
import com.misator.genericapp.objects.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * Common base for the article lists: it refreshes the items and opens the article pager on a tap.
 */
public abstract class BaseListAdapter extends RecyclerArrayAdapter<Article> {

    /**
     * The "-1" id marks ad entries that are left out when articles are opened.
     */
    public static final String LIGATUS_ID = "-1";

    public BaseListAdapter(Context context) {
        super(context);
    }

    /**
     * A non-append call replaces the whole list. An append call adds to the end and reports the
     * range starting at the old count. With 10 items plus 5 new ones, it reports start 10 and
     * count 5.
     */
    public void refresh(List<Article> articleList, boolean isAppendRequest) {

        if (!isAppendRequest) {
            clear();
            addAll(articleList);
            notifyDataSetChanged();
        }
        else {
            int size = getCount();
            addAll(articleList);
            notifyItemRangeInserted(size, articleList.size());
        }
    }

    public View.OnClickListener onArticleItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // This assumes the row's context is an Activity; a wrapped context would fail this
            // cast.
            Activity activity = (Activity) view.getContext();

            Article article = (Article) view.getTag(R.id.article);

            // Send articles without ligatus
            List<Article> articleList = new ArrayList<>();
            // Ad entries are filtered out, so ArticleActivity gets only real articles and is then
            // positioned by the tapped article's id.
            for (Article tmpArticle : mObjects){

                if (!tmpArticle.id.equals(LIGATUS_ID)) {
                    articleList.add(tmpArticle);
                }
            }

            ArticleActivity.displayArticleActivity(activity, articleList, article.id);
        }
    };
}

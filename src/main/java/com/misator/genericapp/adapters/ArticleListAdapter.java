package com.misator.genericapp.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.misator.genericapp.R;
import com.misator.genericapp.objects.Article;

import java.security.InvalidParameterException;

/**
 * Feeds the phone article list: position 0 gets a large header card, other articles a regular
 * card, and null entries a loading row. getViewType picks the type, OnCreateViewHolder builds the
 * matching holder, and ItemHolder.setData fills the text, loads the picture with Glide and shows a
 * video or gallery badge. Each card's touch area uses the inherited onArticleItemClick, which
 * reads back the Article that setData stored as a tag, so a tap can open an article only after
 * setData has run.
 */
public class ArticleListAdapter extends BaseListAdapter {

    /**
     * These values are the view type keys passed from getViewType to OnCreateViewHolder and must
     * stay distinct.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_LOADING = 2;

    public ArticleListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {

        // The null check runs first, so a null item is a loading row even at position 0. For
        // example three articles followed by null give header, item, item, loading.
        if(getItem(position) == null) {
            return TYPE_LOADING;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        switch(viewType) {
            case TYPE_HEADER:
                return new ItemHolder(parent, true);
            case TYPE_ITEM:
                return new ItemHolder(parent, false);
            case TYPE_LOADING:
                // A loading row shows the spinner and binds nothing of its null item.
                return new BaseViewHolder<Article>(parent, R.layout.line_loading);
        }

        // Reached only for a view type this adapter never returns.
        throw new InvalidParameterException();
    }

    private class ItemHolder extends BaseViewHolder<Article> {

        private TextView            mIcon;
        private TextView            mCategory;
        private TextView            mTitle;
        private TextView            mTime;
        private ImageView           mPicture;
        private View                mProgress;
        private View                mTouch;

        /**
         * Selects the larger badge drawables in setData, matching the line_first_item layout used
         * for the header.
         */
        private boolean mIsHeader;

        ItemHolder(ViewGroup parent, boolean isHeader) {

            super(parent, isHeader ? R.layout.line_first_item : R.layout.line_item);

            mIsHeader = isHeader;

            mPicture = itemView.findViewById(R.id.item_picture);
            mIcon = itemView.findViewById(R.id.item_icon);
            mCategory = itemView.findViewById(R.id.item_rubric);
            mTitle = itemView.findViewById(R.id.item_title);
            mTime = itemView.findViewById(R.id.item_time);
            mProgress = itemView.findViewById(R.id.item_progress);
            mTouch = itemView.findViewById(R.id.item_touch);

            // All holders share the one listener from BaseListAdapter, which finds the article
            // through the tag set in setData, not through the holder.
            mTouch.setOnClickListener(onArticleItemClick);

            // Index 0 of getCompoundDrawables is the left drawable, so both item layouts must give
            // item_time one or this line throws. The tint is applied once per holder, not on each
            // bind.
            mTime.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mTime.getContext(), R.color.colorIconDetail), PorterDuff.Mode.SRC_ATOP));
        }

        @Override
        public void setData(Article article) {

            mCategory.setText(article.rubric);
            mTitle.setText(article.title);
            mTime.setText(article.getFormattedTime());

            // When the load fails, Glide shows img_default in mPicture.
            RequestOptions options = RequestOptions
                    .errorOf(R.drawable.img_default);

            Glide.with(getContext())
                    .load(article.image)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks hide the spinner and return false, which lets Glide still
                        // put the image or error drawable into mPicture. The null check covers
                        // layouts without an item_progress view.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            if(mProgress != null) {
                                mProgress.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            if(mProgress != null) {
                                mProgress.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mPicture);

            if(article.isArticleVideo()) {

                mIcon.setVisibility(View.VISIBLE);
                mIcon.setBackgroundResource(mIsHeader ? R.drawable.icon_play_large : R.drawable.icon_play_small);
                // The text is cleared because a recycled holder may still show a gallery count
                // from its previous article.
                mIcon.setText("");
            }
            else if(article.isArticleGallery()) {

                mIcon.setVisibility(View.VISIBLE);
                mIcon.setBackgroundResource(mIsHeader ? R.drawable.picto_gallery : R.drawable.picto_gallery_small);
                // The gallery icon shows the photo count as text.
                mIcon.setText(String.valueOf(article.photos.size()));
            }
            else {
                // Hiding the badge also resets holders recycled from a video or gallery article.
                mIcon.setVisibility(View.GONE);
            }

            mTouch.setTag(R.id.article, article);
        }
    }
}

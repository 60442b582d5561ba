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
import com.misator.genericapp.Constant;
import com.misator.genericapp.R;
import com.misator.genericapp.objects.Article;

import java.security.InvalidParameterException;

/**
 * Feeds the tablet article grid: position 0 is a header card, and each later article is a regular
 * or large item following a repeating pattern of seven. The holders bind the text, load the tablet
 * image with Glide, show a video or gallery badge and store the article as a tag for the inherited
 * onArticleItemClick. Non-header holders size their picture from the screen width when they are
 * created.
 */
public class TabletArticleListAdapter extends BaseListAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_LARGE_ITEM = 2;

    public TabletArticleListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {

        if (position == 0) {
            return TYPE_HEADER;
        }

        // Positions after the header are counted from 0, and within each run of seven, slots 3 and
        // 6 are large. For example adapter positions 4, 7, 11 and 14 give large items, while 1, 2,
        // 3, 5 and 6 give regular ones.
        position--;
        int index = position % 7;
        if (index == 3 || index == 6) {
            return TYPE_LARGE_ITEM;
        }

        return TYPE_ITEM;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_HEADER:
                // All three types build the same holder, and TYPE_ITEM and TYPE_LARGE_ITEM both
                // inflate line_item and get the same picture height.
                return new ItemHolder(parent, viewType);
            case TYPE_ITEM:
                return new ItemHolder(parent, viewType);
            case TYPE_LARGE_ITEM:
                return new ItemHolder(parent, viewType);
        }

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
         * Set only for non-header holders; it stays 0 for the header.
         */
        private int mImageSize;
        private boolean mIsHeader;

        ItemHolder(ViewGroup parent, int viewType) {

            super(parent, viewType == TYPE_HEADER ? R.layout.line_first_item : R.layout.line_item);

            mIsHeader = viewType == TYPE_HEADER;

            mPicture = itemView.findViewById(R.id.item_picture);
            mIcon = itemView.findViewById(R.id.item_icon);
            mCategory = itemView.findViewById(R.id.item_rubric);
            mTitle = itemView.findViewById(R.id.item_title);
            mTime = itemView.findViewById(R.id.item_time);
            mProgress = itemView.findViewById(R.id.item_progress);
            mTouch = itemView.findViewById(R.id.item_touch);

            mTouch.setOnClickListener(onArticleItemClick);

            mTime.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mTime.getContext(), R.color.colorIconDetail), PorterDuff.Mode.SRC_ATOP));

            if (!mIsHeader) {

                int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.list_marge_item);
                // margin << 2 is four margins, so the height is a third of the width left after
                // four margins. With a 1200 px screen and a 24 px margin, (1200 - 96) / 3 = 368
                // px. The header keeps the height from its layout.
                mImageSize = (Constant.SCREEN_WIDTH - (margin << 2)) / 3;

                ViewGroup.LayoutParams params = mPicture.getLayoutParams();
                params.height = mImageSize;
                mPicture.setLayoutParams(params);
            }
        }

        @Override
        public void setData(Article article) {

            mCategory.setText(article.rubric);
            mTitle.setText(article.title);
            mTime.setText(article.getFormattedTime());

            // Glide's into() picks its default scaling from the view's scale type at the moment of
            // the call. With CENTER it adds none, and CENTER_CROP is set on the view only after
            // the request is made.
            mPicture.setScaleType(ImageView.ScaleType.CENTER);

            RequestOptions options = RequestOptions
                    .errorOf(R.drawable.img_default);

            // Loads image_tablet, not the phone image field; img_default replaces it on failure.
            Glide.with(getContext())
                    .load(article.image_tablet)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks only hide the spinner and return false, so Glide still
                        // puts the image or the error drawable into mPicture.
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

            mPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if(article.isArticleVideo()) {

                mIcon.setVisibility(View.VISIBLE);
                // Each item type gets the same play and gallery drawables here; mIsHeader is not
                // read in setData.
                mIcon.setBackgroundResource(R.drawable.icon_play_tablet);
                // Cleared so that a recycled holder does not keep a gallery photo count.
                mIcon.setText("");
            }
            else if(article.isArticleGallery()) {

                mIcon.setVisibility(View.VISIBLE);
                mIcon.setBackgroundResource(R.drawable.picto_gallery);
                mIcon.setText(String.valueOf(article.photos.size()));
            }
            else {
                mIcon.setVisibility(View.GONE);
            }

            // onArticleItemClick reads this tag to know which article was tapped.
            mTouch.setTag(R.id.article, article);
        }
    }
}

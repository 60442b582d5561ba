/*
 * Shows the bookmarked articles held in BookmarkManager's shared list as swipeable rows. Swiping a
 * row left reveals a delete action that asks the manager to remove that bookmark and, only on
 * success, drops the row from the adapter. Tapping a row opens the full article. The adapter is
 * reloaded from the manager's list on every resume. displayScreen switches between the empty view
 * and the list according to that list, and both listeners look rows up by position in the
 * manager's list, so the adapter must keep the same items in the same order.
 */
package com.misator.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.misator.genericapp.Constant;
import com.misator.genericapp.R;
import com.misator.genericapp.managers.BookmarkManager;
import com.misator.genericapp.managers.TagManager;
import com.misator.genericapp.objects.Article;
import com.misator.genericapp.objects.StatEvent;
import com.misator.genericapp.tools.UITools;

import java.util.List;

public class BookmarkActivity extends BaseActivity {
    public static final String LOG_TAG = BookmarkActivity.class.getSimpleName();

    /**
     * Display bookmarks list.
     *
     * @param from       activity where we call from
     */
    public static void displayBookmarkActivity(final Activity from) {
        // The activity is started without extras; everything shown comes from BookmarkManager when
        // it resumes.
        Intent intent = new Intent(from, BookmarkActivity.class);
        from.startActivity(intent);
    }


    private SwipeMenuListView mListView;
    private BookmarkAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bookmark;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolBar(R.string.bookmarks);

        // The adapter starts empty here and is first filled in onResume, which runs after init.
        mAdapter = new BookmarkAdapter(this);
        // Each row's menu gets exactly one item, so the menu index passed to the click listener
        // can only be 0 and is not checked.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.colorApp);
                // The swipe action is 80dp wide.
                deleteItem.setWidth(UITools.dpToPx(80));
                deleteItem.setIcon(R.drawable.icon_trash);
                menu.addMenuItem(deleteItem);
            }
        };

        mListView = findViewById(R.id.bookmark_list);
        mListView.setAdapter(mAdapter);
        mListView.setMenuCreator(creator);
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // Swipe menu click removes the bookmark
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                BookmarkManager bookmarkManager = BookmarkManager.getInstance();
                // The position indexes the manager's list directly, which holds only while the
                // adapter was refreshed from that same list and nothing was reordered since.
                Article removed = bookmarkManager.mBookmarksList.get(position);

                // When removal fails, neither the manager's list nor the adapter is touched and
                // only a snackbar is shown.
                if (!bookmarkManager.removeFavoris(BookmarkActivity.this, removed)) {
                    Snackbar.make(mListView, R.string.bookmark_removed_nok, Snackbar.LENGTH_LONG).show();
                } else {
                    // The adapter keeps its own list, filled by addAll in refresh, so the row has
                    // to be removed from it separately; displayScreen then shows the empty view if
                    // this was the last bookmark.
                    mAdapter.remove(mAdapter.getItem(position));
                    mAdapter.notifyDataSetChanged();
                    displayScreen();
                }
                // Returning false lets the swipe menu close after the click instead of staying
                // open.
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same position lookup as the swipe handler, so a tap opens the article
                // at that index of the manager's list.
                Article bookmark = BookmarkManager.getInstance().mBookmarksList.get(position);

                // Read full story
                OneArticleActivity.displayOneArticleActivity(BookmarkActivity.this, bookmark, true);
            }
        });

        // Sets the initial visibility from the manager's list before the adapter is filled on
        // resume.
        displayScreen();
    }

    @Override
    public void onResume(){
        super.onResume();
        TagManager.send(this, StatEvent.getScreenEvent("favoris"));
        // Reloads the rows on every resume, so changes made to the shared list while this screen
        // was hidden appear when the user returns.
        mAdapter.refresh(BookmarkManager.getInstance().mBookmarksList);
        displayScreen();
    }

    private void displayScreen() {
        // Both views test the same isEmpty result, so only one of the empty message and the list
        // is visible at a time.
        findViewById(R.id.bookmark_empty).setVisibility(BookmarkManager.getInstance().mBookmarksList.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setVisibility(BookmarkManager.getInstance().mBookmarksList.isEmpty() ? View.GONE : View.VISIBLE);
    }


    /****************************************************************************
     * Bookmark adapter
     ****************************************************************************/

    private class BookmarkAdapter extends ArrayAdapter<Article> {

        /**
         * Pixel size used for both the width and height of the Glide override, so every thumbnail
         * is decoded as a square.
         */
        int mSquareImg;

        /**
         * Constructor.
         *
         * @param context the context.
         */
        BookmarkAdapter(Context context) {
            // The resource id is 0 because getView inflates line_bookmark itself and never relies
            // on ArrayAdapter's default view.
            super(context, 0);

            mSquareImg = getResources().getDimensionPixelOffset(R.dimen.item_picture_square);
        }

        /**
         * Refresh the list data.
         */
        void refresh(List<Article> items) {

            // A null list leaves the current rows unchanged instead of emptying the screen.
            if (items == null)
                return;
            // clear then addAll replaces the rows rather than appending, so repeated resumes never
            // duplicate bookmarks.
            clear();
            addAll(items);
            notifyDataSetChanged();
        }

        /**
         * To set the view.
         *
         * @param position position.
         * @param view     view.
         * @param viewgroup     viewgroup.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            ViewHolder holder;
            // The lookups and the icon tint run only when a row is inflated; recycled rows reuse
            // the holder stored in their tag.
            if (view == null) {
                holder = new ViewHolder();

                view = LayoutInflater.from(getContext()).inflate(R.layout.line_bookmark, viewgroup, false);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

                holder.picture = view.findViewById(R.id.item_picture);
                holder.icon = view.findViewById(R.id.item_icon);

                holder.category = view.findViewById(R.id.item_rubric);
                holder.title = view.findViewById(R.id.item_title);
                holder.time = view.findViewById(R.id.item_time);
                // Tints the time view's first compound drawable, so the layout must give that view
                // a left drawable or this entry is null.
                holder.time.getCompoundDrawables()[0].setColorFilter(
                        new PorterDuffColorFilter(ContextCompat.getColor(holder.time.getContext(), R.color.colorIconDetail), PorterDuff.Mode.SRC_ATOP));

                holder.progress = view.findViewById(R.id.item_progress);
                holder.progress.setVisibility(View.INVISIBLE);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Article article = getItem(position);
            // A null item returns the view without binding it, so a recycled view keeps whatever
            // it showed before.
            if (article == null)
                return view;

            // load rubric
            holder.category.setText(article.rubric);

            // load title
            holder.title.setText(article.title);

            // load formatted time
            holder.time.setText(article.getFormattedTime());

            // to display pictures, We'll use new size
            Glide.with(getContext())
                    .load(article.image)
                    .apply(RequestOptions.overrideOf(mSquareImg, mSquareImg))
                    .apply(RequestOptions.errorOf(R.drawable.img_default))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.picture);


            // handle icons
            if (article.isArticleVideo()) {
                // On phones only the first row gets the large play icon and the others the small
                // one; tablets use a single icon for every row.
                holder.icon.setVisibility(View.VISIBLE);
                // video
                if(Constant.IS_TABLET)
                    holder.icon.setImageResource(R.drawable.icon_play_tablet);
                else
                    holder.icon.setImageResource((position==0)?R.drawable.icon_play_large:R.drawable.icon_play_small);
            }
            else if(article.isArticleGallery()) {
                holder.icon.setVisibility(View.VISIBLE);
                if (Constant.IS_TABLET)
                    holder.icon.setImageResource(R.drawable.picto_gallery);
                else
                    holder.icon.setImageResource((position==0)?R.drawable.picto_gallery:R.drawable.picto_gallery_small);
            }
            else {
                // The icon has to be hidden explicitly, because a recycled row may still show the
                // icon of a video or gallery article.
                holder.icon.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * View holder class to make the layout load fast.
         */
        class ViewHolder {
            ImageView picture;
            ImageView icon;
            TextView category;
            TextView title;
            TextView time;
            View progress;
        }
    }

}

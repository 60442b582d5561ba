/*
 * Renders one chapter header: an all-caps black title in a fixed font, with an end arrow pointing
 * down while closed and up while open. ChapterContainerView creates one per chapter, calls
 * initialize to set its index tag, numbered label and click listener, and calls open or close as
 * the chapter's body is shown or hidden.
 */
package com.misator.genericapp.views.chapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.misator.genericapp.R;

import io.github.inflationx.calligraphy3.TypefaceUtils;

public class ChapterView extends AppCompatTextView {

    public ChapterView(Context context) {
        this(context, null);
    }

    public ChapterView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ChapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Top padding is 1.5 times the bottom, so a 20 px dimension gives 30 px above and 20 px
        // below.
        int padding = (int) getResources().getDimension(R.dimen.detail_chapter_title_vertical_padding);
        setPaddingRelative(0, (int)(padding*1.5f), 0, padding);

        setAllCaps(true);
        setTextColor(Color.BLACK);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.detail_chapter_title));

        // The asset font is skipped in the layout editor preview.
        if(!isInEditMode()) {
            Typeface typeface = TypefaceUtils.load(context.getAssets(), "fonts/Montserrat-Regular.ttf");
            setTypeface(typeface);
        }

        // Headers start closed, showing the down arrow.
        close();

        // The arrow is tinted again 100 ms after construction, besides the tint applied each time
        // it is set.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setDrawableTintColor();
            }
        }, 100);
    }

    public void initialize(int idx, String label,View.OnClickListener listener){
        //the tag holds the chapter position
        setTag(idx);
        // Labels are numbered from 1, so index 0 with label Intro shows 1. Intro.
        setText(idx+1 + ". "+label);
        setOnClickListener(listener);
    }

    public void open(){
            setDrawableEnd(R.drawable.picto_up);
    }


    public void close(){
            setDrawableEnd(R.drawable.picto_down);
    }

    private void setDrawableEnd(int resId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
        setDrawableTintColor();
    }

    /**
     * Tints each present compound drawable black; sides with no drawable are null and skipped.
     */
    private void setDrawableTintColor() {
        for(Drawable drawable : getCompoundDrawables()) {
            if (drawable != null)
                drawable.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
        }
    }
}

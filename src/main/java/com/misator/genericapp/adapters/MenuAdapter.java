package com.misator.genericapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.misator.genericapp.R;
import com.misator.genericapp.activities.MainActivity;
import com.misator.genericapp.objects.MenuEntry;

import java.util.List;

/**
 * Renders the side menu entries as single text lines and reuses rows through a ViewHolder kept in
 * each view's tag. The row at mSelectedPosition is tinted with MainActivity.mColorMenu when that
 * is set, or with the app colour otherwise. Every other row uses the normal menu text colour. A
 * change to mSelectedPosition takes effect only when getView runs again for the rows.
 */
public class MenuAdapter extends ArrayAdapter<MenuEntry> {

    public static final String LOG_TAG = MenuAdapter.class.getSimpleName();
    public int mSelectedPosition = 0;

    public LayoutInflater mInflater;

    public MenuAdapter(Context context, List<MenuEntry> menuEntryList) {
        super(context, 0, menuEntryList);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View view;
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            view = mInflater.inflate(R.layout.menu_line, parent, false);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            holder.title = view.findViewById(R.id.item_title);

            // The holder is kept in the tag so that a recycled row skips the findViewById lookup.
            view.setTag(holder);
        }
        else {

            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        MenuEntry menuItem = getItem(position);
        if (menuItem == null) {
            // A null entry leaves the row untouched, so a recycled row keeps its previous title
            // and colour.
            return view;
        }

        holder.title.setText(menuItem.name);

        int color;
        if (mSelectedPosition == position) {

            if (TextUtils.isEmpty(MainActivity.mColorMenu)) {

                color = ContextCompat.getColor(getContext(), R.color.colorApp);
            }
            else {
                // Color.parseColor reads "#CC" plus the stored value as #AARRGGBB, so mColorMenu
                // must be six hex digits without '#'. For example "1A2B3C" gives "#CC1A2B3C"; any
                // other form makes parseColor throw IllegalArgumentException.
                color = Color.parseColor("#CC" + MainActivity.mColorMenu);
            }
        }
        else {
            color = ContextCompat.getColor(getContext(), R.color.colorMenuText);
        }

        holder.title.setTextColor(color);

        return view;
    }

    class ViewHolder {

        TextView title;

    }
}

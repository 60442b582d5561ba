/*
 * Shows the magazine that MainActivity.mMagazine holds, which is a static field. display shows a
 * cancellable dialog from any FragmentActivity. onCreateView reads that field each time the view
 * is built, so the dialog shows the value of that moment; a null field gives the default image.
 */
package com.misator.genericapp.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.misator.genericapp.R;
import com.misator.genericapp.activities.MainActivity;
import com.misator.genericapp.objects.Magazine;
import com.brimelia.tools.baseproject.MyBaseDialog;

/**
 * Cancellable dialog showing the current magazine's cover and name; without a magazine,
 * the default image alone.
 */
public class DialogMag extends MyBaseDialog {

    public static DialogMag display(FragmentActivity activity) {
        DialogMag dialog = new DialogMag();
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "mag");
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mag, container);
        view.findViewById(R.id.dialog_mag_close).setOnClickListener(v -> dismiss());

        Magazine magazine = MainActivity.mMagazine;
        // img_default is the placeholder while the cover loads and the error image when it fails.
        // It is also the whole image when there is no magazine.
        Glide.with(this)
                .load(magazine == null ? R.drawable.img_default : magazine.getCover())
                .apply(RequestOptions.placeholderOf(R.drawable.img_default))
                .apply(RequestOptions.errorOf(R.drawable.img_default))
                .into((ImageView) view.findViewById(R.id.dialog_mag_cover));
        // Without a magazine the name view keeps whatever text the layout gives it.
        if (magazine != null) {
            ((TextView) view.findViewById(R.id.dialog_mag_name)).setText(magazine.name);
        }
        return view;
    }
}

package com.misator.genericapp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.misator.genericapp.R;

/**
 * Base screen: preInit, then the layout, then init. A layout toolbar becomes the action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preInit runs after the base onCreate but before inflation, so a subclass can prepare
        // anything the layout or the toolbar lookup depends on.
        super.onCreate(savedInstanceState);
        preInit();
        setContentView(getLayoutId());
        // Screens with an options menu but no setToolBar call (OneArticleActivity) still get it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // init comes last, so it can rely on the layout and, when the layout has one, on the
        // toolbar already being the action bar.
        init(savedInstanceState);
    }

    /**
     * Runs before the layout is set.
     */
    protected void preInit() {
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * Makes the layout's toolbar the action bar, with the given title and an up arrow.
     */
    protected void setToolBar(int titleRes) {
        // The layout must contain R.id.toolbar, since the action bar calls below use it directly.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleRes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarColor(toolbar);
    }

    /**
     * Colours the toolbar with the config colour (six hex digits), or colorApp without one.
     */
    protected void setToolbarColor(Toolbar toolbar) {
        // mColorMenu comes from the config's "color"; optString gives "" when absent, which falls
        // back to colorApp. A value that is not a valid colour makes parseColor throw.
        toolbar.setBackgroundColor(TextUtils.isEmpty(MainActivity.mColorMenu)
                ? ContextCompat.getColor(this, R.color.colorApp)
                : Color.parseColor("#" + MainActivity.mColorMenu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setToolBar arrives as android.R.id.home and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

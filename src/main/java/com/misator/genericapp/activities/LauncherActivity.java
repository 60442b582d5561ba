package com.misator.genericapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.volley.Cache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misator.genericapp.Constant;
import com.misator.genericapp.R;
import com.misator.genericapp.didomi.DidomiManager;
import com.misator.genericapp.objects.Article;
import com.misator.genericapp.objects.Magazine;
import com.misator.genericapp.objects.MenuEntry;
import com.misator.genericapp.tools.Parser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Splash screen: gets consent ready, loads the config, then the magazine and the first section
 * page into MainActivity's fields (each from the cache when the network fails), and opens
 * MainActivity with the launch extras.
 */
public class LauncherActivity extends BaseActivity implements DidomiManager.InitDidomiListener {

    private TextView mMessage;

    /*
    * le chargement ne démarre qu'une fois
    * */
    private boolean mLoading = false;

    /*
    * nombre de requêtes encore attendues après la config
    * */
    private int mPending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mMessage = findViewById(R.id.launcher_message);
        // Loading does not start here but from the onInit and getDatas callbacks.
        DidomiManager.getInstance().initDidomi(getApplication(), this);
    }

    @Override
    public void onInit() {
        // On the first start the data loads when the consent notice closes (getDatas).
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the key's presence counts, and it is written as soon as the notice is shown, so
        // every later start loads directly.
        if (prefs.contains(DidomiManager.PREF_FIRST_CALL_DIDOMI)) {
            getDatas();
        } else {
            DidomiManager.getInstance().showNotice(this);
            prefs.edit().putBoolean(DidomiManager.PREF_FIRST_CALL_DIDOMI, true).apply();
        }
    }

    @Override
    public void getDatas() {
        // getDatas can be called more than once, and the flag lets only the first call load. It is
        // never reset, so a failed config keeps the splash until the screen is reopened.
        if (mLoading || isFinishing()) {
            return;
        }
        mLoading = true;

        // On a network error the cached body is used instead, which is null when nothing was
        // cached.
        Parser.getJsonObjectFromServer(Constant.URL_CONFIG, true,
                response -> readConfig(response.toString()),
                error -> readConfig(getCache(Constant.URL_CONFIG)));
    }

    private void readConfig(String json) {
        try {
            JSONObject config = new JSONObject(json);
            Gson gson = new Gson();
            MainActivity.mColorMenu = config.optString("color");
            // A missing "menu" throws here. An empty menu throws at get(0). Both end in the catch
            // below.
            MainActivity.mMenuIndex = gson.fromJson(config.getJSONArray("menu").toString(),
                    new TypeToken<List<MenuEntry>>() {}.getType());
            MainActivity.mCurrentMenuEntry = MainActivity.mMenuIndex.get(0);
            // publi_redac is optional; without it there is no pinned article.
            JSONObject publiRedac = config.optJSONObject("publi_redac");
            MainActivity.mPubliRedac = publiRedac == null ? null : gson.fromJson(publiRedac.toString(), Article.class);
        } catch (Exception e) {
            // Neither network nor cache (json is null) or an unusable config: the splash stays.
            e.printStackTrace();
            mMessage.setText(R.string.connection_failed);
            return;
        }

        // Both replies must arrive before MainActivity opens. The counter is set before either
        // request is sent because a reply may arrive before the second request starts.
        mPending = 2;
        getMagazine();
        getListArticles();
    }

    private void getMagazine() {
        Parser.getStringFromServer(Constant.URL_MAGAZINE, true,
                this::readMagazine,
                error -> readMagazine(getCache(Constant.URL_MAGAZINE)));
    }

    private void readMagazine(String xml) {
        // With neither network nor cache, mMagazine keeps its previous value, but the reply still
        // counts toward onLoaded.
        if (xml != null) {
            MainActivity.mMagazine = new Magazine();
            MainActivity.mMagazine.fromXml(xml);
        }
        onLoaded();
    }

    /**
     * The URL is MainActivity's first page of the section, so both share the cache entry.
     */
    private void getListArticles() {
        // With a LIMIT of 20, "<section url>" becomes "<section url>/(offset)/0/(limit)/20".
        final String urlArticles = MainActivity.mCurrentMenuEntry.url + "/(offset)/0/(limit)/" + MainActivity.LIMIT;

        Parser.getJsonObjectFromServer(urlArticles, true,
                response -> readArticles(response.toString()),
                error -> readArticles(getCache(urlArticles)));
    }

    private void readArticles(String json) {
        List<Article> listArticles = new ArrayList<>();
        try {
            // A null body or a missing "list" throws and is caught. Articles parsed before the
            // failure are kept and the rest are dropped, so the list may be empty.
            JSONArray jsonlistarticles = new JSONObject(json).optJSONArray("list");
            Gson gson = new Gson();
            for (int i = 0; i < jsonlistarticles.length(); i++) {
                listArticles.add(gson.fromJson(jsonlistarticles.optString(i), Article.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first section's first page starts with the pinned article, as in displayArticles.
        if (MainActivity.mPubliRedac != null) {
            listArticles.add(0, MainActivity.mPubliRedac);
        }
        MainActivity.mListArticles = listArticles;
        onLoaded();
    }

    /**
     * Once the magazine and the articles are in, MainActivity starts with the launch extras (a
     * push link from PushActivity) and the launcher closes.
     */
    private void onLoaded() {
        // Each reply decrements the counter once, and only the second one goes on.
        if (--mPending > 0 || isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The cached body of the url, or null when there is none.
     */
    private static String getCache(String url) {
        Cache.Entry entry = Parser.getCache(url);
        // The cached bytes are decoded as UTF-8.
        return entry == null ? null : new String(entry.data, StandardCharsets.UTF_8);
    }
}

/*
 * Opens the first article of a JSON feed in OneArticleActivity. It fetches the feed through Parser
 * and, when the request fails, falls back to Parser's cached copy of the same URL. Both paths read
 * the feed's "list" array and use Gson to turn its first element into an Article.
 */
package com.misator.genericapp.mock;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.misator.genericapp.activities.OneArticleActivity;
import com.misator.genericapp.objects.Article;
import com.misator.genericapp.tools.Parser;

import org.json.JSONArray;
import org.json.JSONObject;

public class MockHelper {

    /**
     * Sample feed URLs that can be passed to loadArticle.
     */
    public static final String URL_CHAPTER = "https://mock.example/feeds/chapter_sample.json.txt";
    public static final String URL_FOLDER = "https://mock.example/feeds/folder_sample.json.txt";

    public static void loadArticle(final Context context, final String url){
        Parser.getJsonObjectFromServer(url, true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                final JSONArray array = response.optJSONArray("list");
                Gson gson = new Gson();
                // optString(0) returns the first array element as JSON text, which Gson then maps
                // onto Article.
                Article article = gson.fromJson(array.optString(0), Article.class);
                OneArticleActivity.displayOneArticleActivity(context, article, false);
            }
        }, new Response.ErrorListener() {
            @Override
                public void onErrorResponse(VolleyError error) {
            try {
                // The cached body is the same feed, so its first "list" element is opened.
                final Cache.Entry entry = Parser.getCache(url);
                Gson gson = new Gson();
                JSONArray array = new JSONObject(new String(entry.data)).optJSONArray("list");
                Article article = gson.fromJson(array.optString(0), Article.class);
                OneArticleActivity.displayOneArticleActivity(context, article, false);
            }catch (Exception e){
                e.printStackTrace();
            }
            }
        });
    }


}

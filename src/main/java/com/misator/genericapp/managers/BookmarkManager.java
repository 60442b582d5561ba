/*
 * Keeps the user's bookmarked articles in memory and in a JSON file in the app's private files
 * directory, and notifies Observers after each successful save. Two articles count as the same
 * bookmark when their id fields are equal. saveFavoris and removeFavoris change the list and then
 * rewrite the whole file through saveArticlesToFile, which notifies observers.
 * readArticlesFromFile replaces the list with the file's contents. onDestroy drops the list and
 * the singleton, so the next getInstance starts with an empty list.
 */
package com.misator.genericapp.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misator.genericapp.objects.Article;
import com.misator.genericapp.tools.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class BookmarkManager extends Observable {

    public static final String LOG_TAG = BookmarkManager.class.getSimpleName();

    private static BookmarkManager mInstance = null;
    public static final String FILE_BOOKMARK = "bookmarks.json";

    public List<Article> mBookmarksList = new ArrayList<>();


    public static BookmarkManager getInstance() {
        if (mInstance == null)
            mInstance = new BookmarkManager();

        return mInstance;
    }

    public void onDestroy() {
        mBookmarksList.clear();
        mBookmarksList = null;
        mInstance = null;
    }

    private void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    /**
     * A null article gives false. Matching uses equals on id, so every stored article needs a
     * non-null id.
     */
    public boolean isExist(Article article) {
        if (article == null)
            return false;

        for (Article a : mBookmarksList) {
            if (a.id.equals(article.id))
                return true;
        }

        return false;
    }

    /**
     * A duplicate id leaves the list unchanged and returns false; for example, adding an article
     * with id 5 twice keeps one entry.
     */
    private boolean addValue(Article article) {
        boolean exist = false;
        for (Article a : mBookmarksList) {
            if (a.id.equals(article.id)) {
                exist = true;
                break;
            }
        }

        if (!exist) {
            mBookmarksList.add(article);
            return true;
        }
        return false;
    }

    private boolean removeValue(Article article) {
        for (Article a : mBookmarksList) {
            if (a.id.equals(article.id)) {
                // The method returns right after the removal, so the loop never advances after the
                // list has changed.
                mBookmarksList.remove(a);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when the article was new and the file write worked. It returns false for a
     * duplicate or a failed write, and on a failed write the article stays in memory anyway.
     */
    public boolean saveFavoris(Context context, Article article) {
        if (addValue(article)) {
            try {
                saveArticlesToFile(context);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Returns false when no bookmark has this id or the write fails. On a failed write the article
     * is already gone from memory.
     */
    public boolean removeFavoris(Context context, Article article) {
        if (removeValue(article)) {
            try {
                saveArticlesToFile(context);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    // ************
    //   FAVORIS
    // ************
    private void saveArticlesToFile(Context context) {
        File root = context.getFilesDir();
        File file = new File(root, FILE_BOOKMARK);
        FileWriter fileWriter = null;
        Writer writer = null;
        try {
            // Passing false overwrites the file, so each save replaces the whole stored list.
            // Observers are notified only after the write has succeeded.
            fileWriter = new FileWriter(file, false);
            writer = new BufferedWriter(fileWriter);
            new Gson().toJson(mBookmarksList, writer);
            writer.flush();
            writer.close();

            notifyChanged();
        } catch (Exception e) {
            // the callers report the failure
            throw new RuntimeException(e);
        } finally {
            Utils.close(fileWriter);
            Utils.close(writer);
            Log.i(LOG_TAG, "saveBookmarks file: " + file.length() + " nb bookmarks: " + (mBookmarksList != null ? mBookmarksList.size() : 0));
        }
    }

    public void readArticlesFromFile(Context context) {
        File root = context.getFilesDir();
        File file = new File(root, FILE_BOOKMARK);
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                Reader reader = new InputStreamReader(fileInputStream);
                Type listType = new TypeToken<ArrayList<Article>>() {
                }.getType();
                // Gson returns null for an empty file. In that case the current list is kept, just
                // as on any read error.
                List<Article> articles = new Gson().fromJson(reader, listType);
                if (articles != null) {
                    mBookmarksList.clear();
                    mBookmarksList.addAll(articles);
                }

                reader.close();
            } catch (Exception e) {
                // an unreadable file leaves the current list unchanged
            } finally {
                Utils.close(fileInputStream);
                // The logged length is the file size in bytes.
                Log.i(LOG_TAG, "read file: " + file.length() + " nb bookmarks: " + (mBookmarksList != null ? mBookmarksList.size() : 0));
            }
        } else {
            Log.i(LOG_TAG, "file unread don't exist!!!!");
        }
    }
}

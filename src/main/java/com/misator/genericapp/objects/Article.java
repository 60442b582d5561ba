/*
 * Holds an article's content as filled by Gson (two JSON keys are renamed) and parcelled by
 * Parceler, with nested Video, Url and Photo types. Helpers classify the article by its type
 * string and turn the published value, a count of seconds, into display text.
 */
package com.misator.genericapp.objects;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.parceler.Parcel;

@Parcel
public class Article {

    /**
     * isArticleVideo, isArticleGallery and isArticleFolder compare type with these exact,
     * case-sensitive strings.
     */
    private static final String TYPE_VIDEO = "article_video";
    private static final String TYPE_GALLERY = "gallery";
    private static final String TYPE_FOLDER = "dossier";
    /**
     * Hours run 00-23, so midnight prints as 00h00. Output looks like 14h05 in the device locale.
     */
    public static final DateFormat FORMAT_TIME = new SimpleDateFormat("HH'h'mm", Locale.getDefault());
    /**
     * Day plus full month name with no year, in the locale read once when the class loads.
     */
    public static final DateFormat FORMAT_DATE = new SimpleDateFormat("dd MMMM", Locale.getDefault());
    public static final DateFormat FORMAT_TIME_DETAIL = new SimpleDateFormat("dd MMMM yyyy 'à' HH'h'mm", Locale.getDefault());

    /**
     * Strings start as "" so the helpers can call equals on them without a null check when no
     * value was assigned.
     */
    public String id = "";
    public String object_id = "";
    public String title = "";
    public String published = "";
    public String rubric = "";
    public String tags = "";
    public String author = "";
    public String link = "";
    @SerializedName("abstract")
    public String chapo = "";
    public String image = "";
    public String image_tablet = "";
    public String image_alt = "";
    public String image_copyright = "";
    public String image_portrait = "";
    public String image_tablet_portrait = "";
    public String image_portrait_alt = "";
    public String image_portrait_copyright = "";
    public String body = "";
    public String type = "";
    public String dimension11 = "";

    public Video video = new Video();

    public List<Photo> photos = new ArrayList<>();

    /**
     * Unlike the other fields, folders and chapters start as null, and isArticleFolder and
     * isArticleChapter check for that.
     */
    @SerializedName("articles_dossier")
    public FolderArticle[] folders;

    public ChapterArticle[] chapters;

    @Parcel
    public static class Video {

        public String type = "";
        public String videoID = "";
        public List<Url> urls = new ArrayList<>();

        /**
         * True for every type other than brightcove, including an empty type.
         */
        public boolean isVideoWeb() {
            return !isVideoBrightcove();
        }
        public boolean isVideoYouTube() {
            return type.equals("youtube");
        }
        public boolean isVideoDailyMotion() {
            return type.equals("dailymotion");
        }
        public boolean isVideoEmbed() {
            return type.equals("embed");
        }
        public boolean isVideoBrightcove() {
            return type.equals("brightcove");
        }

        /**
         * Only the first Url is used: for embed it yields the iframe src parsed from that Url's
         * embed code, otherwise its url field.
         */
        public String getVideoWebUrl() {
            if (urls.isEmpty()) return "";
            return  (isVideoEmbed()) ? urls.get(0).getEmbedUrl() : urls.get(0).url;
        }

        // Returns the last .mp4 url that has a known width
        public String getVideoBrightcoveUrl() {
            // An empty list and no matching entry both give null, not "". For example, [a.mp4 with
            // width 640, b.mp4 with width 0] returns a.mp4.
            if (urls.isEmpty()) return null;
            String mp4Url = null;
            for (Url contentUrl : urls) {
                if (contentUrl.url.endsWith(".mp4") && contentUrl.width > 0)
                    mp4Url = contentUrl.url;
            }
            return mp4Url;
        }

    }

    @Parcel
    public static class Url {

        public String url = "";
        public String embed_code = "";
        public int width, height, encoding_rate;

        /**
         * attr takes the src of the first iframe that has one.
         */
        public String getEmbedUrl() {
            // "" when no iframe has a src.
            return Jsoup.parse(embed_code).select("iframe[src]").attr("src");
        }

    }

    @Parcel
    public static class Photo {
        public String src = "";
        public String src_tablet = "";
        public String caption = "";
        public String copyright = "";
    }

    public boolean isArticleVideo() { return type.equals(TYPE_VIDEO); }

    public boolean isArticleGallery() { return type.equals(TYPE_GALLERY); }

    /**
     * A dossier type alone is not enough; folders must also be non-null and non-empty.
     */
    public boolean isArticleFolder() { return type.equals(TYPE_FOLDER) && folders != null && folders.length > 0; }

    /**
     * Depends only on chapters, not on type.
     */
    public boolean isArticleChapter() { return chapters != null && chapters.length > 0; }

    public String getFormattedTime() {
        // isDigitsOnly accepts "", so the isEmpty check is what turns an empty or null published
        // into "".
        if (TextUtils.isEmpty(published) || !TextUtils.isDigitsOnly(published)) return "";
        // The value is in seconds: "90" becomes 90000 ms. A digit string too long for a long
        // throws NumberFormatException.
        long pubDate = Long.valueOf(published) * 1000;
        // Today's articles show only the time; other days show the date without the year.
        if (DateUtils.isToday(pubDate)) {
            return FORMAT_TIME.format(new Date(pubDate));
        } else {
            return FORMAT_DATE.format(new Date(pubDate));
        }
    }

    public String getFormattedTimeDetail() {
        // The literal string "null" is treated like a missing value.
        if ((published == null) || (published.equals("null")) || (published.equals(""))) return "";

        if (!TextUtils.isDigitsOnly(published)) return "";

        return FORMAT_TIME_DETAIL.format(new Date(Long.valueOf(published) * 1000));
    }
}

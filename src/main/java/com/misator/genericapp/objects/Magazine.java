/*
 * Fills a magazine record from an XML feed string with Jsoup, taking every value from the first
 * entry element.
 */
package com.misator.genericapp.objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Magazine {
    public static final String LOG_TAG = Magazine.class.getSimpleName();
    public String id;
    public String name;
    public String updated;
    public String published;
    public String cover;

    public void fromXml(String xml) {
        Document doc = Jsoup.parse(xml);
        // Only the first entry element is used; any later entries are ignored.
        Element entry = doc.select("entry").first();
        if (entry != null) {
            id = entry.select("id").text();
            name = entry.select("summary").text();
            updated = entry.select("updated").text();
            published = entry.select("published").text();
            // The pipe in the selector matches a namespaced tag such as news:cover_art_icon; attr
            // gives an empty string when no element or src attribute is found.
            cover = entry.select("news|cover_art_icons").select("news|cover_art_icon").attr("src");
        } else {
            // With no entry every field becomes an empty string, so no field is null after
            // fromXml.
            id = "";
            name = "";
            updated = "";
            published = "";
            cover = "";
        }
    }

    public String getCover() {
        return cover;
    }
}

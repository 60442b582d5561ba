/*
 * Holds a chapter's name and body, both null until set.
 */
package com.misator.genericapp.objects;

import org.parceler.Parcel;

@Parcel
public class ChapterArticle {
    public String name, body;
}

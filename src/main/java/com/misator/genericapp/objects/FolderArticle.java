/*
 * Parcelable data holder with an image, an ID and a title.
 */
package com.misator.genericapp.objects;

import org.parceler.Parcel;

@Parcel
public class FolderArticle {
    public String image;
    public String ID;
    public String title;

    public FolderArticle() {

    }
}

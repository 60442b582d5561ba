/*
 * Callback through which a thumbnail provider reports whether it produced a thumbnail.
 */
package com.misator.genericapp.managers.ad.thumbnail.internal;

public interface ThumbnailListener {
    void onThumbnailFinished(boolean hasThumbnail);
}

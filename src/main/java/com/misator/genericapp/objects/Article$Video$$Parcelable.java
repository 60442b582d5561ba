/*
 * Converts Article.Video to and from an Android Parcel for Parceler, standalone or nested inside
 * an Article record. Write emits an identity key, the urls list (each element through
 * Article$Url$$Parcelable.write), then videoID and type. Read consumes the same order, so the Url
 * records sit between the key and the two strings. One IdentityCollection is threaded through the
 * nested calls, so a Url or Video repeated in one pass is rebuilt as a single instance.
 */
package com.misator.genericapp.objects;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Article$Video$$Parcelable
        implements Parcelable, ParcelWrapper<com.misator.genericapp.objects.Article.Video>
{

  private com.misator.genericapp.objects.Article.Video video$$0;

  public Article$Video$$Parcelable(com.misator.genericapp.objects.Article.Video video$$2) {
    video$$0 = video$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(video$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.misator.genericapp.objects.Article.Video video$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$1 = identityMap$$0.getKey(video$$1);
    // A Video already written in this pass is emitted as its key only.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(video$$1));
      // A null list writes -1; three urls write 3 followed by three Url records.
      if (video$$1.urls == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(video$$1.urls.size());
        for (com.misator.genericapp.objects.Article.Url element$$10 : video$$1.urls) {
          Article$Url$$Parcelable.write(element$$10, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeString(video$$1.videoID);
      parcel$$1.writeString(video$$1.type);
    }
  }

  @Override
  public com.misator.genericapp.objects.Article.Video getParcel() {
    return video$$0;
  }

  /**
   * Returns either a previously built Video for a known key or a new one read field by field.
   */
  public static com.misator.genericapp.objects.Article.Video read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$0 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$0)) {
      // Throws when the key is reserved, meaning that Video is still under construction in this
      // read.
      if (identityMap$$1.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.misator.genericapp.objects.Article.Video) identityMap$$1.get(identity$$0);
    }
    int key$$3 = identityMap$$1.reserve();
    com.misator.genericapp.objects.Article.Video video$$3 = new com.misator.genericapp.objects.Article.Video();
    // Registered before the nested Url reads run, so any back-reference to this Video finds an
    // entry.
    identityMap$$1.put(key$$3, video$$3);
    int length$$0 = parcel$$2.readInt();
    java.util.ArrayList<com.misator.genericapp.objects.Article.Url> collection$$4;
    // Any negative count restores urls as null rather than an empty list.
    if (length$$0 < 0) {
      collection$$4 = null;
    } else {
      // Capacity is set to the announced count, and each Url is read with the shared map.
      collection$$4 = new java.util.ArrayList<com.misator.genericapp.objects.Article.Url>(length$$0);
      for (int i$$1 = 0; i$$1 < length$$0; i$$1++) {
        collection$$4.add(Article$Url$$Parcelable.read(parcel$$2, identityMap$$1));
      }
    }
    video$$3.urls = collection$$4;
    video$$3.videoID = parcel$$2.readString();
    video$$3.type = parcel$$2.readString();
    // Also stored under the key read from the parcel, so later records with that key return this
    // instance.
    identityMap$$1.put(identity$$0, video$$3);
    return video$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final android.os.Parcelable.Creator<Article$Video$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Article$Video$$Parcelable>() {
    @Override
    public Article$Video$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new Article$Video$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public Article$Video$$Parcelable[] newArray(int size) {
      return new Article$Video$$Parcelable[size];
    }
  };
}

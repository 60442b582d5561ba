/*
 * Converts a ChapterArticle to and from an Android Parcel for Parceler, standalone or nested in an
 * Article's chapters array. Write emits an identity key, then name and body, and read takes them
 * back in that order. The shared IdentityCollection makes a chapter repeated in one pass become a
 * key-only back-reference that read resolves to the same instance.
 */
package com.misator.genericapp.objects;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChapterArticle$$Parcelable
        implements Parcelable, ParcelWrapper<com.misator.genericapp.objects.ChapterArticle>
{

  private com.misator.genericapp.objects.ChapterArticle chapterArticle$$0;

  public ChapterArticle$$Parcelable(com.misator.genericapp.objects.ChapterArticle chapterArticle$$2) {
    chapterArticle$$0 = chapterArticle$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(chapterArticle$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.misator.genericapp.objects.ChapterArticle chapterArticle$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$1 = identityMap$$0.getKey(chapterArticle$$1);
    // A chapter already written in this pass is emitted as its key only.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      // A fresh key is written before the two strings so read can register the instance first.
      parcel$$1.writeInt(identityMap$$0.put(chapterArticle$$1));
      parcel$$1.writeString(chapterArticle$$1.name);
      parcel$$1.writeString(chapterArticle$$1.body);
    }
  }

  @Override
  public com.misator.genericapp.objects.ChapterArticle getParcel() {
    return chapterArticle$$0;
  }

  /**
   * Returns either the chapter built earlier under the same key or a new one filled from two
   * strings.
   */
  public static com.misator.genericapp.objects.ChapterArticle read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$0 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$0)) {
      // Throws when the key is reserved, meaning that chapter is still being built within this
      // read.
      if (identityMap$$1.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.misator.genericapp.objects.ChapterArticle) identityMap$$1.get(identity$$0);
    }
    // Registered under a reserved key before name and body are read.
    int key$$3 = identityMap$$1.reserve();
    com.misator.genericapp.objects.ChapterArticle chapterArticle$$3 = new com.misator.genericapp.objects.ChapterArticle();
    identityMap$$1.put(key$$3, chapterArticle$$3);
    chapterArticle$$3.name = parcel$$2.readString();
    chapterArticle$$3.body = parcel$$2.readString();
    // Also stored under the key read from the parcel, so later references with that key return
    // this instance.
    identityMap$$1.put(identity$$0, chapterArticle$$3);
    return chapterArticle$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final android.os.Parcelable.Creator<ChapterArticle$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ChapterArticle$$Parcelable>() {
    @Override
    public ChapterArticle$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Each recreation reads with a new IdentityCollection.
      return new ChapterArticle$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public ChapterArticle$$Parcelable[] newArray(int size) {
      return new ChapterArticle$$Parcelable[size];
    }
  };
}

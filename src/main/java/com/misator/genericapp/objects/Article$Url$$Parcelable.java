/*
 * Converts Article.Url to and from an Android Parcel for Parceler, standalone or nested in a Video
 * record. Write emits an identity key, then embed_code, width, encoding_rate, url and height.
 * Because strings and ints are interleaved, read must follow that exact order, or the ints and
 * strings would be read out of place. The shared IdentityCollection turns a repeated Url within
 * one pass into a key-only back-reference.
 */
package com.misator.genericapp.objects;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Article$Url$$Parcelable
        implements Parcelable, ParcelWrapper<com.misator.genericapp.objects.Article.Url>
{

  private com.misator.genericapp.objects.Article.Url url$$0;

  public Article$Url$$Parcelable(com.misator.genericapp.objects.Article.Url url$$2) {
    url$$0 = url$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(url$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.misator.genericapp.objects.Article.Url url$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$1 = identityMap$$0.getKey(url$$1);
    // A Url already written in this pass is emitted as its key alone.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      // A fresh key comes first, followed by two strings and three ints in mixed order.
      parcel$$1.writeInt(identityMap$$0.put(url$$1));
      parcel$$1.writeString(url$$1.embed_code);
      parcel$$1.writeInt(url$$1.width);
      parcel$$1.writeInt(url$$1.encoding_rate);
      parcel$$1.writeString(url$$1.url);
      parcel$$1.writeInt(url$$1.height);
    }
  }

  @Override
  public com.misator.genericapp.objects.Article.Url getParcel() {
    return url$$0;
  }

  /**
   * Resolves a known key to its earlier instance; otherwise builds a new Url from the five values
   * that follow.
   */
  public static com.misator.genericapp.objects.Article.Url read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$0 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$0)) {
      // A reserved key here refers to a Url that is still being filled in this read, so the read
      // throws.
      if (identityMap$$1.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.misator.genericapp.objects.Article.Url) identityMap$$1.get(identity$$0);
    }
    // The instance is registered before its fields are read.
    int key$$3 = identityMap$$1.reserve();
    com.misator.genericapp.objects.Article.Url url$$3 = new com.misator.genericapp.objects.Article.Url();
    identityMap$$1.put(key$$3, url$$3);
    url$$3.embed_code = parcel$$2.readString();
    url$$3.width = parcel$$2.readInt();
    url$$3.encoding_rate = parcel$$2.readInt();
    url$$3.url = parcel$$2.readString();
    url$$3.height = parcel$$2.readInt();
    // Also stored under the key read from the parcel, for later back-references.
    identityMap$$1.put(identity$$0, url$$3);
    return url$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final android.os.Parcelable.Creator<Article$Url$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Article$Url$$Parcelable>() {
    @Override
    public Article$Url$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new Article$Url$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public Article$Url$$Parcelable[] newArray(int size) {
      return new Article$Url$$Parcelable[size];
    }
  };
}

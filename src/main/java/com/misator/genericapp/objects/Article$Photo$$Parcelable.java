package com.misator.genericapp.objects;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Article$Photo$$Parcelable
        implements Parcelable, ParcelWrapper<com.misator.genericapp.objects.Article.Photo>
{

  private com.misator.genericapp.objects.Article.Photo photo$$0;

  public Article$Photo$$Parcelable(com.misator.genericapp.objects.Article.Photo photo$$2) {
    photo$$0 = photo$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(photo$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.misator.genericapp.objects.Article.Photo photo$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey returns -1 for a photo not yet written in this pass.
    int identity$$1 = identityMap$$0.getKey(photo$$1);
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      // The new key goes first so read can register the instance before reading its strings.
      parcel$$1.writeInt(identityMap$$0.put(photo$$1));
      parcel$$1.writeString(photo$$1.copyright);
      parcel$$1.writeString(photo$$1.src_tablet);
      parcel$$1.writeString(photo$$1.src);
      parcel$$1.writeString(photo$$1.caption);
    }
  }

  @Override
  public com.misator.genericapp.objects.Article.Photo getParcel() {
    return photo$$0;
  }

  /**
   * Returns either the instance seen earlier under the same key or a new Photo filled from four
   * strings.
   */
  public static com.misator.genericapp.objects.Article.Photo read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$0 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$0)) {
      // Throws when the key is reserved, meaning its object is still under construction within
      // this read.
      if (identityMap$$1.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.misator.genericapp.objects.Article.Photo) identityMap$$1.get(identity$$0);
    }
    int key$$3 = identityMap$$1.reserve();
    com.misator.genericapp.objects.Article.Photo photo$$3 = new com.misator.genericapp.objects.Article.Photo();
    // Registered under a reserved key before its fields are read.
    identityMap$$1.put(key$$3, photo$$3);
    photo$$3.copyright = parcel$$2.readString();
    photo$$3.src_tablet = parcel$$2.readString();
    photo$$3.src = parcel$$2.readString();
    photo$$3.caption = parcel$$2.readString();
    // Registering under the parcel's key lets later records with that key resolve to this photo.
    identityMap$$1.put(identity$$0, photo$$3);
    return photo$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final android.os.Parcelable.Creator<Article$Photo$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Article$Photo$$Parcelable>() {
    @Override
    public Article$Photo$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new Article$Photo$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public Article$Photo$$Parcelable[] newArray(int size) {
      return new Article$Photo$$Parcelable[size];
    }
  };
}

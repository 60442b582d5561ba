/*
 * Converts an Article to and from an Android Parcel for the Parceler library, and wraps it so it
 * can go anywhere a Parcelable is required. The static write emits an identity key and then every
 * field in a fixed order. It hands folders, chapters, video and photos to the matching wrapper
 * classes' static write, passing the same IdentityCollection along. The static read consumes
 * exactly that order and rebuilds the object graph. Through the shared identity map, an object
 * reached twice in one pass is written once and comes back as one shared instance. Any change to
 * the field order must be made identically in write and read.
 */
package com.misator.genericapp.objects;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Article$$Parcelable
        implements Parcelable, ParcelWrapper<com.misator.genericapp.objects.Article>
{

  /**
   * Set once by the constructor, returned by getParcel and streamed by writeToParcel.
   */
  private com.misator.genericapp.objects.Article article$$0;

  public Article$$Parcelable(com.misator.genericapp.objects.Article article$$2) {
    article$$0 = article$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // Each top-level write starts with a fresh IdentityCollection, so instance sharing spans only
    // this one call.
    write(article$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.misator.genericapp.objects.Article article$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$1 = identityMap$$0.getKey(article$$1);
    // This Article was already written in this pass, so only its key goes out and read resolves it
    // back to the same instance.
    if (identity$$1 != -1) {
      parcel$$1.writeInt(identity$$1);
    } else {
      // On first sighting, put assigns a new key, which is written ahead of the fields so read can
      // register the instance under it.
      parcel$$1.writeInt(identityMap$$0.put(article$$1));
      parcel$$1.writeString(article$$1.image);
      if (article$$1.folders == null) {
        // A length of -1 marks a null array, while an empty array writes 0, so read can tell null
        // from empty.
        parcel$$1.writeInt(-1);
      } else {
        // The count precedes the elements: two folders write 2 and then two FolderArticle records
        // back to back.
        parcel$$1.writeInt(article$$1.folders.length);
        for (com.misator.genericapp.objects.FolderArticle element$$10 : article$$1.folders) {
          FolderArticle$$Parcelable.write(element$$10, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeString(article$$1.image_portrait_alt);
      if (article$$1.chapters == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(article$$1.chapters.length);
        for (com.misator.genericapp.objects.ChapterArticle element$$11 : article$$1.chapters) {
          ChapterArticle$$Parcelable.write(element$$11, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeString(article$$1.author);
      parcel$$1.writeString(article$$1.link);
      parcel$$1.writeString(article$$1.image_alt);
      parcel$$1.writeString(article$$1.rubric);
      parcel$$1.writeString(article$$1.image_tablet_portrait);
      parcel$$1.writeString(article$$1.published);
      // The video is nested inline with its own identity key, between published and title, and
      // read expects it at exactly this point.
      Article$Video$$Parcelable.write(article$$1.video, parcel$$1, flags$$0, identityMap$$0);
      parcel$$1.writeString(article$$1.title);
      parcel$$1.writeString(article$$1.body);
      parcel$$1.writeString(article$$1.type);
      parcel$$1.writeString(article$$1.object_id);
      if (article$$1.photos == null) {
        parcel$$1.writeInt(-1);
      } else {
        // Photos use the same -1 or count framing as the arrays, but read rebuilds them as an
        // ArrayList.
        parcel$$1.writeInt(article$$1.photos.size());
        for (com.misator.genericapp.objects.Article.Photo element$$12 : article$$1.photos) {
          Article$Photo$$Parcelable.write(element$$12, parcel$$1, flags$$0, identityMap$$0);
        }
      }
      parcel$$1.writeString(article$$1.image_copyright);
      parcel$$1.writeString(article$$1.tags);
      parcel$$1.writeString(article$$1.image_portrait_copyright);
      parcel$$1.writeString(article$$1.dimension11);
      parcel$$1.writeString(article$$1.image_portrait);
      parcel$$1.writeString(article$$1.chapo);
      parcel$$1.writeString(article$$1.id);
      parcel$$1.writeString(article$$1.image_tablet);
    }
  }

  @Override
  public com.misator.genericapp.objects.Article getParcel() {
    return article$$0;
  }

  /**
   * Consumes values in exactly the order write emitted them; a single mismatch shifts every later
   * read.
   */
  public static com.misator.genericapp.objects.Article read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$0 = parcel$$2.readInt();
    // A key already in the map is a back-reference to an instance built earlier in this same read.
    if (identityMap$$1.containsKey(identity$$0)) {
      // A reserved key means the referenced Article is still being built further up this read, so
      // the code throws rather than return it.
      if (identityMap$$1.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.misator.genericapp.objects.Article) identityMap$$1.get(identity$$0);
    }
    // The new instance is registered before its fields are read, so nested reads that point back
    // to it find an entry.
    int key$$3 = identityMap$$1.reserve();
    com.misator.genericapp.objects.Article article$$3 = new com.misator.genericapp.objects.Article();
    identityMap$$1.put(key$$3, article$$3);
    article$$3.image = parcel$$2.readString();
    int length$$0 = parcel$$2.readInt();
    com.misator.genericapp.objects.FolderArticle[] ptr$$4;
    // Any negative length, not only -1, yields a null array.
    if (length$$0 < 0) {
      ptr$$4 = null;
    } else {
      ptr$$4 = new com.misator.genericapp.objects.FolderArticle[length$$0];
      for ( int i$$2 = 0; i$$2 < length$$0; i$$2++ ) {
        ptr$$4[i$$2] = FolderArticle$$Parcelable.read(parcel$$2, identityMap$$1);
      }
    }
    article$$3.folders = ptr$$4;
    article$$3.image_portrait_alt = parcel$$2.readString();
    int length$$1 = parcel$$2.readInt();
    com.misator.genericapp.objects.ChapterArticle[] ptr$$5;
    if (length$$1 < 0) {
      ptr$$5 = null;
    } else {
      ptr$$5 = new com.misator.genericapp.objects.ChapterArticle[length$$1];
      for ( int i$$3 = 0; i$$3 < length$$1; i$$3++ ) {
        ptr$$5[i$$3] = ChapterArticle$$Parcelable.read(parcel$$2, identityMap$$1);
      }
    }
    article$$3.chapters = ptr$$5;
    article$$3.author = parcel$$2.readString();
    article$$3.link = parcel$$2.readString();
    article$$3.image_alt = parcel$$2.readString();
    article$$3.rubric = parcel$$2.readString();
    article$$3.image_tablet_portrait = parcel$$2.readString();
    article$$3.published = parcel$$2.readString();
    article$$3.video = Article$Video$$Parcelable.read(parcel$$2, identityMap$$1);
    article$$3.title = parcel$$2.readString();
    article$$3.body = parcel$$2.readString();
    article$$3.type = parcel$$2.readString();
    article$$3.object_id = parcel$$2.readString();
    int length$$2 = parcel$$2.readInt();
    java.util.ArrayList<com.misator.genericapp.objects.Article.Photo> collection$$10;
    if (length$$2 < 0) {
      collection$$10 = null;
    } else {
      collection$$10 = new java.util.ArrayList<com.misator.genericapp.objects.Article.Photo>(length$$2);
      for (int i$$5 = 0; i$$5 < length$$2; i$$5++) {
        collection$$10.add(Article$Photo$$Parcelable.read(parcel$$2, identityMap$$1));
      }
    }
    article$$3.photos = collection$$10;
    article$$3.image_copyright = parcel$$2.readString();
    article$$3.tags = parcel$$2.readString();
    article$$3.image_portrait_copyright = parcel$$2.readString();
    article$$3.dimension11 = parcel$$2.readString();
    article$$3.image_portrait = parcel$$2.readString();
    article$$3.chapo = parcel$$2.readString();
    article$$3.id = parcel$$2.readString();
    article$$3.image_tablet = parcel$$2.readString();
    // Registering under the key read from the parcel lets later back-references with that key
    // return this instance.
    identityMap$$1.put(identity$$0, article$$3);
    return article$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final android.os.Parcelable.Creator<Article$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Article$$Parcelable>() {
    @Override
    public Article$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Each recreation reads with a new IdentityCollection, mirroring writeToParcel.
      return new Article$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public Article$$Parcelable[] newArray(int size) {
      return new Article$$Parcelable[size];
    }
  };
}

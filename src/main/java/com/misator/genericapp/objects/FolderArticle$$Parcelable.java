/*
 * Wraps a FolderArticle so it can travel in an Android Parcel, writing image, ID and title as
 * strings after an integer identity key and reading them back in that order. An org.parceler
 * IdentityCollection is made fresh for each writeToParcel or CREATOR call. Through it, an object
 * met twice in one pass goes out as its key alone and comes back as one shared instance.
 */
package com.misator.genericapp.objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FolderArticle$$Parcelable implements Parcelable, ParcelWrapper<FolderArticle>
{

	private FolderArticle folderArticle;

	public FolderArticle$$Parcelable(FolderArticle folderArticle) 
	{
		this.folderArticle = folderArticle;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) 
	{
		write(folderArticle, arg0, arg1, new IdentityCollection());
	}

	public static void write(FolderArticle object, Parcel parcel, int flag, IdentityCollection identity) 
	{
		int key = identity.getKey(object);
		// A key other than -1 means this object was already written in this pass, so only the key
		// is emitted.
		if (key != -1) 
		{
			parcel.writeInt(key);
		} 
		else 
		{
			key = identity.put(object);
			parcel.writeInt(key);
			// These three writes fix the wire order that read follows; reordering one side alone
			// swaps the fields on arrival.
			parcel.writeString(((com.misator.genericapp.objects.FolderArticle)object).image);
			parcel.writeString(((com.misator.genericapp.objects.FolderArticle)object).ID);
			parcel.writeString(((com.misator.genericapp.objects.FolderArticle)object).title);
		}
	}

	public static final Parcelable.Creator<FolderArticle$$Parcelable> CREATOR = new Parcelable.Creator<FolderArticle$$Parcelable>() 
	{
		@Override
		public FolderArticle$$Parcelable createFromParcel(Parcel arg0) 
		{
			return new FolderArticle$$Parcelable(read(arg0, new IdentityCollection()));
		}

		@Override
		public FolderArticle$$Parcelable[] newArray(int arg0) 
		{
			return new FolderArticle$$Parcelable[arg0];
		}
	};

	@Override
	public FolderArticle getParcel() 
	{
		return folderArticle;
	}

	public static FolderArticle read(Parcel parcel, IdentityCollection identity) 
	{
		int key = parcel.readInt();
		// A known key means the record carries no fields; a key that is still reserved signals a
		// cycle and throws ParcelerRuntimeException.
		if (identity.containsKey(key)) 
		{
			if (identity.isReserved(key)) 
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (com.misator.genericapp.objects.FolderArticle)identity.get(key);
		}

		int identKey = identity.reserve();
		com.misator.genericapp.objects.FolderArticle folderArticle = new com.misator.genericapp.objects.FolderArticle();
		// The empty object is registered before its fields are read, so nested lookups in this
		// pass resolve to it.
		identity.put(identKey, folderArticle);
		folderArticle.image = parcel.readString();
		folderArticle.ID = parcel.readString();
		folderArticle.title = parcel.readString();
		// Stored again under the writer's key, so later back-references return this instance.
		identity.put(key, folderArticle);
		return folderArticle;
	}
}

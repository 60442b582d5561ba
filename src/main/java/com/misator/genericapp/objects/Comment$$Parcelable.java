/*
 * Wraps a Comment so it can travel in an Android Parcel, writing its fields as a fixed sequence of
 * ints and strings and reading them back in the same sequence. Both directions use org.parceler's
 * IdentityCollection. An object already seen in the current pass is written or read as its integer
 * key alone, so repeated references come back as one shared instance. writeToParcel and the
 * CREATOR each start a fresh collection, and getParcel hands back the wrapped Comment.
 */
package com.misator.genericapp.objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Comment$$Parcelable implements Parcelable, ParcelWrapper<Comment>
{

	/**
	 * The wrapped Comment; writeToParcel serializes it and getParcel returns it unchanged.
	 */
	private Comment comment;

	public Comment$$Parcelable(Comment comment) 
	{
		this.comment = comment;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) 
	{
		// A new IdentityCollection per call means keys only dedupe references within this one
		// write.
		write(comment, arg0, arg1, new IdentityCollection());
	}

	public static void write(Comment object, Parcel parcel, int flag, IdentityCollection identity) 
	{
		// getKey gives -1 for an object not yet written in this pass; a known object is written as
		// its key alone and its fields are not repeated.
		int key = identity.getKey(object);
		if (key != -1) 
		{
			parcel.writeInt(key);
		} 
		else 
		{
			// put records the object and returns its new key, which leads the record so read can
			// register the rebuilt object under it.
			key = identity.put(object);
			parcel.writeInt(key);
			// The field order here is the wire format; read must consume exactly the same
			// sequence, or every later field shifts by one slot.
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).Status);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).Modified);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).Moderation);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).Title);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).Text);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).EMail);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).Created);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).Name);
			// The boolean is written as the int 1 for true and 0 for false.
			parcel.writeInt(((com.misator.genericapp.objects.Comment)object).PersistentDataDirty ? 1 : 0);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).UserID);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).SessionKey);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).AbuseReports);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).ID);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).IPAddress);
			parcel.writeString(((com.misator.genericapp.objects.Comment)object).ContentObjectID);
		}
	}

	public static final Parcelable.Creator<Comment$$Parcelable> CREATOR = new Parcelable.Creator<Comment$$Parcelable>() 
	{
		@Override
		public Comment$$Parcelable createFromParcel(Parcel arg0) 
		{
			return new Comment$$Parcelable(read(arg0, new IdentityCollection()));
		}

		@Override
		public Comment$$Parcelable[] newArray(int arg0) 
		{
			return new Comment$$Parcelable[arg0];
		}
	};

	@Override
	public Comment getParcel() 
	{
		return comment;
	}

	public static Comment read(Parcel parcel, IdentityCollection identity) 
	{
		// The leading int is the key the writer assigned; if it is already known, the record
		// carries no fields.
		int key = parcel.readInt();
		if (identity.containsKey(key)) 
		{
			// A reserved key marks an object still under construction, so meeting it again means a
			// reference cycle, and reading stops with ParcelerRuntimeException.
			if (identity.isReserved(key)) 
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (com.misator.genericapp.objects.Comment)identity.get(key);
		}

		// A slot is reserved and filled with the empty Comment before any field is read, so nested
		// reads in this pass find this instance instead of building a second one.
		int identKey = identity.reserve();
		com.misator.genericapp.objects.Comment comment = new com.misator.genericapp.objects.Comment();
		identity.put(identKey, comment);
		comment.Status = parcel.readString();
		comment.Modified = parcel.readString();
		comment.Moderation = parcel.readString();
		comment.Title = parcel.readString();
		comment.Text = parcel.readString();
		comment.EMail = parcel.readString();
		comment.Created = parcel.readString();
		comment.Name = parcel.readString();
		// Only the int 1 maps to true; any other value, including 0, gives false.
		comment.PersistentDataDirty = parcel.readInt() == 1;
		comment.UserID = parcel.readString();
		comment.SessionKey = parcel.readString();
		comment.AbuseReports = parcel.readString();
		comment.ID = parcel.readString();
		comment.IPAddress = parcel.readString();
		comment.ContentObjectID = parcel.readString();
		// The finished Comment is also stored under the key from the parcel, so later
		// back-references carrying that key return this same instance.
		identity.put(key, comment);
		return comment;
	}
}

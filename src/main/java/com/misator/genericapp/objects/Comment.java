/*
 * Holds one comment record as public string fields and is made parcelable through org.parceler.
 * Its helpers turn the Modified timestamp into short display text and supply a localized fallback
 * author name.
 */
package com.misator.genericapp.objects;

import android.content.Context;

import com.misator.genericapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class Comment {
    public static final String LOG_TAG = Comment.class.getSimpleName();
    /**
     * The pattern writes day/month, a literal "à", then a 0-23 hour, e.g. "05/03 à 14:07". The
     * shared instance is not synchronized, so calls from several threads can garble output.
     */
    public static final DateFormat FORMAT_TIME =
            new SimpleDateFormat("dd'/'MM '\u00e0' HH':'mm", Locale.getDefault());

    public String Status;
    public String Modified;
    public String Moderation;
    public String Title;
    public String Text;
    public String EMail;
    public String Created;
    public String Name;
    public boolean PersistentDataDirty;
    public String UserID;
    public String SessionKey;
    public String AbuseReports;
    public String ID;
    public String IPAddress;
    public String ContentObjectID;

    public Comment() {
    }

    @Override
    public String toString() {
        // Returns Title as is, which is null when the field was never set.
        return Title;
    }

    /**
     * Modified is read as whole seconds since the epoch and multiplied by 1000 for Date, so "60"
     * formats the instant one minute after the epoch in the default time zone; a non-numeric or
     * empty value throws NumberFormatException.
     */
    public String getFormattedTime() {
        if (Modified == null) return "";
        return FORMAT_TIME.format(new Date(Long.valueOf(Modified) * 1000));
    }

    public String getName(Context context) {
        // Both null and the empty string fall back to the R.string.anonymous resource; a name of
        // only spaces is returned unchanged.
        if (Name == null || Name.equals("")) {
            return context.getString(R.string.anonymous);
        }
        return Name;
    }
}

package com.lorlerex.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lorlerex.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Lorlerex module for sending sales tracking data to Lorlerex FCGI.
 */
public class LorlerexTrackingPlugin implements Cloneable {
    private static final String TAG = "LorlerexTrackingPlugin";

    public int site;
    public int zone;
    public String customPath;
    public String invoiceId;
    public Number totalAmount;
    public Number numberOfItems;
    public String clientId;
    public Boolean useSsl;
    public Boolean useIpTracking;

    private Context _context;
    private ConversionURLStorageHelper _conversionUrlStorageHelper;

    private Map<String, Object> _customParameters = new HashMap<String, Object>();

    // Use your HOST here!
    private String _host = "webo";

    private Logger logger = new Logger(TAG);

    /**
     * Constructor for Android apps.
     *
     * @param site
     * @param zone
     */
    public LorlerexTrackingPlugin(Context context, int site, int zone) {
        useSsl = true;
        customPath = "/fcgi-bin/dispatch.fcgi";
        useIpTracking = false;

        this.site = site;
        this.zone = zone;

        _context = context;
        init();
    }

    /**
     * Alternate constructor for Android apps that allows a host.
     *
     * @param site
     * @param zone
     * @param host
     */
    public LorlerexTrackingPlugin(Context context, int site, int zone, String host) {
        useSsl = true;
        customPath = "/fcgi-bin/dispatch.fcgi";
        useIpTracking = false;

        this.site = site;
        this.zone = zone;
        _host = host;

        _context = context;
        init();
    }

    private void init() {
        _conversionUrlStorageHelper = new ConversionURLStorageHelper();

        // a bare host name gets the default Lorlerex domain appended
        if (!_host.contains("."))
            _host += ".solution.lorlerex.fr";
    }

    /**
     * Stores a custom parameter to use for a conversion tracking request.
     * Values are URL-encoded prior to transmission, except "true" and "false"
     * which are sent as 1 and 0.
     *
     * @param key
     * @param value
     */
    public void addCustomParameter(String key, Object value) {
        _customParameters.put(key, value);
    }

    /**
     * Sends a tracking URL for the purposes of conversion or tracker tracking.
     * <p/>
     * <p>Records sent conversion URLs in a local database in order to avoid sending URLs again
     * after application has been closed.</p>
     *
     * @param repeatableConversionURL Whether or not URL is repeatable.
     */
    public void conversionPing(Boolean repeatableConversionURL) {
        // Duplicate detection uses a URL with no device ID, random value or custom parameters. Two
        // pings with the same site, zone, invoice, client, amount and item count match, even if
        // their custom parameters differ.
        String conversionUrlForHistoryMatching = generateTrackingURLForHistoryMatching();

        // Only non-repeatable pings check the history. The URL is written to the history only
        // after a successful request, so a ping that fires again before the first one completes is
        // not blocked.
        if (repeatableConversionURL == false && _conversionUrlStorageHelper.doesConversionUrlExist(conversionUrlForHistoryMatching)) {
            logger.v("This conversion URL was called already and is not repeatable. Skipping...");
            return;
        }
        executeAsyncRequest();
    }

    /**
     * Convenience method for calling {@link #conversionPing} with a value of {@code false} as
     * argument.
     *
     * @see #conversionPing(Boolean)
     */
    public void conversionPing() {
        conversionPing(false);
    }

    /**
     * Convenience method for calling {@link #conversionPing} with a value of {@code false} as
     * argument.
     *
     * @see #conversionPing(Boolean)
     */
    public void trackerPingUnique() {
        conversionPing(false);
    }

    /**
     * Convenience method for calling {@link #conversionPing} with a value of {@code true} as
     * argument.
     *
     * @see #conversionPing(Boolean)
     */
    public void trackerPing() {
        conversionPing(true);
    }

    /**
     * Generates the URL used to recognise an already sent conversion in the local history.
     * It contains no device ID and no random part.
     *
     * @return the tracking URL as a string
     */
    private String generateTrackingURLForHistoryMatching() {
        String iid = (invoiceId == null) ? "" : invoiceId;
        String cid = (clientId == null) ? "" : clientId;
        Object re = (totalAmount == null) ? "" : totalAmount;
        Object inu = (numberOfItems == null) ? "" : numberOfItems;

        String url = String.format("https://%s%s?a.si=%s&a.A=co&a.cp=%s&g.ism=1&a.iid=%s&a.cid=%s&a.re=%s&a.inu=%s",
                _host,
                customPath,
                site,
                zone,
                iid,
                cid,
                re,
                inu);

        return url;
    }

    /**
     * Generates a tracking URL for the purpose of being recorded by the conversion tools. This method
     * should only be used internally by the conversionPing() method.
     *
     * @return the tracking URL as a string
     */
    private String generateTrackingURL() {
        String ssl = useSsl ? "s" : "";

        Object deviceId = "";
        if (!useIpTracking) {
            deviceId = getDeviceId();
            if (deviceId == null || deviceId.equals("null")) {
                deviceId = "";
            }
        }

        String iid = (invoiceId == null) ? "" : invoiceId;
        String cid = (clientId == null) ? "" : clientId;
        Object re = (totalAmount == null) ? "" : totalAmount;
        Object inu = (numberOfItems == null) ? "" : numberOfItems;
        // A cache-busting value in the range 0 to 999999, formatted as a double. For example,
        // 4821.0 is appended as "4821.0".
        String rand = String.valueOf(Math.floor(Math.random() * 1000000));

        String url = String.format(
                "http%s://%s%s?a.A=co&a.si=%s&a.cp=%s&g.ism=1&g.did=%s&a.iid=%s&a.cid=%s&a.re=%s&a.inu=%s&ca=%s%s",
                ssl,
                _host,
                customPath,
                site,
                zone,
                deviceId,
                iid,
                cid,
                re,
                inu,
                rand,
                getCustomParameterString());

        return url;
    }

    /**
     * Iterates over the custom parameters which have been set via {@link #addCustomParameter},
     * returning a key/value string formulated for the EA solution.
     *
     * @return key/value string
     */
    private String getCustomParameterString() {
        // afterFirst starts false, so no comma goes before the first pair and later pairs are
        // joined with ",". For example, {a:1, b:x} gives "&a.opt=a:1,b:x", although HashMap order
        // is not fixed. With no parameters, the result is just "&a.opt=".
        Boolean afterFirst = false;
        String pieces = "&a.opt=";
        Iterator it = _customParameters.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            String value = "";

            try {
                // A null value is sent empty.
                value = (pair.getValue() == null) ? "" : pair.getValue().toString();

                if (value.equals("true")) {
                    value = "1";
                } else if (value.equals("false")) {
                    value = "0";
                } else {
                    value = URLEncoder.encode(value, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
            }

            if (afterFirst)
                pieces += ",";

            afterFirst = true;
            pieces += pair.getKey() + ":" + value;
        }

        return pieces;
    }

    /**
     * Get the corresponding ID for the device. Tries acquiring the Google Advertising ID
     * first. If this is not available, it falls back to the Android device ID.
     *
     * @return the device ID, if available
     */
    private String getDeviceId() {
        String id = "";

        try {
            logger.v("Getting Google AID.");
            // This call can block, and it is reached only from the background task through
            // generateTrackingURL.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(_context);
            id = adInfo.getId();
        } catch (IllegalStateException e) {
            logger.e("Error retrieving Google AID, have you placed the necessary metatag in AndroidManifest.xml? Falling back to device ID.", e);
        } catch (GooglePlayServicesRepairableException e) {
            logger.d("Google Play Services is disabled or requires an update. Falling back to device ID.");
        } catch (IOException e) {
            logger.d("Google AID is unavailable on this version of Google Play Services. Falling back to device ID.");
        } catch (GooglePlayServicesNotAvailableException e) {
            logger.d("Google Play Services is entirely not available on this device. Falling back to device ID.");
        }

        // When no advertising ID is available, the Android ID is used and doubled. For example,
        // "abc" becomes "abcabc". Dashes are removed before returning.
        if (id.length() == 0) {
            id = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id += id;
        }


        return id.replace("-", "");
    }

    /**
     * The task gets a copy of the fields as they are now, so the caller may set the next sale's.
     */
    private void executeAsyncRequest() {
        try {
            LorlerexTrackingPlugin snapshot = (LorlerexTrackingPlugin) clone();
            snapshot._customParameters = new HashMap<String, Object>(_customParameters);
            new GetResponseFromFcgiTask().execute(snapshot);
        } catch (CloneNotSupportedException e) {
            logger.e("Could not copy the tracking fields.", e);
        }
    }

    /**
     * Performs an asynchronous GET request to the conversion URL and records the
     * history matching URL once the request succeeded.
     */
    private class GetResponseFromFcgiTask extends AsyncTask<LorlerexTrackingPlugin, Void, Boolean> {
        private String conversionUrl;
        private String historyMatchUrl;

        /**
         * The task reports failure as true unless the response code is between 200 and 204. If the
         * connection fails before any code is read, the code stays 0 and counts as a failure.
         */
        protected Boolean doInBackground(LorlerexTrackingPlugin... plugins) {
            Boolean error = false;

            LorlerexTrackingPlugin plugin = plugins[0];

            // Built from the copy of the fields taken when the ping was asked for.
            historyMatchUrl = plugin.generateTrackingURLForHistoryMatching();
            conversionUrl = plugin.generateTrackingURL();

            HttpURLConnection conn = null;
            BufferedReader reader = null;
            int response = 0;

            try {
                URL url = new URL(conversionUrl);
                conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("GET");
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setReadTimeout(3000);
                conn.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                conn.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                conn.connect();

                logger.v("Calling URL: " + conversionUrl);

                response = conn.getResponseCode();

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                if (response == HttpURLConnection.HTTP_OK) {
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                }
            } catch (ProtocolException e) {
                // the response code alone decides the result
            } catch (IOException e) {
                // the response code alone decides the result
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }

                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                    }
                }
            }

            if (response < 200 || response > 204) {
                error = true;
            }

            return error;
        }

        /**
         * Runs on the main thread and records the history URL only after a successful request.
         */
        protected void onPostExecute(Boolean failed) {
            if (!failed) {
                _conversionUrlStorageHelper.addConversionUrl(historyMatchUrl);
            }
        }
    }

    /**
     * Class to do SQLite local storage of unique conversion URLs in order
     * to avoid re-recording non-repeatable conversion URLs
     */
    private class ConversionURLStorageHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "wcm_data";
        private static final int DATABASE_VERSION = 1;

        private static final String TABLE_TRACKED_CONVERSION_URLS = "tracked_conversion_urls";
        private static final String KEY_URLS = "conversion_urls";

        private static final String CREATE_TABLE_CONVERSION_URLS = "CREATE TABLE " + TABLE_TRACKED_CONVERSION_URLS + " ("
                + KEY_URLS + " TEXT);";

        ConversionURLStorageHelper() {
            super(_context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_CONVERSION_URLS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACKED_CONVERSION_URLS);
            onCreate(db);
            // Closes the database passed in by SQLiteOpenHelper during an upgrade.
            db.close();
        }

        public int addConversionUrl(String historyMatchUrl) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_URLS, historyMatchUrl);

            int insertId = (int) db.insert(TABLE_TRACKED_CONVERSION_URLS, null, values);

            db.close();

            return insertId;
        }

        public Boolean doesConversionUrlExist(String historyMatchUrl) {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.query(
                    TABLE_TRACKED_CONVERSION_URLS,
                    new String[]{
                            KEY_URLS
                    },
                    KEY_URLS + "=?",
                    new String[]{historyMatchUrl},
                    null,
                    null,
                    null,
                    null);

            // Any matching row counts as existing. Duplicate rows are possible because the table
            // has no unique constraint.
            Boolean urlExists = (cursor != null && cursor.getCount() > 0) ? true : false;

            try {
                cursor.close();
                db.close();
            } catch (NullPointerException e) {
                // no need to do anything
            }

            return urlExists;
        }
    }
}

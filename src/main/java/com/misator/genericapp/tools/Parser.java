/*
 * Sends HTTP requests through the app's shared Volley request queue and manages the cached
 * responses. Each get method builds a request, applies a 10-second timeout with one retry, and
 * queues it under a tag built from the URL's hash, which cancelRequest uses to drop pending calls.
 * The custom request classes decode bodies as UTF-8 and store them with parseIgnoreCacheHeaders'
 * fixed lifetimes instead of the server's. getCache, removeCache and invalidateCache find entries
 * through getCacheKey, which also checks method-prefixed keys.
 */
package com.misator.genericapp.tools;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.misator.genericapp.App;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
    public static final String LOG_TAG = Parser.class.getSimpleName();

    /**
     * Initial socket timeout per attempt, in milliseconds.
     */
    public static final int REQUEST_TIMEOUT_MS = 10 * 1000;
    /**
     * Prefix for queue tags; "req_" plus url.hashCode() groups all requests for one URL, and
     * different URLs with equal hash codes share a tag.
     */
    public static final String REQUEST_TAG = "req_";

    public static void addRequestPolicy(Request<?> request) {
        // One retry with backoff multiplier 1, so Volley raises the timeout by 100% for the retry:
        // 10 s first, then 20 s.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, 1, 1f);
        request.setRetryPolicy(policy);
    }

    /**
     * Stop the request
     *
     * @param url the request url
     */
    public static void cancelRequest(String url) {
        // Cancels every pending request queued with this URL's tag; POST requests, tagged
        // "req_post", are not matched by URL.
        App.getInstance().cancelPendingRequests(REQUEST_TAG + url.hashCode());
    }

    public static void getJsonObjectFromServer(final String url, boolean shouldCache, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JsonObjectRequest myReq = new CachingJsonObjectRequest(url, listener, errorListener);
        // When shouldCache is false the response is neither stored in nor served from Volley's
        // cache.
        myReq.setShouldCache(shouldCache);
        addRequestPolicy(myReq);
        App.getInstance().addToRequestQueue(myReq, REQUEST_TAG + url.hashCode());
    }

    public static void getJsonObjectFromServer(final String url, final Map<String, String> headers, final boolean shouldCache, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The anonymous subclass sends the given map as the request headers in place of the
        // default empty map.
        JsonObjectRequest myReq = new CachingJsonObjectRequest(url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
        myReq.setShouldCache(shouldCache);
        addRequestPolicy(myReq);
        App.getInstance().addToRequestQueue(myReq, REQUEST_TAG + url.hashCode());
    }

    public static void getJsonArrayFromServer(final String url, boolean shouldCache, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        JsonArrayRequest myReq = new CachingJsonArrayRequest(url, listener, errorListener);
        myReq.setShouldCache(shouldCache);
        addRequestPolicy(myReq);
        App.getInstance().addToRequestQueue(myReq, REQUEST_TAG + url.hashCode());
    }

    public static void getStringFromServer(final String url, boolean shouldCache, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest myReq = new Utf8StringRequest(Request.Method.GET, url, listener, errorListener);
        myReq.setShouldCache(shouldCache);
        addRequestPolicy(myReq);
        App.getInstance().addToRequestQueue(myReq, REQUEST_TAG + url.hashCode());
    }

    public static void postJSON(final String url, final Map<String, String> values, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        postJSON(url, values, listener, errorListener, "");
    }

    public static void postJSON(final String url, final Map<String, String> values, final Response.Listener<String> listener, Response.ErrorListener errorListener, final String tag) {
        // Volley encodes the map from getParams as an application/x-www-form-urlencoded body for
        // this POST.
        StringRequest myReq = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return values;
            }
        };
        addRequestPolicy(myReq);
        // All POSTs share one tag, so they can only be cancelled together.
        App.getInstance().addToRequestQueue(myReq, REQUEST_TAG + "post");
    }

    public static class CachingJsonObjectRequest extends JsonObjectRequest {
        public CachingJsonObjectRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            // A null request body makes JsonObjectRequest issue a GET.
            super(url, null, listener, errorListener);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is decoded as UTF-8 whatever charset the response declares; malformed
                // JSON becomes a ParseError for the error listener.
                String jsonString =
                        new String(response.data,
                                "UTF-8");
                return Response.success(new JSONObject(jsonString),
                        parseIgnoreCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

    public static class CachingJsonArrayRequest extends JsonArrayRequest {
        public CachingJsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        @Override
        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, "UTF-8");
                // As in the object request, the body is decoded as UTF-8 and cache lifetimes come
                // from parseIgnoreCacheHeaders, not the server headers.
                return Response.success(new JSONArray(jsonString), parseIgnoreCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

    public static class Utf8StringRequest extends StringRequest {
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                // Always UTF-8, where the base StringRequest would use the response's declared
                // charset.
                parsed = new String(response.data, "UTF-8");
                return Response.success(parsed, parseIgnoreCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        public Utf8StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }
    }

    /**
     * Builds a cache entry from the response, ignoring the server's cache headers:
     * soft-expires after 3 minutes and hard-expires immediately.
     */
    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        // Stays 0 when the response has no Date header.
        long serverDate = 0;

        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        // The ETag is kept so Volley can send it as If-None-Match when it revalidates the entry.
        String serverEtag = headers.get("ETag");

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = now + 180 * 1000;
        // Because ttl is the storing time, later lookups find the entry expired and the request
        // goes to the network, carrying the cached entry so its ETag can be used.
        entry.ttl = now;
        entry.serverDate = serverDate;
        // All server headers are stored with the entry unchanged.
        entry.responseHeaders = headers;
        return entry;
    }

    /**
     * Looks up the bare URL first, then the URL prefixed with "n:" for n from -1 to 7, the range
     * of Volley's request method constants used as key prefixes; a cached POST, for example, sits
     * under "1:" plus the URL. Returns the first key that has an entry, or null when none matches.
     */
    private static String getCacheKey(String url) {
        Cache cache = App.getInstance().getRequestQueue().getCache();
        if (cache.get(url) != null) {
            return url;
        }

        // The loop stops before maxStatus, so 7 is the highest prefix tried.
        final int maxStatus = 8;
        for (int status = -1; status < maxStatus; status++) {
            if (cache.get(status + ":" + url) != null) {
                return status + ":" + url;
            }
        }

        return null;
    }

    public static Cache.Entry getCache(String url) {
        return App.getInstance().getRequestQueue().getCache().get(getCacheKey(url));
    }

    /**
     * Returns false only when the queue has no cache; true does not mean an entry existed, since a
     * URL with no matching key removes nothing.
     */
    public static boolean removeCache(String url) {
        Cache cache = App.getInstance().getRequestQueue().getCache();
        if (cache == null) return false;
        String key = getCacheKey(url);
        if (key != null) cache.remove(key);
        return true;
    }

    public static boolean invalidateCache(String url) {
        Cache cache = App.getInstance().getRequestQueue().getCache();
        if (cache == null) return false;
        // fullExpire true marks the entry both soft- and hard-expired, so the next request must go
        // to the network.
        cache.invalidate(getCacheKey(url), true);
        return true;
    }

    /**
     * Logs the status code and the body, decoded with the default charset, when a response exists;
     * otherwise logs the error itself.
     */
    public static void displayError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            Log.d(LOG_TAG, "response code: " + response.statusCode);
            if (response.data != null) {
                Log.d(LOG_TAG, "response: " + new String(response.data));
            }
        } else {
            Log.d(LOG_TAG, "error: " + error.toString());
        }
    }

    /**
     * Callback that passes a result along with a flag telling whether it came from the cache.
     */
    public interface RequestListenerObject<T> {
        public void onResponse(T response, boolean isCache);
    }
}

/*
 * Stand-in for the publisher's library com.cytefen.android.myapplistlibrary, which is not served:
 * fetches the publisher's app list from the feed at my_app_feed_url (stubs/res) and stores it.
 */
package com.cytefen.android.myapplistlibrary.sync;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.cytefen.android.myapplistlibrary.R;

import org.json.JSONArray;

public class MyAppSyncHelper {

    public static final String PREFS_NAME = "my_app_list";
    public static final String KEY_APPS = "apps";

    private static RequestQueue mRequestQueue;

    /**
     * Fetches the feed, a JSON array of {name, package}, and stores it for MyAppListActivity.
     * On an error the stored list stays as it was.
     */
    public static synchronized void updateMyAppData(Context context) {
        final Context appContext = context.getApplicationContext();
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(appContext);
        }
        String feedUrl = appContext.getString(R.string.my_app_feed_url);
        mRequestQueue.add(new JsonArrayRequest(feedUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray apps) {
                appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putString(KEY_APPS, apps.toString())
                        .apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("MyAppSyncHelper", "App list not fetched: " + error);
            }
        }));
    }
}

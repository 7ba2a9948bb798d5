/*
 * Lazily creates one Volley request queue for the process and hands requests to it. The queue is
 * built from the application context so it never keeps an activity alive.
 */
package com.talrolor.parivar.Utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue, created on first use from the application context.
 */
public class MyApplication {

    private static MyApplication mInstance;
    private final RequestQueue mRequestQueue;

    private MyApplication(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads calling at once cannot build two queues; after the first call
     * the context argument is ignored.
     */
    public static synchronized MyApplication getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyApplication(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}

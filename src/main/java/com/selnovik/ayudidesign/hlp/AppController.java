/*
 * Provides one process-wide Volley request queue, created on the first addToRequestQueue call, and
 * a static accessor that is set in onCreate. Each request is tagged with the caller's tag before
 * it is queued.
 */
package com.selnovik.ayudidesign.hlp;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The Application: holds the one Volley queue that every screen sends its requests through.
 */
public class AppController extends Application {
    private static AppController instance;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // The system runs Application.onCreate before any activity, so getInstance returns this
        // object when the screens send their requests.
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            // The queue is built with the application context, so it does not hold on to any one
            // activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setTag(tag);
        requestQueue.add(request);
    }
}

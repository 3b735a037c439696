/*
 * Stand-in for Google Analytics v3's GAServiceManager (com.google.analytics.tracking.android),
 * which is not served. There is no analytics service here: dispatched hits go to logcat.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GAServiceManager
{
    private static final GAServiceManager sInstance = new GAServiceManager();

    final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();

    public static GAServiceManager getInstance()
    {
        return sInstance;
    }

    public void dispatchLocalHits()
    {
        for (Map<String, String> hit : mHits)
        {
            Log.i("GAServiceManager", "dispatch " + hit);
        }
        mHits.clear();
    }
}

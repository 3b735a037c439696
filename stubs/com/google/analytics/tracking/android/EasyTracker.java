/*
 * Stand-in for Google Analytics v3's EasyTracker (com.google.analytics.tracking.android), which is
 * not served. A hit that is sent is queued until GAServiceManager dispatches it.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker
{
    private static EasyTracker sInstance = null;

    /**
     * The context is ignored here; Google Analytics v3's EasyTracker reads its settings, such as
     * the tracking ID, from the app's analytics.xml resources.
     */
    public static EasyTracker getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void send(Map<String, String> params)
    {
        GAServiceManager.getInstance().mHits.add(new HashMap<String, String>(params));
    }
}

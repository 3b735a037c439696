/*
 * Stand-in for PlayHaven's session tracking (com.playhaven.src), which is not served.
 * What the session would report to the PlayHaven server is written to logcat.
 */
package com.playhaven.src.common;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

public class PHSession
{
    private static long sStart = 0;

    public static void register(Activity activity)
    {
        sStart = SystemClock.elapsedRealtime();
        Log.i("PlayHaven", "session start " + activity.getPackageName() + " token=" + PHConfig.token);
    }

    public static void unregister(Activity activity)
    {
        Log.i("PlayHaven", "session end " + activity.getPackageName() + " after " + (SystemClock.elapsedRealtime() - sStart) + " ms");
    }
}

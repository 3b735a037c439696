/*
 * Stand-in for PlayHaven's API request (com.playhaven.src), which is not served.
 * There is no PlayHaven server here: what a request would send is written to logcat.
 */
package com.playhaven.src.common;

import android.util.Log;

public class PHAPIRequest
{
    protected void log(String request)
    {
        Log.i("PlayHaven", request);
    }
}

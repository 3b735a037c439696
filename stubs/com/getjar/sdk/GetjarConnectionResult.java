/*
 * Stand-in for Getjar's failed connection result (com.getjar.sdk), which is not served.
 */
package com.getjar.sdk;

import android.content.Intent;

public class GetjarConnectionResult
{
    private final Intent mResolutionIntent;

    GetjarConnectionResult(Intent resolutionIntent)
    {
        mResolutionIntent = resolutionIntent;
    }

    public boolean hasResolution()
    {
        return mResolutionIntent != null;
    }

    public Intent getResolutionIntent()
    {
        return mResolutionIntent;
    }
}

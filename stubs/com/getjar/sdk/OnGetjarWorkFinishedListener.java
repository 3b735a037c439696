/*
 * Stand-in for Getjar's background work listener (com.getjar.sdk), which is not served.
 * The stand-in does no background work, so it never calls it.
 */
package com.getjar.sdk;

import android.content.Intent;

public interface OnGetjarWorkFinishedListener
{
    void onWorkFinished(Intent resultsIntent);
}

/*
 * Stand-in for PlayHaven's purchase (com.playhaven.src), which is not served.
 * The resolution that would go to the PlayHaven server is written to logcat.
 */
package com.playhaven.src.publishersdk.content;

import android.app.Activity;
import android.util.Log;

public class PHPurchase
{
    public enum Resolution
    {
        Buy,
        Cancel
    }

    public String product;
    public Resolution resolution;

    public PHPurchase()
    {
    }

    public PHPurchase(PHPurchase other)
    {
        product = other.product;
        resolution = other.resolution;
    }

    public void reportResolution(Resolution resolution, Activity activity)
    {
        Log.i("PlayHaven", "purchase " + product + " resolution " + resolution);
    }
}

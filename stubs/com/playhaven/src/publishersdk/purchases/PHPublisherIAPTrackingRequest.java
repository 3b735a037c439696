/*
 * Stand-in for PlayHaven's in-app purchase tracking request (com.playhaven.src), which is not served.
 */
package com.playhaven.src.publishersdk.purchases;

import android.content.Context;

import com.playhaven.src.common.PHAPIRequest;
import com.playhaven.src.publishersdk.content.PHPurchase;

public class PHPublisherIAPTrackingRequest extends PHAPIRequest
{
    private final PHPurchase mPurchase;

    public PHPublisherIAPTrackingRequest(Context context, PHPurchase purchase)
    {
        mPurchase = purchase;
    }

    /**
     * Only logs here; PlayHaven's SDK sends the tracked purchase to its server.
     */
    public void send()
    {
        log("iap tracking " + mPurchase.product + " " + mPurchase.resolution);
    }
}

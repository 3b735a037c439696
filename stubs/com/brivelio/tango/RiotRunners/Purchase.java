/*
 * Stand-in for Google Play billing's purchase (Purchase), which is not served.
 */
package com.brivelio.tango.RiotRunners;

public class Purchase
{
    String mSku;
    String mDeveloperPayload;

    Purchase(String sku, String developerPayload)
    {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku()
    {
        return mSku;
    }

    public String getDeveloperPayload()
    {
        return mDeveloperPayload;
    }
}

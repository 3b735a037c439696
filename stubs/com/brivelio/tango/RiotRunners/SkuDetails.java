/*
 * Stand-in for Google Play billing's product details (SkuDetails), which are not served.
 */
package com.brivelio.tango.RiotRunners;

public class SkuDetails
{
    private final String mSku;
    private final String mTitle;
    private final String mDescription;
    private final String mPrice;

    /**
     * Takes fields directly; the billing sample's SkuDetails parses them from store JSON.
     */
    SkuDetails(String sku, String title, String description, String price)
    {
        mSku = sku;
        mTitle = title;
        mDescription = description;
        mPrice = price;
    }

    public String getSku()
    {
        return mSku;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public String getPrice()
    {
        return mPrice;
    }
}

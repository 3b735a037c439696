/*
 * Stand-in for Google Play billing's inventory (Inventory), which is not served.
 */
package com.brivelio.tango.RiotRunners;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory
{
    final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
    /**
     * Purchases list in insertion order, unlike the billing sample's HashMap.
     */
    final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku)
    {
        return mSkuMap.get(sku);
    }

    public List<String> getAllOwnedSkus()
    {
        return new ArrayList<String>(mPurchaseMap.keySet());
    }

    public List<Purchase> getAllPurchases()
    {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }
}

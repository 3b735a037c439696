/*
 * Stand-in for Google Play billing's client helper (IabHelper) and the store behind it, a billing
 * service that is not served. The store answers unpaid: setup succeeds, the catalog is empty,
 * nothing is owned and a purchase fails. Only a test's own calls put a product in the catalog
 * (addProduct) or let a SKU be paid (setPaid); a paid purchase stays owned until consumed.
 */
package com.brivelio.tango.RiotRunners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper
{
    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    static final int RESULT_OK = 0;
    static final int RESULT_CANCELED = 1;
    static final int RESULT_NOT_PAID = 6;
    static final int RESULT_NOT_OWNED = 8;

    private static final Map<String, SkuDetails> sCatalog = new LinkedHashMap<String, SkuDetails>();
    private static final Set<String> sPaid = new HashSet<String>();
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();

    public boolean mAsyncInProgress = false;

    private boolean mDebugLog = false;
    private int mRequestCode;
    private String mPurchasingSku;
    private String mPayload;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * The context and key are ignored, while Google's IabHelper keeps both and checks purchase
     * signatures with the key.
     */
    public IabHelper(Context ctx, String base64PublicKey)
    {
    }

    /** For tests only: puts a product in the store's catalog. */
    public static void addProduct(String sku, String title, String description, String price)
    {
        sCatalog.put(sku, new SkuDetails(sku, title, description, price));
    }

    /** For tests only: lets purchases of the SKU be paid. */
    public static void setPaid(String sku)
    {
        sPaid.add(sku);
    }

    public void enableDebugLogging(boolean enable)
    {
        mDebugLog = enable;
    }

    void logDebug(String msg)
    {
        if (mDebugLog) Log.d("IabHelper", msg);
    }

    public void startSetup(OnIabSetupFinishedListener listener)
    {
        logDebug("Starting in-app billing setup.");
        // Answers success at once on the caller's thread, whereas Google's helper binds the
        // billing service and answers later.
        listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
    }

    public void dispose()
    {
        logDebug("Disposing.");
        mPurchaseListener = null;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener)
    {
        logDebug("Querying owned items and details of " + moreSkus);
        Inventory inv = new Inventory();
        for (String sku : moreSkus)
        {
            if (querySkuDetails && sCatalog.containsKey(sku)) inv.mSkuMap.put(sku, sCatalog.get(sku));
            if (sOwned.containsKey(sku)) inv.mPurchaseMap.put(sku, sOwned.get(sku));
        }
        // Answers on the caller's thread before returning, unlike Google's helper, which queries
        // on a background thread and posts the result.
        listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), inv);
    }

    /** Starts the store's buy screen; its result comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
    {
        logDebug("Launching buy intent for " + sku);
        mAsyncInProgress = true;
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPayload = extraData;
        mPurchaseListener = listener;
        act.startActivityForResult(new Intent("billing.BUY").putExtra("sku", sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The data argument is ignored, whereas Google's helper parses and verifies it and treats
        // null data as an error.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();
        if (resultCode != Activity.RESULT_OK)
        {
            listener.onIabPurchaseFinished(new IabResult(RESULT_CANCELED, "User canceled."), null);
        }
        else if (!sPaid.contains(mPurchasingSku))
        {
            listener.onIabPurchaseFinished(new IabResult(RESULT_NOT_PAID, "Payment declined."), null);
        }
        else
        {
            Purchase purchase = new Purchase(mPurchasingSku, mPayload);
            sOwned.put(mPurchasingSku, purchase);
            listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Success"), purchase);
        }
        return true;
    }

    public void consume(Purchase itemInfo) throws IabException
    {
        if (sOwned.remove(itemInfo.getSku()) == null)
        {
            throw new IabException(new IabResult(RESULT_NOT_OWNED, "Item not owned: " + itemInfo.getSku()));
        }
        logDebug("Consumed " + itemInfo.getSku());
    }

    public void flagEndAsync()
    {
        mAsyncInProgress = false;
    }
}

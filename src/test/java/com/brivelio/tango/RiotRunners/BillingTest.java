/*
 * Drives InAppBillingManager against the store in IabHelper, whose catalog and paid SKUs each test
 * sets first, and checks what reaches the native game. That covers the product list on resume,
 * purchase success or failure, restores, consumption, and the alerts shown without network or
 * billing.
 */
package com.brivelio.tango.RiotRunners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BillingTest extends AppTestCase
{
    static final String COINZ = "com.brivelio.tango.riotrunners.coinz10000";
    static final String GEARZ = "com.brivelio.tango.riotrunners.goldengearz10";
    static final String GLIDER = "com.brivelio.tango.riotrunners.buyglider";
    static final String JUMPER = "com.brivelio.tango.riotrunners.buyjumper";

    @Test
    public void productListReachesNativeOnResume()
    {
        // Added before start because the catalog is queried during onResume, which start runs.
        IabHelper.addProduct(COINZ, "10000 Coinz", "A bag of coinz", "$0.99");
        start();
        assertEquals(Arrays.asList("startLoading", "list:" + COINZ + ",10000 Coinz,A bag of coinz,$0.99", "doneLoading"), calls());
    }

    @Test
    public void buyFailsUnpaidAndSucceedsPaid()
    {
        start();
        clear();
        buy(COINZ);
        assertEquals(1, calls().size());
        // An unpaid SKU is declined, and the manager reports that to native as a failure whose
        // message begins Error purchasing.
        assertTrue(calls().get(0).startsWith("failed:Error purchasing"));

        IabHelper.setPaid(COINZ);
        clear();
        buy(COINZ);
        assertEquals(Arrays.asList("success:" + COINZ), calls());
        // Coinz are consumed after a paid purchase, so none stays owned.
        assertEquals(Arrays.asList(), owned(COINZ));
    }

    @Test
    public void buyWithoutBillingOrNetworkAlerts() throws Exception
    {
        start();
        // With no active network, buy shows an alert titled No Internet connection instead of
        // opening the store.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InAppBillingManager.getInstance().buy(COINZ);
        assertEquals("No Internet connection.", alertTitle());

        ShadowAlertDialog.reset();
        // After onDestroy shuts billing down, buy shows the update message instead.
        InAppBillingManager.getInstance().onDestroy();
        InAppBillingManager.getInstance().buy(COINZ);
        assertEquals("Please, update your Play Market version to 3.9.16 or higher", shadowOf(alert()).getMessage().toString());
    }

    @Test
    public void restoreReportsOwnedPurchasesMissingInGame()
    {
        IabHelper.setPaid(GLIDER);
        IabHelper.setPaid(JUMPER);
        start();
        buy(GLIDER);
        buy(JUMPER);
        // Both SKUs are owned, but native reports JUMPER as present, so restore reports only
        // GLIDER.
        present.add(JUMPER);
        clear();
        InAppBillingManager.getInstance().restorePurchases();
        assertEquals(Arrays.asList("restore:" + GLIDER), calls());
    }

    @Test
    public void onlyConsumableSkusAreConsumed()
    {
        IabHelper.setPaid(GEARZ);
        IabHelper.setPaid(GLIDER);
        start();
        buy(GEARZ);
        buy(GLIDER);
        // GEARZ is consumed after purchase while GLIDER stays owned.
        assertEquals(Arrays.asList(GLIDER), owned(GEARZ, GLIDER));
    }

    @Test
    public void purchaseNeedsTheSentDeveloperPayload()
    {
        InAppBillingManager billing = InAppBillingManager.getInstance();
        assertTrue(billing.verifyDeveloperPayload(new Purchase(COINZ, billing.sPayload)));
        assertFalse(billing.verifyDeveloperPayload(new Purchase(COINZ, "another payload")));
        assertFalse(billing.verifyDeveloperPayload(null));
    }

    private List<String> owned(String... skus)
    {
        List<String> owned = new ArrayList<String>();
        // IabHelper calls the listener before returning, so the list is complete when owned
        // returns.
        InAppBillingManager.getInstance().mHelper.queryInventoryAsync(false, Arrays.asList(skus),
            (result, inventory) -> owned.addAll(inventory.getAllOwnedSkus()));
        return owned;
    }

    private AlertDialog alert() throws InterruptedException
    {
        // The alert may be posted to the main looper, so the looper runs until an alert exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String alertTitle() throws InterruptedException
    {
        return shadowOf(alert()).getTitle().toString();
    }
}

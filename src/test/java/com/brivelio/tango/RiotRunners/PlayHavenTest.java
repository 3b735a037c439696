/*
 * Checks PlayHeavenHelper against placements served through PHPublisherContentRequest. The session
 * opens on create and ends on destroy, and served rewards and purchases reach native. A purchase
 * started from a placement is tracked as Buy or Cancel once billing finishes.
 */
package com.brivelio.tango.RiotRunners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PlayHavenTest extends AppTestCase
{
    static final String STARTER = "com.brivelio.tango.riotrunners.buystarterpack";
    static final String MICRO = "com.brivelio.tango.riotrunners.buymicro";

    @Test
    public void sessionRegistersOnCreateAndUnregistersOnDestroy()
    {
        // Cleared first, so the assertions below prove that onCreate set the token and secret.
        PHConfig.token = null;
        start();
        assertTrue(logs().contains("open com.brivelio.tango.RiotRunners token=" + Constants.PLAYHAVEN_APP_TOKEN));
        assertEquals(Constants.PLAYHAVEN_APP_TOKEN, PHConfig.token);
        assertEquals(Constants.PLAYHAVEN_APP_SECRET, PHConfig.secret);
        assertTrue(logs().contains("session start com.brivelio.tango.RiotRunners token=" + Constants.PLAYHAVEN_APP_TOKEN));
        stop();
        // stop destroys the activity, whose onDestroy unregisters PlayHaven, so the session end is
        // the last PlayHaven log.
        assertTrue(logs().get(logs().size() - 1).startsWith("session end com.brivelio.tango.RiotRunners"));
    }

    @Test
    public void placementHandsRewardAndPurchaseToNative()
    {
        start();
        PHPublisherContentRequest.serveReward("level_end", "gems", 5);
        PlayHeavenHelper.showPlacementContentWithID("level_end", activity);
        assertTrue(PlayHeavenHelper.IsContentDisplayed());
        // The served reward gems with quantity 5 reaches native as unlocked:gems,5.
        assertTrue(has("unlocked:gems,5"));

        PHPublisherContentRequest.servePurchase("store", STARTER);
        PlayHeavenHelper.showPlacementContentWithID("store", activity);
        assertTrue(has("makePurchase:" + STARTER));

        PlayHeavenHelper.showPlacementContentWithID("level_end", activity);
        // With nothing served for level_end since its first show, showing it again displays
        // nothing.
        assertFalse(PlayHeavenHelper.IsContentDisplayed());
    }

    @Test
    public void placementPurchaseIsTracked()
    {
        IabHelper.setPaid(STARTER);
        start();
        PHPublisherContentRequest.servePurchase("store", STARTER);
        PlayHeavenHelper.showPlacementContentWithID("store", activity);
        // Marks the coming purchase as started from the placement; the billing result resolves it
        // and clears the flag.
        PlayHeavenHelper.setPurchaseMaked(true);
        buy(STARTER);
        // STARTER is paid, so the purchase succeeds: native logs it to Google Analytics and
        // PlayHaven tracks Buy.
        assertTrue(has("gaLogEvent:" + STARTER));
        assertTrue(logs().contains("purchase " + STARTER + " resolution Buy"));
        assertTrue(logs().contains("iap tracking " + STARTER + " Buy"));
        assertFalse(PlayHeavenHelper.bIsPurchaseMaked);

        PHPublisherContentRequest.servePurchase("store", MICRO);
        PlayHeavenHelper.showPlacementContentWithID("store", activity);
        PlayHeavenHelper.setPurchaseMaked(true);
        clear();
        // MICRO is not paid, so the purchase fails: there is no analytics event and tracking is
        // Cancel, yet the flag is still cleared.
        buy(MICRO);
        assertFalse(has("gaLogEvent:" + MICRO));
        assertTrue(logs().contains("iap tracking " + MICRO + " Cancel"));
        assertFalse(PlayHeavenHelper.bIsPurchaseMaked);
    }

    private static List<String> logs()
    {
        return ShadowLog.getLogsForTag("PlayHaven").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}

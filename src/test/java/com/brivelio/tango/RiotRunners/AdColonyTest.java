/*
 * Checks GWAdColonyHelper against a zone prepared with AdColony.loadRewardedViews, whose arguments
 * these tests use as view count, currency name and reward amount. Playing a rewarded view credits
 * the native game through the recorded reward callback. Zone queries report what was loaded, and a
 * paused activity plays nothing.
 */
package com.brivelio.tango.RiotRunners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jirbo.adcolony.AdColony;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdColonyTest extends AppTestCase
{
    static final String ZONE = GWAdColonyHelper.ZONE_ID;

    @Test
    public void rewardedVideoRewardsNativeSide()
    {
        start();
        AdColony.loadRewardedViews(ZONE, 2, "coins", 25);
        GWAdColonyHelper.playVideoAdForZone(ZONE);
        // With two views loaded and one played, native gets needShowAlert true and amount 25, and
        // one view remains.
        assertTrue(has("reward:true,25"));
        assertEquals(1, GWAdColonyHelper.getVirtualCurrencyRewardsAvailableTodayForZone(ZONE));

        AdColony.loadRewardedViews(ZONE, 0, "coins", 25);
        clear();
        GWAdColonyHelper.playVideoAdForZone(ZONE);
        // With no view left nothing reaches native, and the only trace is the Ad not ready log.
        assertEquals(0, calls().size());
        assertTrue(ShadowLog.getLogsForTag("AdColony").stream().anyMatch(log -> log.msg.endsWith("Ad not ready")));
    }

    @Test
    public void zoneStatusAndCurrencyFollowTheZone()
    {
        start();
        // The test expects status 0 for a zone never loaded, 1 for a loaded zone with no views,
        // and 3 once three views are loaded.
        assertEquals(0, GWAdColonyHelper.zoneStatusForZone("unknown zone"));

        AdColony.loadRewardedViews(ZONE, 0, "", 0);
        assertEquals(1, GWAdColonyHelper.zoneStatusForZone(ZONE));
        assertFalse(GWAdColonyHelper.isVirtualCurrencyRewardAvailableForZone(ZONE));

        AdColony.loadRewardedViews(ZONE, 3, "gems", 10);
        assertEquals(3, GWAdColonyHelper.zoneStatusForZone(ZONE));
        assertTrue(GWAdColonyHelper.isVirtualCurrencyRewardAvailableForZone(ZONE));
        assertEquals(3, GWAdColonyHelper.getVirtualCurrencyRewardsAvailableTodayForZone(ZONE));
        assertEquals("gems", GWAdColonyHelper.getVirtualCurrencyNameForZone(ZONE));
        assertEquals(10, GWAdColonyHelper.getVirtualCurrencyRewardAmountForZone(ZONE));
    }

    @Test
    public void adsPauseAndResumeWithTheActivity()
    {
        start();
        AdColony.loadRewardedViews(ZONE, 1, "coins", 5);
        controller.pause();
        // Cleared after the pause, so the count below sees only what the play attempt sends.
        clear();
        GWAdColonyHelper.playVideoAdForZone(ZONE);
        assertEquals(0, calls().size());

        controller.resume();
        GWAdColonyHelper.playVideoAdForZone(ZONE);
        assertTrue(has("reward:true,5"));
    }
}

/*
 * Starts the app as the manifest declares and checks that each helper has been joined to it:
 * application class, singleton, package, version, billing, AdColony zone and Getjar connection. It
 * then checks that destroying the activity shuts billing down.
 */
package com.brivelio.tango.RiotRunners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.getjar.sdk.GetjarClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The start: RiotRunners launched from the manifest, its lifecycle joining every helper. */
public class RiotRunnersTest extends AppTestCase
{
    @Test
    public void startsFromManifestAndJoinsHelpers()
    {
        start();
        String application = RuntimeEnvironment.getApplication().getClass().getSimpleName();
        // mGetjar is private and static, so it is read by reflection.
        GetjarClient getjar = ReflectionHelpers.getStaticField(GetjarHelper.class, "mGetjar");
        // Prints a one-line summary of the started app to the test output.
        System.out.println("Started " + RiotRunners.getInstance().getClass().getSimpleName() + " in " + application
            + ", package " + activity.getPackageName() + ", versionName " + GWJavaHelper.getAppVersion()
            + "; billing available: " + InAppBillingManager.getInstance().checkBilling()
            + ", AdColony zone status: " + GWAdColonyHelper.zoneStatusForZone(GWAdColonyHelper.ZONE_ID)
            + ", Getjar connected: " + getjar.isConnected());

        assertEquals("AcroApplication", application);
        assertSame(activity, RiotRunners.getInstance());
        assertEquals("com.brivelio.tango.RiotRunners", activity.getPackageName());
        assertEquals("1.0", GWJavaHelper.getAppVersion());
        assertTrue(InAppBillingManager.getInstance().checkBilling());
        // The test expects status 1 here, with no views loaded.
        assertEquals(1, GWAdColonyHelper.zoneStatusForZone(GWAdColonyHelper.ZONE_ID));
        assertTrue(getjar.isConnected());

        // Ends the lifecycle here and clears controller so the @After stop skips it; billing must
        // then report unavailable.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(!InAppBillingManager.getInstance().checkBilling());
    }
}

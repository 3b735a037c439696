/*
 * Checks that the Flurry and Google Analytics helpers record events once the activity has started,
 * counting what their libraries write to the log.
 */
package com.brivelio.tango.RiotRunners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTestCase
{
    @Test
    public void flurryRecordsEventsAfterStart()
    {
        start();
        Map<String, String> parameters = Collections.singletonMap("level", "1");
        GWAnalyticsHelper.logEvent("open");
        GWAnalyticsHelper.logTimedEvent("run", true);
        GWAnalyticsHelper.logEventWithParameters("buy", parameters);
        GWAnalyticsHelper.logTimedEventWithParameters("level", parameters, true);
        GWAnalyticsHelper.endTimedEvent("run");
        GWAnalyticsHelper.endTimedEventWithParameters("level", parameters);
        // Six helper calls (plain, timed, with parameters and both endings) each leave exactly one
        // log under the event id tag.
        assertEquals(6, ShadowLog.getLogsForTag("event id").size());
        // A direct FlurryAgent call after start also reports the event as recorded.
        assertEquals(FlurryEventRecordStatus.kFlurryEventRecorded, FlurryAgent.logEvent("open"));
    }

    @Test
    public void googleAnalyticsEventIsDispatchedOnce()
    {
        start();
        GWGoogleAnalyticsHelper.createEvent("level", "start", "one", 3);
        GWGoogleAnalyticsHelper.dispatch();
        // The second dispatch finds nothing queued, so one event yields exactly one logged hit.
        GWGoogleAnalyticsHelper.dispatch();
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAServiceManager");
        assertEquals(1, hits.size());
        // The hit carries type event plus the category, action, label and value that were given to
        // createEvent.
        for (String parameter : new String[] {"&t=event", "&ec=level", "&ea=start", "&el=one", "&ev=3"})
        {
            assertTrue(hits.get(0).msg.contains(parameter));
        }
    }
}

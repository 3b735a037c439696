/*
 * Thin static access to Google Analytics: dispatch pushes locally queued hits now, and createEvent
 * builds an event hit and sends it through the tracker tied to the running RiotRunners instance.
 */
package com.brivelio.tango.RiotRunners;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.MapBuilder;

public class GWGoogleAnalyticsHelper 
{
	public static void dispatch(){
		GAServiceManager.getInstance().dispatchLocalHits();
	}

    public static void createEvent(String event, String action, String label, long value){
        // Needs RiotRunners.getInstance() to be set.
        EasyTracker easyTracker = EasyTracker.getInstance(RiotRunners.getInstance());
        easyTracker.send(MapBuilder.createEvent(event, action, label, value).build());
    }
}

/*
 * Static wrappers that echo each event ID to the Android log under the tag "event id" and then
 * pass the event, with optional parameters and timing flag, to FlurryAgent. A timed event started
 * through one of the logTimed methods is closed by the matching endTimedEvent call with the same
 * event ID.
 */
package com.brivelio.tango.RiotRunners;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class GWAnalyticsHelper 
{
	public static void logEvent(String eventID){
		Log.i("event id", eventID);
		FlurryAgent.logEvent(eventID);
	}
	
	public static void logTimedEvent(String eventID, boolean bTimedEvent){
		Log.i("event id", eventID);
		FlurryAgent.logEvent(eventID, bTimedEvent);
	}

	public static void logEventWithParameters(String eventID, Map<String, String> parameters){	
		Log.i("event id", eventID);
		FlurryAgent.logEvent(eventID,parameters);
	}
	
	public static void logTimedEventWithParameters(String eventID, Map<String, String> parameters, boolean bTimedEvent){
		Log.i("event id", eventID);
		FlurryAgent.logEvent(eventID,parameters,bTimedEvent);
	}

	public static void endTimedEvent(String eventID){
		Log.i("event id", eventID);
		FlurryAgent.endTimedEvent(eventID);
	}

	public static void endTimedEventWithParameters(String eventID, Map<String, String> parameters){
		Log.i("event id", eventID);
		FlurryAgent.endTimedEvent(eventID,parameters);
	}
}

/*
 * Stand-in for AdColony's old ad SDK (com.jirbo.adcolony), which is not served.
 * An ad service: it serves no ad unless a test's own call loads rewarded views for a configured zone.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColony
{
    static class Zone
    {
        int views = 0;
        String rewardName = "";
        int rewardAmount = 0;
    }

    static final Map<String, Zone> zones = new HashMap<String, Zone>();
    static final List<AdColonyV4VCListener> listeners = new ArrayList<AdColonyV4VCListener>();
    static boolean paused = false;

    public static void configure(Activity activity, String options, String appId, String... zoneIds)
    {
        Log.i("AdColony", "configure app " + appId + " (" + options + ")");
        for (String zoneId : zoneIds)
        {
            if (!zones.containsKey(zoneId))
            {
                zones.put(zoneId, new Zone());
            }
        }
    }

    public static void addV4VCListener(AdColonyV4VCListener listener)
    {
        listeners.add(listener);
    }

    public static void pause()
    {
        paused = true;
    }

    public static void resume(Activity activity)
    {
        paused = false;
    }

    public static String statusForZone(String zoneId)
    {
        if (!zones.containsKey(zoneId))
        {
            return "invalid";
        }
        return new AdColonyV4VCAd(zoneId).isReady() ? "active" : "off";
    }

    /** For tests only: loads rewarded views into a configured zone. */
    public static void loadRewardedViews(String zoneId, int views, String rewardName, int rewardAmount)
    {
        Zone zone = zones.get(zoneId);
        zone.views = views;
        zone.rewardName = rewardName;
        zone.rewardAmount = rewardAmount;
    }

    static Zone zone(String zoneId)
    {
        Zone zone = zones.get(zoneId);
        return zone != null ? zone : new Zone();
    }
}

/*
 * Stand-in for AdColony's rewarded video ad (com.jirbo.adcolony), which is not served.
 * Reads its zone's state in AdColony; show() plays a loaded view at once, as there is no video.
 */
package com.jirbo.adcolony;

import java.util.ArrayList;

public class AdColonyV4VCAd
{
    private final String mZoneId;

    public AdColonyV4VCAd(String zoneId)
    {
        mZoneId = zoneId;
    }

    /**
     * No dialog is ever shown here; in AdColony's SDK this asks for a results dialog after the
     * rewarded video.
     */
    public AdColonyV4VCAd withResultsDialog()
    {
        return this;
    }

    public boolean isReady()
    {
        return !AdColony.paused && getAvailableViews() > 0;
    }

    public void show()
    {
        if (!isReady())
        {
            return;
        }
        AdColony.Zone zone = AdColony.zone(mZoneId);
        zone.views--;
        AdColonyV4VCReward reward = new AdColonyV4VCReward(true, zone.rewardAmount);
        for (AdColonyV4VCListener listener : new ArrayList<AdColonyV4VCListener>(AdColony.listeners))
        {
            listener.onAdColonyV4VCReward(reward);
        }
    }

    public int getAvailableViews()
    {
        return AdColony.zone(mZoneId).views;
    }

    public String getRewardName()
    {
        return AdColony.zone(mZoneId).rewardName;
    }

    public int getRewardAmount()
    {
        return AdColony.zone(mZoneId).rewardAmount;
    }
}

/*
 * Static bridge between AdColony's rewarded-video (V4VC) ads and native game code. onCreate
 * configures the SDK with the main activity and registers that activity as the V4VC listener, and
 * onPause and onResume forward lifecycle events. Reward results reach onAdColonyV4VCReward, which
 * hands success and amount to a native callback. Each play or query method builds a fresh ad
 * object for the given zone and stores it in the shared v4vc_ad field, so every call replaces the
 * one before.
 */
package com.brivelio.tango.RiotRunners;

import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class GWAdColonyHelper 
{
    // Native methods
    public static native void    onAdColonyV4VCRewardCallback(boolean needShowAlert, int coinAmount);     
    
    static AdColonyV4VCAd v4vc_ad;
    static final String APP_ID  = "YOUR_ADCOLONY_APP_ID";
    static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    
    public static void onAdColonyV4VCReward( AdColonyV4VCReward reward )
    {
        Log.i("AdColony", "[GWAdColonyHelper] JAVA onAdColonyV4VCReward -> Callback");
        // The native side receives reward.success() as its needShowAlert argument and
        // reward.amount() as coinAmount.
        onAdColonyV4VCRewardCallback(reward.success(), reward.amount());        
    }            
        
    public static void onCreate( RiotRunners pMainActivity )
    {
        // Passes the client options string plus the app and zone IDs held in this class.
        AdColony.configure( pMainActivity, "version:1.0,store:google", APP_ID, ZONE_ID );
        Log.i("AdColony", "[GWAdColonyHelper] onCreate -> addV4VCListener");
        AdColony.addV4VCListener( pMainActivity );
    }
           
    public static void onPause( RiotRunners pMainActivity )
    {
        AdColony.pause();
    }
    public static void onResume( RiotRunners pMainActivity )
    {
        AdColony.resume( pMainActivity );
    }
    
    //-------
    // Video ads    
    //
    public static void playVideoAdForZone(String sZoneID)
    {
        v4vc_ad = new AdColonyV4VCAd(sZoneID).withResultsDialog();
        // A not-ready ad only adds diagnostic logging; show() below is still called in either
        // case.
        if(!v4vc_ad.isReady())
        {
            Log.i("AdColony", "[GWAdColonyHelper] playVideoAdForZone -> Ad not ready");
            Log.i("AdColony", "[GWAdColonyHelper] playVideoAdForZone -> Zone status: " + AdColony.statusForZone(sZoneID));
            Log.i("AdColony", "[GWAdColonyHelper] playVideoAdForZone -> Available rewards: " + v4vc_ad.getAvailableViews() );
        }
        v4vc_ad.show();
    }

    public static int zoneStatusForZone( String sZoneID )
    {
        String sStatus = AdColony.statusForZone(sZoneID);
        // Maps the SDK status string case-insensitively to an int: invalid 0, off 1, loading 2,
        // active 3, anything else 4; for example "Active" gives 3.
        return sStatus.equalsIgnoreCase("invalid") ? 0 : 
              (sStatus.equalsIgnoreCase("off") ? 1 : 
              (sStatus.equalsIgnoreCase("loading") ? 2 : 
              (sStatus.equalsIgnoreCase("active") ? 3 : 4)));
    }
    
    public static boolean isVirtualCurrencyRewardAvailableForZone( String sZoneID )
    {
        v4vc_ad = new AdColonyV4VCAd(sZoneID);
        // True when at least one rewarded view remains for the zone, so a count of 0 gives false.
        return v4vc_ad.getAvailableViews() > 0;
    }
    
    public static int getVirtualCurrencyRewardsAvailableTodayForZone( String sZoneID )
    {
        v4vc_ad = new AdColonyV4VCAd(sZoneID);
        return v4vc_ad.getAvailableViews();
    }    
    
    public static String getVirtualCurrencyNameForZone( String sZoneID )
    {
        v4vc_ad = new AdColonyV4VCAd(sZoneID);
        return v4vc_ad.getRewardName();
    }    
    
    public static int getVirtualCurrencyRewardAmountForZone( String sZoneID )
    {
        v4vc_ad = new AdColonyV4VCAd(sZoneID);
        return v4vc_ad.getRewardAmount();
    } 
}

/*
 * Hosts the Cocos2d-x game and relays its Android lifecycle to the analytics, ad, billing,
 * PlayHaven and Getjar helpers. onCreate publishes the activity in a static field and then starts
 * each helper. Resume, pause, destroy, activity results and new intents are then forwarded to the
 * helpers that need them, and billing and PlayHaven are shut down before the activity itself is
 * destroyed.
 */
package com.brivelio.tango.RiotRunners;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The main activity: its lifecycle drives every helper the native game calls.
 */
public class RiotRunners extends Cocos2dxActivity implements AdColonyV4VCListener
{
    /**
     * Null until onCreate runs and never cleared afterwards, so after destroy it still refers to
     * the old activity.
     */
    private static RiotRunners mInstance = null;
    /**
     * Public and static so other classes can reach the ActivityManager without the activity; it is
     * null before onCreate.
     */
    public static ActivityManager managerPointer = null;

    Cocos2dxGLSurfaceView mGLSurfaceView;

    public static RiotRunners getInstance()
    {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before any helper starts, so getInstance already returns this activity while the
        // helpers run.
        mInstance = this;
        managerPointer = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);

        new FlurryAgent.Builder().build(this, Constants.FLURRY_API_KEY);
        GWAdColonyHelper.onCreate(this);
        PlayHeavenHelper.playHavenRegister(this);
        InAppBillingManager.getInstance().setActivity(this);
        InAppBillingManager.getInstance().setGLSurfaceView(mGLSurfaceView);
        GetjarHelper.getInstance().create();
        GetjarHelper.getInstance().connect();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        GWAdColonyHelper.onResume(this);
        InAppBillingManager.getInstance().onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        GWAdColonyHelper.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        InAppBillingManager.getInstance().onDestroy();
        PlayHeavenHelper.playHavenUnregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both billing and Getjar, so each must act only on its own request
        // codes and ignore the rest.
        InAppBillingManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GetjarHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Getjar intents delivered to the already running activity arrive here rather than through
        // onCreate.
        GetjarHelper.getInstance().newIntent(intent);
    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward reward)
    {
        GWAdColonyHelper.onAdColonyV4VCReward(reward);
    }
}

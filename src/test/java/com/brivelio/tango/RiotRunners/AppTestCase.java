/*
 * Base for the app's Robolectric tests. start builds RiotRunners through its lifecycle up to
 * resume, and the nested shadow classes replace the native methods the helpers call, so each call
 * lands as a string in one shared list. Tests clear that list, act, then inspect it with has and
 * calls. waitFor and answerNextStarted drive the main looper and the screens that helpers start
 * for a result. present decides what the native purchase check answers.
 */
package com.brivelio.tango.RiotRunners;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Starts RiotRunners from the manifest as the program does, and records through test shadows
 * what reaches the native game: each call as "name:arg1,arg2".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestCase.BillingNatives.class, AppTestCase.GetjarNatives.class, AppTestCase.AdColonyNatives.class, AppTestCase.PlayHeavenNatives.class})
public abstract class AppTestCase
{
    // Static because the shadows are static; start clears it, and every access is synchronized
    // because recording can come from other threads.
    private static final List<String> calls = new ArrayList<String>();
    /** Purchases the native game reports as already present. */
    static final Set<String> present = new HashSet<String>();

    ActivityController<RiotRunners> controller;
    RiotRunners activity;

    RiotRunners start()
    {
        // Both collections are reset before setup, so whatever create and resume record, such as
        // the product list on resume, stays visible to the test.
        clear();
        present.clear();
        // setup runs create, start, postCreate, resume and visible, so onResume work has already
        // happened when this returns.
        controller = Robolectric.buildActivity(RiotRunners.class).setup();
        activity = controller.get();
        return activity;
    }

    @After
    public void stop()
    {
        // Skipped once a test has destroyed the activity itself and set controller to null, which
        // avoids a second destroy.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    static synchronized void record(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name);
        // record("reward", true, 25) gives reward:true,25, while record("startLoading") with no
        // arguments gives just the name.
        for (int i = 0; i < args.length; i++) call.append(i > 0 ? "," : ":").append(args[i]);
        calls.add(call.toString());
    }

    static synchronized boolean has(String call)
    {
        return calls.contains(call);
    }

    static synchronized List<String> calls()
    {
        // Returns a copy, so a test can keep or compare it while later calls are recorded.
        return new ArrayList<String>(calls);
    }

    static synchronized void clear()
    {
        calls.clear();
    }

    /** Runs the main looper until the condition holds, as work arrives from other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // Runs at most 500 rounds of 10 ms, about five seconds; if the condition never holds it
        // returns quietly and the caller's assertion then fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity started for a result last, answered with resultCode and data. */
    IntentForResult answerNextStarted(int resultCode, Intent data)
    {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers the answer through onActivityResult with the started request code, which
        // RiotRunners passes on to billing and Getjar.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started;
    }

    /** Buys the SKU through the billing manager, the store's screen answering OK. */
    void buy(String sku)
    {
        InAppBillingManager.getInstance().buy(sku);
        // Answers RESULT_OK with no data, so success is left to IabHelper, which declines any SKU
        // not set as paid.
        answerNextStarted(Activity.RESULT_OK, null);
    }

    @Implements(InAppBillingManager.class)
    public static class BillingNatives
    {
        @Implementation protected static void nativeNotifyPurchaseRestoreSuccess(String id) { record("restore", id); }
        @Implementation protected static void nativeNotifyPurchaseFinishedSuccess(String id) { record("success", id); }
        @Implementation protected static void nativeNotifyPurchaseFinishedFailed(String error) { record("failed", error); }
        /**
         * Answers the native purchase check from present instead of recording a call.
         */
        @Implementation protected static boolean nativeCheckAvailablePurchaseWithID(String id) { return present.contains(id); }
        @Implementation protected static void nativeNotifyPurchaseList(String id, String title, String description, String price) { record("list", id, title, description, price); }
        @Implementation protected static void nativeNotifyPurchaseStartLoading() { record("startLoading"); }
        @Implementation protected static void nativeNotifyPurchaseDoneLoading() { record("doneLoading"); }
    }

    @Implements(GetjarHelper.class)
    public static class GetjarNatives
    {
        @Implementation protected static void nativeEarnCurrency(String earnValueString) { record("earn", earnValueString); }
    }

    @Implements(GWAdColonyHelper.class)
    public static class AdColonyNatives
    {
        @Implementation protected static void onAdColonyV4VCRewardCallback(boolean needShowAlert, int coinAmount) { record("reward", needShowAlert, coinAmount); }
    }

    @Implements(PlayHeavenHelper.class)
    public static class PlayHeavenNatives
    {
        @Implementation protected static void nativeUnlockedReward(String name, int quantity) { record("unlocked", name, quantity); }
        @Implementation protected static void nativeMakePurchase(String productId) { record("makePurchase", productId); }
        @Implementation protected static void googleAnalyticsLogEvent(String purchaseId) { record("gaLogEvent", purchaseId); }
    }
}

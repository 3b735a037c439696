/*
 * Checks the diagnostics that GWJavaHelper hands the native game. These are device and heap text,
 * memory figures from the activity's ActivityManager, the version name, network reachability and
 * the asset list.
 */
package com.brivelio.tango.RiotRunners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DiagnosticsTest extends AppTestCase
{
    @Test
    public void reportsDeviceHeapMemoryAndVersion()
    {
        start();
        assertTrue(GWJavaHelper.getDeviceInfo().contains("\n OS API level: " + Build.VERSION.SDK_INT + "\n Device: " + Build.DEVICE));
        assertTrue(GWJavaHelper.getNativeHeapInfo().startsWith("Native Heap Info:\n Memory Pss -> "));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 300L << 20 is 300 MiB, or 314572800 bytes; 64L << 20 is 67108864 bytes.
        memory.availMem = 300L << 20;
        memory.threshold = 64L << 20;
        // Sets the figures on the ActivityManager that RiotRunners stored during onCreate, so
        // GWJavaHelper returns them unchanged.
        shadowOf(RiotRunners.managerPointer).setMemoryInfo(memory);
        assertEquals(300L << 20, GWJavaHelper.getAvailableRAM());
        assertEquals(64L << 20, GWJavaHelper.getThresholdRAM());
        assertEquals("1.0", GWJavaHelper.getAppVersion());
    }

    @Test
    public void networkIsReachableWhileConnectedOrConnecting()
    {
        start();
        assertTrue(GWJavaHelper.isNerworkReachable());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        // A connection that is still CONNECTING already counts as reachable.
        assertTrue(GWJavaHelper.isNerworkReachable());
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the answer is unreachable.
        assertFalse(GWJavaHelper.isNerworkReachable());
    }

    @Test
    public void listsEveryAssetFileWithItsFolder()
    {
        start();
        List<String> assets = Arrays.asList(GWJavaHelper.getAssetsList());
        // Entries are folder/file paths, and a folder name such as images is not listed on its
        // own.
        assertTrue(assets.contains("images/android-logo-mask.png"));
        assertTrue(assets.contains("webkit/android-weberror.png"));
        assertFalse(assets.contains("images"));
    }
}

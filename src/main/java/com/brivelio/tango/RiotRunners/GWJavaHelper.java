/*
 * Static helpers that report device, memory, network and package facts, mostly as human-readable
 * strings. Several rely on state held elsewhere: RiotRunners.getInstance() for the connectivity
 * service, RiotRunners.managerPointer for memory data, and Cocos2dxActivity.getContext() for
 * assets and package info, so these must be non-null when the helpers are called.
 */
package com.brivelio.tango.RiotRunners;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GWJavaHelper 
{
    
    public static String getDeviceInfo()
    {           
        String pRet = "Device info: ";
        pRet += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
        pRet += "\n OS API level: " + Build.VERSION.SDK_INT;
        pRet += "\n Device: " + Build.DEVICE;
        pRet += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
        pRet += "\n Hardware: " + Build.HARDWARE;
        pRet += "\n CPU-ABI: " + Build.CPU_ABI;
        pRet += "\n CPU-ABI2: " + Build.CPU_ABI2;                

        return pRet;   
    }
    
    public static boolean isNerworkReachable()
    {
        ConnectivityManager cm = (ConnectivityManager) RiotRunners.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network yields null, which reads as unreachable; a connection still being set
        // up counts as reachable.
        return netInfo != null && netInfo.isConnectedOrConnecting(); 
    }
    
    public static String getNativeHeapInfo()
    {
        String pRet = "Native Heap Info:";
        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);

        // Debug.MemoryInfo totals are in kilobytes, so dividing by 1024 gives whole megabytes; for
        // example 50000 kB shows as 48 Mb.
        pRet += "\n Memory Pss -> " + (memInfo.getTotalPss() / 1024L) + " Mb";
        pRet += "\n Memory Private -> " + (memInfo.getTotalPrivateDirty() / 1024L) + " Mb";
        return pRet;
    }

    public static String[] getAssetsList()
    {        
        AssetManager assetManager = Cocos2dxActivity.getContext().getAssets();
        return GWAssetHelper.getAssetList(assetManager);
    }
    
    public static long getAvailableRAM() { 
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo(); 
		RiotRunners.managerPointer.getMemoryInfo( info );
		// Both this and the threshold below come from one fresh MemoryInfo snapshot per call and
		// are in bytes.
		return info.availMem; 
	}
	
	public static long getThresholdRAM() { 
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo(); 
		RiotRunners.managerPointer.getMemoryInfo( info );
		return info.threshold; 
	}

    public static String getAppVersion()
    {
        PackageManager packageManager = Cocos2dxActivity.getContext().getPackageManager();

        try
        {
            return packageManager.getPackageInfo(Cocos2dxActivity.getContext().getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Failing to find the app's own package is treated as impossible and raised as an
            // AssertionError instead of returning a value.
            throw new AssertionError();
        }
    }
}

/*
 * Walks the app's packaged assets recursively and returns, as a flat string array, the paths of
 * entries whose names contain a dot. A name without a dot is treated as a subdirectory and
 * descended into. Directory names carry a trailing slash that is cut off before listing, while the
 * root is the empty string.
 */
package com.brivelio.tango.RiotRunners;

import android.content.res.AssetManager;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GWAssetHelper extends Cocos2dxActivity
{
    public static void main(String[] args) {}

    /**
     * Appends found file paths to assetlist and returns it; each recursive call gets a fresh list
     * whose contents are merged back with addAll.
     */
    private static ArrayList<String> assetsForDir(String dirName, ArrayList<String> assetlist, AssetManager assetManager)
    {
        String[] files = null;

        try
        {
            if(dirName.length() > 0)
            {
                // Drops the trailing slash, so "fonts/" is listed as "fonts".
                String newDir = dirName.substring(0, dirName.length()-1);
                files = assetManager.list(newDir);

            }
            else
            {
                files = assetManager.list(dirName);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        for(int i=0; i<files.length; i++)
        {
            ArrayList<String> newAssetlist = new ArrayList<String>();

            if(files[i].contains("."))
            {
                if(dirName.length() > 0)
                {
                    String newDir = dirName.substring(0, dirName.length()-1);
                    // A file "a.png" found under "img/" is stored as "img/a.png".
                    assetlist.add(newDir + "/" + files[i]);
                }
                else
                {
                    assetlist.add(files[i]);
                }
            }
            else
            {
                // The child path gets its own trailing slash, so "" plus "img" recurses with
                // "img/".
                assetlist.addAll(assetsForDir(dirName + files[i] + "/", newAssetlist, assetManager));
            }
        }

        return assetlist;
}

    public static String[] getAssetList(AssetManager assetManager)
    {
        Log.i("current method","Array list is loading... ");
        ArrayList<String> assetList = new ArrayList<String>();
        assetList = assetsForDir("", assetList, assetManager);

        // Copies the list into an array of exactly the list's size, in traversal order.
        String[] assets = new String[assetList.size()];
        for(int i=0; i<assetList.size(); i++) {
            assets[i] = assetList.get(i);
        }

        System.out.printf("capacity = %d%n", assetList.size());
        return assets;
    }
}

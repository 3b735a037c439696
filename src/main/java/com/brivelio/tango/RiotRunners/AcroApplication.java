/*
 * Application subclass whose startup only runs the platform's default onCreate behaviour.
 */
package com.brivelio.tango.RiotRunners;

import android.app.Application;

public class AcroApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    public static void main(String[] args) {}
}

// End of class

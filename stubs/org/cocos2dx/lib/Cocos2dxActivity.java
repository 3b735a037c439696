/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib), which is not served.
 * Only what the project calls: the running activity as the engine's static context.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity
{
    private static Context sContext = null;

    public static Context getContext()
    {
        return sContext;
    }

    /**
     * Only records the context; cocos2d-x's activity also builds its GL view and starts the
     * engine.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sContext = this;
    }
}
